/*
 * Builds, entirely in code, the full-screen dialog that lists a file's name, size, type, location
 * and last-modified date on phone-sized screens. The constructor assembles a top bar above a
 * scrolling column of key/value rows and an open button, then sets this as the dialog content. The
 * top bar holds an icon that closes the dialog and the file name. The owning controller supplies
 * the context and is the one that calls show. A null listener hides the open button. Otherwise,
 * pressing the button reports the file to the listener and then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

final class FilePropertyDialog {
	private Context mContext = null;
	/**
	 * Package-private so the controller can check isShowing and call show.
	 */
	Dialog dialog;
	FileEntry2 fileItem;
	FilePropertyController.PropertyListener listener;
	private Drawable icon;
	/**
	 * Passed to setTextSize with no unit, so both sizes are scaled pixels. Keys use textSize and
	 * values use smallTextSize.
	 */
	private int textSize = 15;
	private int smallTextSize = 13;
	/**
	 * Vertical padding for each row, in raw pixels.
	 */
	private int padding = 7;

	public FilePropertyDialog(FilePropertyController owner, FileEntry2 item, Drawable icon, FilePropertyController.PropertyListener listener) {
		mContext = owner.activity;
		fileItem = item;
		this.listener = listener;
		this.icon = icon;
		dialog = new CustomDialog.DecorDialog(mContext, R.style.Dialog_Fullscreen_StatusBar_push_left_in_right_out);
		// Density used to scale the fixed sizes below. For example, 50 at a density of 2.0 becomes
		// 100 px.
		float resRate = WindowUtils.getDisplayDensity(mContext);
		// The dimension is truncated to int before being stored as a float, so fractional pixels
		// are dropped.
		float toolbarheight = (int) (mContext.getResources().getDimension(R.dimen.documents_maintoolbar_height));
		LinearLayout.LayoutParams topbarlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						(int) toolbarheight);
		LinearLayout topbar = new LinearLayout(mContext);
		topbar.setLayoutParams(topbarlp);
		topbar.setBackgroundResource(R.drawable.public_maintoolbar_bg);

		int paddingIcon = (int) mContext.getResources().getDimension(R.dimen.documents_maintoolbar_backbtn_padding);
		LinearLayout.LayoutParams backBtnLp = new LinearLayout.LayoutParams(
					(int) mContext.getResources().getDimension(R.dimen.documents_maintoolbar_backbtn_width),
					(int) mContext.getResources().getDimension(R.dimen.documents_maintoolbar_backbtn_height));
		ImageView backBtn = new ImageView(mContext);
		backBtn.setLayoutParams(backBtnLp);
		backBtn.setPadding(0, paddingIcon, 0, paddingIcon);
		// The caller's icon serves as the back button image, and tapping it dismisses the dialog.
		backBtn.setImageDrawable(this.icon);
		backBtn.setScaleType(ImageView.ScaleType.FIT_XY);
		backBtn.setBackgroundResource(R.drawable.public_item_selected_bg_selector);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		LinearLayout.LayoutParams titlelp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
		// Scaled by density: 8 becomes 16 px at a density of 2.0.
		titlelp.leftMargin = (int)(8 * resRate);
		TextView titleBtn = new TextView(mContext);
		titleBtn.setTextColor(Color.WHITE);
		titleBtn.setTextSize(16);
		// The title shows only the name part of the file's path.
		titleBtn.setText(StringUtils.getNameFromPath(fileItem.getPath()));
		titleBtn.setLayoutParams(titlelp);
		titleBtn.setGravity(Gravity.CENTER_VERTICAL);
		topbar.addView(backBtn);
		topbar.addView(titleBtn);

		LinearLayout report = new LinearLayout(mContext);
		report.setOrientation(LinearLayout.VERTICAL);
		// Raw pixel padding, not scaled by density.
		report.setPadding(50, 10, 50, 50);

        ImageView iconView = new ImageView(mContext);
        // The data plugin supplies the icon bitmap, looked up by the file name.
        iconView.setImageBitmap(OfficeApp.getInstance().dataPlugin.getLocationIcon(fileItem.getName()));
        // The size is 50 by 50 scaled by density, while the margins are raw pixels.
        LinearLayout.LayoutParams iconlp = new LinearLayout.LayoutParams((int)(50*resRate), (int)(50*resRate));
        iconlp.setMargins(0, 20, 0, 7);
        iconView.setLayoutParams(iconlp);

        TextView nameKey = new TextView(mContext);
		nameKey.setTextSize(textSize);
		nameKey.setText(mContext.getResources().getText(R.string.documentmanager_file_property_name));
		nameKey.getPaint().setFakeBoldText(true);

		TextView nameValue = new TextView(mContext);
		nameValue.setTextSize(smallTextSize);
		nameValue.setText(fileItem.getName());

		LinearLayout nameRow = new LinearLayout(mContext);
		nameRow.setPadding(0, padding, 0, padding);
		nameRow.addView(nameKey);
		nameRow.addView(nameValue);

		TextView sizeKey = new TextView(mContext);
		sizeKey.setTextSize(textSize);
		sizeKey.setText(mContext.getResources().getText(R.string.documentmanager_file_property_size));
		sizeKey.getPaint().setFakeBoldText(true);

		TextView sizeValue = new TextView(mContext);
		sizeValue.setTextSize(smallTextSize);
		sizeValue.setText(StringUtils.formatFileSize(fileItem.getSize()));

		LinearLayout sizeRow = new LinearLayout(mContext);
		sizeRow.setPadding(0, padding, 0, padding);
		sizeRow.addView(sizeKey);
		sizeRow.addView(sizeValue);

		final TextView typeKey = new TextView(mContext);
		typeKey.setTextSize(textSize);
		typeKey.setText(mContext.getResources().getText(R.string.documentmanager_file_property_type));
		typeKey.getPaint().setFakeBoldText(true);

		TextView typeValue = new TextView(mContext);
		typeValue.setTextSize(smallTextSize);
		// When getExtension gives an empty string, the unknown label is shown. Otherwise
		// FileTypeUtils supplies a display name for the file.
		typeValue.setText("".equals(StringUtils.getExtension(fileItem.getName()).toUpperCase()) ? mContext.getResources().getText(R.string.documentmanager_file_property_unknown).toString() : FileTypeUtils.toDisplayName(fileItem.getName()));

		LinearLayout typeRow = new LinearLayout(mContext);
		typeRow.setPadding(0, padding, 0, padding);
		typeRow.addView(typeKey);
		typeRow.addView(typeValue);

		TextView locationKey = new TextView(mContext);
		locationKey.setTextSize(textSize);
		locationKey.setText(mContext.getResources().getText(R.string.documentmanager_file_property_location));
		locationKey.getPaint().setFakeBoldText(true);

		TextView locationValue = new TextView(mContext);
		locationValue.setTextSize(smallTextSize);
		locationValue.setText(fileItem.getPath());

		LinearLayout locationRow = new LinearLayout(mContext);
		// The location and date rows put the value below the key, which leaves room for long
		// paths. The name, size and type rows are made horizontal further down.
		locationRow.setOrientation(LinearLayout.VERTICAL);
		locationRow.setPadding(0, padding, 0, padding);
		locationRow.addView(locationKey);
		locationRow.addView(locationValue);

		TextView modifyDateKey = new TextView(mContext);
		modifyDateKey.setTextSize(textSize);
		modifyDateKey.setText(mContext.getResources().getText(R.string.documentmanager_file_property_modifyDate));
		modifyDateKey.getPaint().setFakeBoldText(true);

		TextView modifyDateValue = new TextView(mContext);
		modifyDateValue.setTextSize(smallTextSize);
		modifyDateValue.setText(DateUtil.formatDate(fileItem.getLastModified()));

		LinearLayout modifyRow = new LinearLayout(mContext);
		modifyRow.setOrientation(LinearLayout.VERTICAL);
		// The last row has no bottom padding.
		modifyRow.setPadding(0, padding, 0, 0);
		modifyRow.addView(modifyDateKey);
		modifyRow.addView(modifyDateValue);

        final Button btnOpen = new Button(mContext);
        // A null listener, as in insert-file mode, hides the button. The click handler checks for
        // null again anyway.
        if(this.listener == null) {
        	btnOpen.setVisibility(View.GONE);
        }
        btnOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.onOpenFile(fileItem);
					// Once the open request is reported, the dialog closes itself.
					FilePropertyDialog.this.dismiss();
				}
			}
		});
        // The button is 110 by 40 scaled by density, and its top margin of 24 is in raw pixels.
        LinearLayout.LayoutParams btnlp = new LinearLayout.LayoutParams((int)(110*resRate), (int)(40*resRate));
        btnlp.gravity = Gravity.CENTER;
        btnlp.topMargin = 24;
        btnOpen.setLayoutParams(btnlp);
		btnOpen.setText(mContext.getResources().getText(R.string.documentmanager_file_open));

		nameRow.setOrientation(LinearLayout.HORIZONTAL);
		sizeRow.setOrientation(LinearLayout.HORIZONTAL);
		typeRow.setOrientation(LinearLayout.HORIZONTAL);

		report.addView(iconView);
		// Despite its name, these params wrap content in both directions.
		LinearLayout.LayoutParams wrap_matchlp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout rowsParent = new LinearLayout(mContext);
		rowsParent.setOrientation(LinearLayout.VERTICAL);
		rowsParent.setLayoutParams(wrap_matchlp);
		rowsParent.addView(nameRow);
		rowsParent.addView(sizeRow);
		rowsParent.addView(typeRow);
		rowsParent.addView(locationRow);
		rowsParent.addView(modifyRow);
		report.addView(rowsParent);
		report.addView(btnOpen);
		report.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		report.setGravity(Gravity.CENTER);

		LinearLayout root = new LinearLayout(mContext);
		LinearLayout.LayoutParams rootlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(rootlp);
		// The report sits inside a ScrollView so that long paths or short screens can still scroll
		// down to the open button.
		ScrollView sv = new ScrollView(mContext);
		sv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		sv.addView(report);
		sv.setBackgroundResource(R.drawable.color_panel_background);
		
		root.addView(topbar);
		root.addView(sv);
		// This only sets the content. Showing the dialog is left to FilePropertyController.
		dialog.setContentView(root);
	}

	/**
	 * Dismisses only a dialog that is showing, so calling it twice, or before show, does nothing.
	 */
	public final void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
