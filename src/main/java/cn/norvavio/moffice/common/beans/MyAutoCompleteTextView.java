/*
 * An EditText that owns a ListView inside a PopupWindow. A text watcher hands the text to the
 * adapter's filter once it reaches the threshold, and the filter's onFilterComplete then opens or
 * closes the popup. showDropDown measures the room above and below the field on screen and picks
 * the side, width and height from it. A click on the list runs performCompletion, which writes the
 * item's text into the field with the watcher muted, tells the listener and closes the popup.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.norvavio.moffice_eng.R;

/**
 * Edit field with a list of completions under (or, without room, above) it. Typing at least the
 * threshold's number of characters filters the adapter with the text and shows what matches;
 * picking an item puts it into the field and tells the item click listener. The spinners built
 * on it open the whole list on a click instead.
 */
public class MyAutoCompleteTextView extends EditText implements Filter.FilterListener {

    protected PopupWindow popupWindow;
    protected ListAdapter listAdapter;
    /**
     * Set by each showDropDown; stays false until the list has been shown once.
     */
    protected boolean dropDownAbove;
    private final ListView dropDownList;
    private Filter filter;
    /**
     * Replaced by the style's value in the constructor; setThreshold and the constructor both keep
     * it at 1 or more.
     */
    private int threshold = 2;
    private int dropDownWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int dropDownHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int horizontalOffset;
    private int verticalOffset;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * True only while performCompletion writes the picked text, so that write does not start a new
     * filter pass.
     */
    private boolean blockCompletion;
    private boolean showUp;
    /** While a picked item is reported, the text shown before it was picked; null otherwise. */
    CharSequence textBeforeCompletion;

