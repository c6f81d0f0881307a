/*
 * A title bar that shows one of two title layouts: a normal-mode title with a back button and a
 * multi-document counter, or a home page title. Every constructor runs initViews, which inflates
 * the layout into this frame, wires the back button and counter, and starts in normal mode. The
 * back button runs a caller-supplied action if one is set, else steps the view switcher back. The
 * counter is fed either by the document list popup through its count listener or by
 * refreshMultiDocCount, which asks the event center for the count; both paths end in
 * updateMultiDocCount.
 */
package cn.norvavio.moffice.documentmanager.phone.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;

import unnamed.DocumentListPopup;
import unnamed.DroplistHelper;
import unnamed.EventCenter;
import unnamed.EventId;
import unnamed.ViewSwitcher;

public class SwitchViewTitleBar extends FrameLayout
{
    /**
     * Passed to the droplist so count changes made in the popup update the counter here.
     */
    DocumentListPopup.CountListener multiDocCountListener = new DocumentListPopup.CountListener()
    {
        @Override
        public final void onCountChanged(int count)
        {
            SwitchViewTitleBar.this.updateMultiDocCount(count);
        }
    };
    /**
     * When set, replaces the default go-back step; setting null restores it.
     */
    private Runnable customBackAction = null;
    private Button multiDocButton;
    private View multiDocLayout;
    private View normalModeTitle;
    private boolean isNormalMode = true;
    private Context mContext;
    private TextView mTextView;
    private boolean needMultiDoc = true;
    private View backButton;
    private View homePageModeTitle;
    private LayoutInflater inflater;
    private TextView homePageTitleText;

    public SwitchViewTitleBar(Context context)
    {
        super(context);
        initViews();
    }

    public SwitchViewTitleBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public SwitchViewTitleBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Attaches the inflated layout to this frame, so the findViewById calls below resolve its
     * children; each later step assumes those ids exist in the layout.
     */
    private void initViews()
    {
        this.mContext = getContext();
        this.inflater = LayoutInflater.from(this.mContext);
        this.inflater.inflate(R.layout.phone_documents_historyfiles_titlebar, this, true);
        this.homePageModeTitle = findViewById(R.id.home_page_mode_title);
        this.normalModeTitle = findViewById(R.id.normal_mode_title);
        // Field initializers have already run when a constructor calls this, so the flag is true
        // here and normal mode is the starting state.
        if (this.isNormalMode)
        {
            this.homePageModeTitle.setVisibility(View.GONE);
            this.normalModeTitle.setVisibility(View.VISIBLE);
        }
        this.homePageTitleText = ((TextView)findViewById(R.id.home_page_titlebar_text));
        this.mTextView = ((TextView)findViewById(R.id.history_titlebar_text));
        this.backButton = findViewById(R.id.history_titlebar_backbtn);
        this.backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                // The return keeps a custom action from also triggering the default go-back.
                if (SwitchViewTitleBar.this.customBackAction != null)
                {
                    SwitchViewTitleBar.this.customBackAction.run();
                    return;
                }
                ViewSwitcher.getInstance().goBack();
            }
        });
        this.multiDocLayout = findViewById(R.id.history_titlebar_multidocument_layout);
        this.multiDocButton = ((Button)findViewById(R.id.history_titlebar_multidocument));
        this.multiDocLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                DroplistHelper.showDroplist(SwitchViewTitleBar.this.multiDocButton, SwitchViewTitleBar.this.multiDocCountListener);
            }
        });
        // Start mode one hides the counter from creation with GONE, so it takes no space.
        if (OfficeApp.getInstance().isStartModeOne())
            this.multiDocLayout.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE keeps the button's space so the title does not shift. A count of zero
     * or less hides it, and start mode one always hides it. The label is only written while
     * visible, so a count of 3 shows "3".
     */
    private void updateMultiDocCount(int count)
    {
        if (!OfficeApp.getInstance().isStartModeOne())
            this.multiDocLayout.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        else
            this.multiDocLayout.setVisibility(View.INVISIBLE);
        if (this.multiDocLayout.getVisibility() == View.VISIBLE)
            this.multiDocButton.setText(String.valueOf(count));
    }

    public final TextView getHomePageTitleText()
    {
        return this.homePageTitleText;
    }

    public final void refreshMultiDocCount()
    {
        // Skipped when the counter is turned off or no view switcher instance exists yet.
        if ((this.needMultiDoc) && (ViewSwitcher.getInstance() != null))
        {
            // The event handler writes the record count into the first slot
            Integer[] counts = {null};
            EventCenter.getInstance().dispatch(counts, EventId.multidoc_get_labelrecords_count);
            // The event handler must fill the slot; if it stays null, unboxing to int throws
            // NullPointerException.
            updateMultiDocCount(counts[0]);
        }
    }

    public void setCustomBackOpt(Runnable r)
    {
        this.customBackAction = r;
    }

    /**
     * Turning this on shows the counter without checking start mode or count; turning it off also
     * makes refreshMultiDocCount do nothing.
     */
    public void setIsNeedMultiDoc(boolean needMultiDoc)
    {
        this.needMultiDoc = needMultiDoc;
        View layout = this.multiDocLayout;
        int visibility;
        if (this.needMultiDoc)
            visibility = 0;
        else
            visibility = 8;
        layout.setVisibility(visibility);
    }

    /**
     * Afterwards exactly one of the two title layouts is visible.
     */
    public void setIsNormalMode(boolean normalMode)
    {
        this.isNormalMode = normalMode;
        this.homePageModeTitle.setVisibility(normalMode ? View.GONE : View.VISIBLE);
        this.normalModeTitle.setVisibility(!normalMode ? View.GONE : View.VISIBLE);
    }

    /**
     * Ignored outside normal mode; the home page title is set through getHomePageTitleText
     * instead.
     */
    public void setTitleText(int resId)
    {
        if (this.isNormalMode)
            this.mTextView.setText(resId);
    }

    public void setTitleText(String text)
    {
        if (this.isNormalMode)
            this.mTextView.setText(text);
    }

    public static abstract interface TitleBarCallback
    {
        public abstract void onCallback();
    }
}
