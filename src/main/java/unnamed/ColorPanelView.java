/*
 * Builds a phone panel that puts a color grid under a title bar with back and hide buttons. The
 * constructor inflates the panel layout, adds the ColorSelectHandler's grid to its container and
 * sets up the title. The host then reads the header, content and footer views. Callers push the
 * current state in through setColor and setNoColorChecked, which forward to the handler. User
 * picks go from the handler straight to the ColorCallback without passing through this class.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.common.beans.phone.apptoolbar.BackTitleBar;

public final class ColorPanelView implements PanelViews {
	private Context mContext;
	private int titleRes;
	private boolean autoEnabled;
	private final int[] colors;
	private ColorCallback callback;
	private BackTitleBar titleBar;
	private View rootView;
	private View contentView;
	public ColorSelectHandler colorSelect;

	public ColorPanelView(Context context, int title, boolean auto, int columns, ColorCallback callback, int[] colors) {
		this.mContext = context;
		this.titleRes = title;
		this.autoEnabled = auto;
		this.callback = callback;
		this.colors = colors;
		// Inflated with no parent, so the result is the layout's own top view, later returned as
		// the footer view.
		View rootView = LayoutInflater.from(this.mContext).inflate(R.layout.phone_writer_panel_phone, null);
		ViewGroup contentView = (ViewGroup)rootView.findViewById(R.id.panel_container_v);
		this.colorSelect = new ColorSelectHandler(this.mContext, this.autoEnabled, columns, this.callback, this.colors);
		contentView.addView(this.colorSelect.getContentView());
		this.titleBar = (BackTitleBar)rootView.findViewById(R.id.phone_panel_title_bar);
		this.titleBar.getHideButton().setVisibility(View.VISIBLE);
		this.titleBar.setTitleText(this.titleRes);
		this.titleBar.setTitleTextColor(DocumentDialogs.getThemeTextColor(ServerConfig.AppId.appID_writer));
		this.rootView = rootView;
		this.contentView = contentView;
	}

	@Override
	public final View getFooterView() {
		return this.rootView;
	}

	@Override
	public final View getHeaderView() {
		return this.titleBar;
	}
	
	@Override
	public final void onAttached() {
		// Scrolls the grid back to the top each time the panel is attached.
		this.colorSelect.resetScroll();
	}
	
	@Override
	public final void onDetached() {
		this.colorSelect.onOrientationChanged();
	}

	@Override
	public final View getContentView() {
		return this.contentView;
	}

	public final void setNoColorChecked(boolean isChecked) {
		this.colorSelect.setNoColorChecked(isChecked);
	}

	public final void setBackListener(View.OnClickListener listener) {
		this.titleBar.setOnBackClickListener(listener);
	}

	public final void setColor(int rgb) {
		this.colorSelect.setColor(rgb);
	}

	public final void setHideBtnListener(View.OnClickListener listener) {
		this.titleBar.setOnHideClickListener(listener);
	}
}