    public MyAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.my_autoCompleteTextViewStyle);
    }

    public MyAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyAutoCompleteTextView, defStyle, 0);
        // A threshold of 0 or less is raised to 1, so empty text never filters.
        threshold = Math.max(1, a.getInt(R.styleable.MyAutoCompleteTextView_completionThreshold, 2));
        verticalOffset = a.getDimensionPixelOffset(R.styleable.MyAutoCompleteTextView_dropDownVerticalOffset, 0);
        horizontalOffset = a.getDimensionPixelOffset(R.styleable.MyAutoCompleteTextView_dropDownHorizontalOffset, 0);
        // WRAP_CONTENT and MATCH_PARENT are both later read by showDropDown as the field's own
        // width.
        dropDownWidth = a.getLayoutDimension(R.styleable.MyAutoCompleteTextView_dropDownWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDownHeight = a.getLayoutDimension(R.styleable.MyAutoCompleteTextView_dropDownHeight,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int selector = a.getResourceId(R.styleable.MyAutoCompleteTextView_dropDownSelector, 0);
        a.recycle();

        dropDownList = new ListView(context);
        if (selector != 0) {
            dropDownList.setSelector(selector);
        }
        dropDownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                performCompletion(view, position, id);
            }
        });
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(dropDownList);
        // Without focus the popup leaves key input with the field, so typing goes on while the
        // list is open.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText in performCompletion would otherwise filter again and could reopen the
                // list just closed.
                if (blockCompletion) {
                    return;
                }
                // Text shorter than the threshold closes any open list instead of filtering.
                if (enoughToFilter()) {
                    if (filter != null) {
                        // The filter works on a worker thread and answers through onFilterComplete
                        // with the number of matches.
                        filter.filter(s, MyAutoCompleteTextView.this);
                    }
                } else {
                    dismissDropDown();
                }
            }
        });
    }

    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        listAdapter = adapter;
        // With a null adapter the filter is null too, so typing neither opens nor closes anything.
        filter = adapter == null ? null : adapter.getFilter();
        dropDownList.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return listAdapter;
    }

    public void setThreshold(int threshold) {
        this.threshold = Math.max(1, threshold);
    }

    public int getThreshold() {
        return threshold;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** With true the list always opens above this field, whatever room is below. */
    public void setShowUp(boolean showUp) {
        this.showUp = showUp;
    }

    /** With false the list may reach past the screen edges. */
    public void setClippingEnabled(boolean enabled) {
        popupWindow.setClippingEnabled(enabled);
    }

    /** With true the list is as tall as its items, up to the room there is. */
    public void setShowDropDownWrap(boolean wrap) {
        // false leaves the height as it was.
        if (wrap) {
            dropDownHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public void setDropDownHeight(int height) {
        dropDownHeight = height;
    }

    public void setDropDownAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
    }

    /** True when the text is long enough to be completed. */
    public boolean enoughToFilter() {
        return getText().length() >= threshold;
    }

    public boolean isPopupShowing() {
        return popupWindow.isShowing();
    }

    @Override
    public void onFilterComplete(int count) {
        // The answer can arrive after the field has left its window; then there is no token to
        // show a popup with.
        if (count > 0 && enoughToFilter() && getWindowToken() != null) {
            showDropDown();
        } else {
            dismissDropDown();
        }
    }

    /**
     * Shows the list below this field, or above it when there is more room there than below;
     * dropDownAbove tells which.
     */
    public void showDropDown() {
        if (getWindowToken() == null) {
            return;
        }
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        getLocationOnScreen(location);
        // With a visible frame from 0 to 1000, the field's top at 700, its height 100 and no
        // offset, spaceBelow is 200 and spaceAbove 700, so the list opens above with at most 700
        // px.
        int spaceBelow = visible.bottom - (location[1] + getHeight()) - verticalOffset;
        int spaceAbove = location[1] - visible.top + verticalOffset;
        dropDownAbove = showUp || spaceAbove > spaceBelow;
        int maxHeight = Math.max(0, dropDownAbove ? spaceAbove : spaceBelow);

        // Both WRAP_CONTENT and MATCH_PARENT give the field's width; only an exact width is used
        // as given.
        int width = dropDownWidth == ViewGroup.LayoutParams.MATCH_PARENT
                || dropDownWidth == ViewGroup.LayoutParams.WRAP_CONTENT ? getWidth() : dropDownWidth;
        int height = dropDownHeight;
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // AT_MOST caps the wrapped height at the room on the chosen side, so a long list
            // scrolls instead of running off screen.
            dropDownList.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
            height = dropDownList.getMeasuredHeight();
        } else if (height == ViewGroup.LayoutParams.MATCH_PARENT || height > maxHeight) {
            height = maxHeight;
        }
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        // showAsDropDown places the popup under the field, so moving it up by the field's height
        // plus its own puts it just above: field 100, list 300 gives -400.
        int yOffset = dropDownAbove ? -(getHeight() + height) - verticalOffset : verticalOffset;
        // An open popup is moved and resized in place rather than shown a second time.
        if (popupWindow.isShowing()) {
            popupWindow.update(this, horizontalOffset, yOffset, width, height);
        } else {
            popupWindow.showAsDropDown(this, horizontalOffset, yOffset);
        }
    }

    public void dismissDropDown() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void performCompletion(View view, int position, long id) {
        Object item = listAdapter == null ? null : listAdapter.getItem(position);
        // Kept so the item click listener can still read the text from before the pick.
        textBeforeCompletion = getText().toString();
        if (item != null) {
            blockCompletion = true;
            // The filter's own conversion decides the text; without a filter the item's toString
            // is used.
            CharSequence text = filter != null ? filter.convertResultToString(item) : item.toString();
            setText(text);
            // the caret, which a spinner's setSelection(int) doesn't mean
            Selection.setSelection(getText(), getText().length());
            blockCompletion = false;
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(dropDownList, view, position, id);
        }
        // Cleared once the listener has returned, so it is non-null only during that call.
        textBeforeCompletion = null;
        dismissDropDown();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The popup is anchored to this field, so it is closed before the field leaves its window.
        dismissDropDown();
        super.onDetachedFromWindow();
    }
}
