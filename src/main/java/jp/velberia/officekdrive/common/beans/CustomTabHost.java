/*
 * Wraps an inflated TabHost in a FrameLayout and forwards every call to it: adding tabs backed by
 * ready-made views, switching and counting tabs, hiding the tab strip and listening for changes.
 */
package jp.velberia.officekdrive.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import jp.velberia.officekdrive.R;

public class CustomTabHost extends FrameLayout {

	private LayoutInflater inflater;
	private View tabView;
	private TabHost tabHost;

	private Context context;

	public CustomTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public CustomTabHost(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		inflater = LayoutInflater.from(context);
		tabView = inflater.inflate(R.layout.custom_tabhost_writer, null);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(tabView, params);

		tabHost = (TabHost) tabView.findViewById(R.id.tabhost);
		// setup() must run before tabs are added to a TabHost that was found by id rather than
		// hosted by a TabActivity.
		tabHost.setup();
	}

	public final void addTab(String label, final View content) {
		// A null content view is skipped silently; the label serves as both indicator text and tab
		// tag, so two tabs with the same label share a tag.
		if (content != null) {
			TabHost tabhost = tabHost;
			// Inflated against the tab widget for its layout params but not attached; the TabSpec
			// attaches it as the indicator.
			FrameLayout fl = (FrameLayout) LayoutInflater.from(context)
					.inflate(R.layout.documents_tabview, tabHost.getTabWidget(),
							false);
			((TextView) fl.findViewById(R.id.title)).setText(label);
			TabHost.TabSpec tabspec = tabHost.newTabSpec(label);
			tabspec.setIndicator(fl);
			tabspec.setContent(new TabHost.TabContentFactory() {
			    public View createTabContent(String tag) {
					return content;
				}
			});
			tabhost.addTab(tabspec);
		}
	}

	public final int getCurrentTab() {
		return tabHost.getCurrentTab();
	}

	public final int getTabCount() {
		return tabHost.getTabWidget().getTabCount();
	}

	public final void hideTabWidget() {
		tabHost.getTabWidget().setVisibility(View.GONE);
	}

	public void setCurrentTab(int index) {
		tabHost.setCurrentTab(index);
	}

	public void setOnTabChangedListener(TabHost.OnTabChangeListener ontabchangelistener) {
		// A null listener is ignored, so this method cannot clear a listener that is already set.
		if (ontabchangelistener != null) {
			tabHost.setOnTabChangedListener(ontabchangelistener);
		}
	}
}
