/*
 * Provides the base for a print panel built on a TabHost. The constructor calls initContent, which
 * subclasses implement to inflate the layout and fill tabHost and tabContents, and then the
 * onPostInit hook. The other methods read or drive that TabHost, or pass a listener to each tab's
 * popup, so they need initContent to have set tabHost. destroy releases the popups and clears the
 * references, after which the tab methods must not be called.
 */
package cn.norvavio.moffice.common.beans.print;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import unnamed.AppEnvironment;
import unnamed.BasePrintPopup;
import unnamed.StringResourceResolver;

public abstract class PrintTabHost extends FrameLayout {

	protected View rootView;
	protected TabHost tabHost;
	protected Context mContext;
	protected LayoutInflater inflater;
	protected BasePrintPopup[] tabContents;

	public PrintTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.inflater = LayoutInflater.from(this.mContext);
		// Both calls run inside the superclass constructor chain, so fields a subclass initializes
		// in their declarations are not yet set during initContent or onPostInit.
		this.initContent();
		this.onPostInit();
	}

	protected void onPostInit() {
	}

	protected abstract void initContent();

	/**
	 * Returns null before tabContents exists or for an index outside it.
	 */
	public final BasePrintPopup getTabContent(short index) {
		BasePrintPopup tabContent = null;
		if (this.tabContents != null && index >= 0
				&& index < this.tabContents.length) {
			tabContent = this.tabContents[index];
		}
		return tabContent;
	}

	public void destroy() {
		this.mContext = null;
		this.inflater = null;
		this.tabHost = null;
		this.rootView = null;
		if (this.tabContents != null) {
			for (BasePrintPopup tab : this.tabContents) {
				if (tab != null) {
					tab.destroy();
				}
			}
			this.tabContents = null;
		}
	}

	public final int getCurrentTab() {
		return this.tabHost.getCurrentTab();
	}

	public final String getCurrentTabTag() {
		return this.tabHost.getCurrentTabTag();
	}

	public final void addTab(String tag, int contentId) {
		StringResourceResolver aem = AppEnvironment.getLoaderW();
		// Inflated against the tab widget without attaching, so it gets that parent's layout
		// params. The layout and the title view ids are looked up by name through the resolver
		// from AppEnvironment.getLoaderW. The tag is used both as the tab tag and as the title
		// text.
		LinearLayout indicator = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(aem.getStringId("public_print_tabview"), this.tabHost.getTabWidget(), false);
		TextView title = (TextView) indicator.findViewById(aem.getDrawableId("title"));
		title.setText(tag);
		TabHost.TabSpec spec = this.tabHost.newTabSpec(tag);
		spec.setIndicator(indicator);
		spec.setContent(contentId);
		this.tabHost.addTab(spec);
	}

	public void setCurrentTab(int index) {
		this.tabHost.setCurrentTab(index);
	}

	public void setCurrentTabByTag(String tag) {
		this.tabHost.setCurrentTabByTag(tag);
	}

	public void setOnPrintChangeListener(
			BasePrintPopup.StateListener stateListener) {
		// Only popups present now get the listener. Entries that are null are skipped.
		if (this.tabContents != null) {
			for (BasePrintPopup tab : this.tabContents) {
				if (tab != null) {
					tab.setListener(stateListener);
				}
			}
		}
	}

	public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
		// A null listener is ignored, so any earlier listener stays in place.
		if (listener != null) {
			this.tabHost.setOnTabChangedListener(listener);
		}
	}

}
