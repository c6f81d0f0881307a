/*
 * Search bar for the spreadsheet: it inflates its layout, wires the close, clear, forward and
 * backward buttons and the input to listener objects, and launches searches. startSearch builds a
 * fresh SearchParams from the input text, the grid's active cell and the direction, snapshots the
 * grid selection, disables the input and starts a SearchTask thread. That task reads
 * searchParams.cancelled, which hide() sets, and when done it clears searching and re-enables the
 * input. The host context must be the Spreadsheet activity, whose gridView and
 * onSearchStart/onSearchFinish this view uses.
 */
package jp.velberia.officekdrive.spreadsheet.UI;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.spreadsheet.Spreadsheet;

import unnamed.CellRange;
import unnamed.SearchParams;
import unnamed.Selection;

public class SearchView extends FrameLayout {

    /**
     * 搜索输入框.
     */
    protected final EditText searchInput;

    /**
     * 清空输入框按钮.
     */
    protected final ImageButton clearButton;

    /**
     * 向后搜索按钮.
     */
    protected final Button backwardButton;

    /**
     * 向前搜索按钮.
     */
    protected final Button forwardButton;

    /**
     * spreadsheet.
     */
    Spreadsheet spreadsheet;

    /**
     * 搜索控件父布局.
     */
    private LinearLayout searchLayout;

    /**
     * 关闭按钮.
     */
    private Button closeButton;

    /**
     * 是否正在进行搜索处理.
     */
    boolean searching = false;

    /**
     * 搜索参数.
     */
    SearchParams searchParams;

    /**
     * 构造函数.
     * 
     * @param context
     * @param attrs
     */
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The context is cast directly, so this view can only be inflated inside a Spreadsheet;
        // any other host fails here with ClassCastException.
        spreadsheet = (Spreadsheet) context;

        // 填充搜索布局.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and then added, so the layout root becomes a child of this
        // FrameLayout.
        searchLayout = (LinearLayout) inflater.inflate(R.layout.et_search, null);
        addView(searchLayout);

        // 初始化关闭按钮.
        closeButton = (Button) searchLayout.findViewById(R.id.closesearch);
        // The listener fields declared at the bottom of the class are initialized right after
        // super returns and before this body runs, so they are already non-null here.
        closeButton.setOnClickListener(closeListener);

        // 初始化向后搜索按钮.
        backwardButton = (Button) searchLayout.findViewById(R.id.searchbackward);
        backwardButton.setOnClickListener(backwardListener);

        // 初始化向前搜索按钮.
        forwardButton = (Button) searchLayout.findViewById(R.id.searchforward);
        forwardButton.setOnClickListener(forwardListener);

        // 初始化清空输入框按钮.
        clearButton = (ImageButton) searchLayout.findViewById(R.id.cleansearch);
        // 初始化不显示删除按钮.
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(clearListener);

        // 初始化搜索输入框.
        searchInput = (EditText) searchLayout.findViewById(R.id.search_input);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnKeyListener(keyListener);

        // 禁用搜索按钮.
        backwardButton.setEnabled(false);
        forwardButton.setEnabled(false);
    }

    /**
     * 开始搜索，在后台线程中执行.
     * 
     * @param view 搜索控件
     * @param forward 搜索方向
     */
    static void startSearch(SearchView view, boolean forward) {
        // Each call builds a fresh SearchParams, discarding the earlier one together with any
        // cancelled flag it carried.
        if (view.searchParams != null) {
            view.searchParams = null;
        }
        view.searchParams = new SearchParams();
        view.searchParams.text = view.searchInput.getText().toString();
        // The search starts from the grid's active cell and runs within the current selection,
        // whose bounds are copied into the engine's own CellRange type.
        view.searchParams.start.row = view.spreadsheet.gridView.getActiveCell().row;
        view.searchParams.start.col = view.spreadsheet.gridView.getActiveCell().col;
        view.searchParams.forward = forward;
        jp.velberia.officekdrive.spreadsheet.view.CellRange selection = view.spreadsheet.gridView.getSelection();
        CellRange range = new CellRange(selection.getFirstRow(), selection.getFirstColumn(),
                selection.getLastRow(), selection.getLastColumn());
        // searching is set and the input disabled before the thread starts; SearchTask undoes both
        // in its finally block, so the input stays disabled for the whole search, even when it
        // fails.
        view.searching = true;
        view.spreadsheet.onSearchStart();
        view.searchInput.setEnabled(false);
        view.spreadsheet.gridView.requestFocus();
        new Thread(new SearchTask(view, range)).start();
    }

    /**
     * 隐藏搜索布局，并且隐藏软键盘.
     */
    public final void hide() {
        // Only flags the running search; SearchTask checks the flag after the engine returns to
        // suppress its toast.
        if (searchParams != null) {
            // 停止搜索
            searchParams.cancelled = true;
        }

        setVisibility(View.GONE);

        // 隐藏输入法.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示搜索布局，并且显示软键盘.
     */
    public final void show() {
        setVisibility(View.VISIBLE);

        // 激活搜索框
        searchInput.requestFocus();

        // 弹出输入法
        if (searchInput.getText().toString().length() == 0) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchInput, 0);
        }
    }

    /**
     * 搜索输入框文本变化处理监听器.
     */
    private TextWatcher textWatcher = new SearchTextWatcher(this);

    /**
     * 关闭搜索按钮监听器.
     */
    private OnClickListener closeListener = new CloseClickListener(this);

    /**
     * 向前搜索按钮监听器.
     */
    private OnClickListener forwardListener = new ForwardClickListener(this);

    /**
     * 向后搜索按钮监听器.
     */
    private OnClickListener backwardListener = new BackwardClickListener(this);

    /**
     * 清空输入框按钮监听器.
     */
    private OnClickListener clearListener = new ClearClickListener(this);

    /**
     * 输入框按键监听器.
     */
    private OnKeyListener keyListener = new SearchKeyListener(this);
}
