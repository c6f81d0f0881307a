/*
 * Tab host that builds its own child layout and turns plain views into tabs. Each constructor
 * inflates the resolved tab layout, adds it to fill the host, then calls setup(), which finds the
 * tab widget and content frame inside it; tabs can be added only after that. addTabContent wraps a
 * view in a spec labelled with its tag, and the remaining methods delegate to the TabHost or its
 * tab widget.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;

import unnamed.AppEnvironment;
import unnamed.StringResourceResolver;

/**
 * 自定义的tabHost
 */
public class CustomTabHost extends TabHost {
    private Context context;

    private LayoutInflater inflater;

    private View tabContentView;

    /**
     * Instantiates a new custom tab host.
     * 
     * @param context
     *            the context
     */
    public CustomTabHost(Context context) {
        super(context);

        this.context = context;
        init();
    }

    /**
     * Instantiates a new custom tab host.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public CustomTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        init();

    }

    private void init() {

        StringResourceResolver resolver = AppEnvironment.getLoaderW();
        inflater = LayoutInflater.from(context);

        // Inflated without a parent, then added with explicit fill-parent params; the layout must
        // contain the standard tabs and tabcontent ids that setup() looks up.
        tabContentView = inflater.inflate(resolver.getStringId("public_custom_tabhost"),
                null);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        this.addView(tabContentView, flp);

        super.setup();
    }

    /**
     * Adds the tab content.
     * 
     * @param tag
     *            the tag
     * @param tabContent
     *            the tab content
     */
    public final void addTabContent(String tag, final View tabContent) {
        // Null content is ignored silently, so no tab is added.
        if (tabContent == null) {
            return;
        }

        TabSpec spec = super.newTabSpec(tag);
        // The tag doubles as the indicator label.
        spec.setIndicator(tag);
        spec.setContent(new TabContentFactory() {

            @Override
            public View createTabContent(String tag) {
                // Returns the same view instance each time the tab asks for its content.
                return tabContent;
            }
        });
        super.addTab(spec);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.TabHost#getCurrentTab()
     */
    @Override
    public int getCurrentTab() {
        return super.getCurrentTab();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.TabHost#getCurrentTabTag()
     */
    @Override
    public String getCurrentTabTag() {
        return super.getCurrentTabTag();
    }

    /**
     * 得到tab的总数
     * 
     * @return the tab count
     */
    public final int getTabCount() {

        // Counts the indicator children of the tab widget, which matches the number of added tabs.
        return super.getTabWidget().getTabCount();
    }

    /**
     * Hide tab widget.
     */
    public final void hideTabWidget() {
        super.getTabWidget().setVisibility(View.GONE);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.TabHost#setCurrentTab(int)
     */
    @Override
    public void setCurrentTab(int index) {
        super.setCurrentTab(index);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.TabHost#setCurrentTabByTag(java.lang.String)
     */
    @Override
    public void setCurrentTabByTag(String tag) {
        super.setCurrentTabByTag(tag);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.TabHost#setOnTabChangedListener(android.widget.TabHost.
     * OnTabChangeListener)
     */
    @Override
    public void setOnTabChangedListener(
            OnTabChangeListener onTabChangeListener) {
        // A null listener is ignored, so an installed listener cannot be cleared this way.
        if (onTabChangeListener != null) {
            super.setOnTabChangedListener(onTabChangeListener);
        }
    }
}
