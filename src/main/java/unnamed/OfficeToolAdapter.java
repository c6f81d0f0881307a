/*
 * Binds OfficeToolInfo entries to row views. It reuses a row passed in for reuse and caches the
 * row's child views in a ViewHolder stored as the row's tag. Each bind loads the icon and
 * background images through BannerFileCache, sets the label and description, and styles the action
 * button by whether the entry's package is installed. Strings, colors and the button background
 * are resolved once in the constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;

import java.util.List;

public final class OfficeToolAdapter {

	public List<OfficeToolInfo> items;
	private Context mContext;
	private Drawable buttonBackground;
	private int whiteColor, smallTextColor;
	private String installText, installedText;
	private LayoutInflater inflater;

	public OfficeToolAdapter(Context context, List<OfficeToolInfo> items) {
		this.items = items;
		mContext = context;
		inflater = LayoutInflater.from(context);

		installText = mContext.getResources().getString(
				R.string.public_clip_install);
		installedText = mContext.getResources().getString(
				R.string.documentmanager_phone_installed);

		whiteColor = mContext.getResources().getColor(R.color.color_white);
		smallTextColor = mContext
				.getResources()
				.getColor(
						R.color.phone_documents_homepage_small_text_color);

		buttonBackground = mContext.getResources().getDrawable(
				R.color.phone_documents_myoffice_button_bg_color);
	}

	/**
	 * A non-null convertView must be a row this method created earlier, since its untyped tag is
	 * cast to ViewHolder.
	 */
	public View getView(int position, View convertView) {
		OfficeToolInfo info = items.get(position);

		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.documents_officetool_item_layout, null);
			convertView.setBackgroundColor(Color.WHITE);
			holder = new ViewHolder();
			holder.background = (ImageView) convertView
					.findViewById(R.id.documents_officetool_item_bg);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.documents_officetool_item_icon);
			holder.label = (TextView) convertView
					.findViewById(R.id.documents_officetool_item_label);
			holder.description = (TextView) convertView
					.findViewById(R.id.documents_officetool_item_description);
			holder.button = (Button) convertView
					.findViewById(R.id.documents_officetool_item_btn);
			// This keyed tag records the position only when the row is first inflated and is not
			// updated on reuse, unlike the button's keyed tag, which is set on every bind.
			convertView
					.setTag(R.id.office_tool_firsttag,
							Integer.valueOf(position));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry leaves a reused row showing its previous content.
		if (info != null) {
			holder.icon.setImageBitmap(BannerFileCache.decodeImage(info.iconPath));
			holder.background.setImageBitmap(BannerFileCache.decodeImage(info.bgPath));
			holder.label.setText(info.label);
			holder.description.setText(info.description);
			holder.button.setTag(R.id.office_tool_firsttag,
					Integer.valueOf(position));

			// 改变安装按钮
			boolean isInstall = OfficeApp.isPackageInstalled(mContext,
					info.packageName);
			// Installed: the button shows installedText in the small text color, has no background
			// and is not clickable. Not installed: the button shows the install text in white on
			// the button background and is clickable. The whole row is enabled only when the
			// package is installed.
			holder.button.setClickable(!isInstall);
			holder.button.setText(isInstall ? installedText : installText);
			holder.button.setTextColor(isInstall ? smallTextColor : whiteColor);
			holder.button
					.setBackgroundDrawable(isInstall ? null : buttonBackground);
			convertView
					.setEnabled(OfficeApp.isPackageInstalled(mContext, info.packageName));
		}
		return convertView;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	static public interface RefreshListener {
		void refresh();
	}

	public RefreshListener refreshListener;

	final class ViewHolder {
		public ImageView icon;
		public ImageView background;
		public TextView label;
		public TextView description;
		public Button button;
	}

}
