/*
 * Builds the side panel that shows a file's or folder's properties inside the controller's drag
 * group on large screens. The constructor lays out an icon and stacked key/value rows for name,
 * size, type, location and modified date, plus an open button for files only, all inside a scroll
 * view. It then registers the panel for orientation changes with the activity controller. The
 * controller calls detach before replacing the panel, which removes that registration. When the
 * orientation is about to change, the panel asks the controller's divider to lay out and redraw
 * again if it is visible.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.DividerView;

final class FilePropertyPanel extends LinearLayout implements ActivityController.OrientationChangeListener {
	/**
	 * Activity controller taken from the owner. It serves as the view context and is where the
	 * orientation listener is registered.
	 */
	private ActivityController activity;
	private FileEntry2 fileItem;
	private int textSize = 17;
	private int padding = 10;
	private FilePropertyController.PropertyListener listener;
	/**
	 * The owner is kept so orientation callbacks can reach its divider.
	 */
	private FilePropertyController owner;
	/**
	 * The row containers are kept as fields, and each is switched to vertical orientation after it
	 * is filled.
	 */
	private LinearLayout nameRow;
	private LinearLayout sizeRow;
	private LinearLayout typeRow;
	public FilePropertyPanel(FilePropertyController owner, FileEntry2 fileItem, FilePropertyController.PropertyListener listener) {
		super(owner.activity);
		activity = owner.activity;
		this.owner = owner;
		this.fileItem = fileItem;
		this.listener = listener;
		LinearLayout report = new LinearLayout(activity);
		report.setOrientation(LinearLayout.VERTICAL);
		report.setPadding(20, 10, 10, 50);

        ImageView iconView = new ImageView(activity);
        // Folders pass a null name to the icon lookup, while files pass their own name.
        iconView.setImageBitmap(OfficeApp.getInstance().dataPlugin.getLocationIcon(fileItem.isDirectory() ? null : fileItem.getName()));

        TextView nameKey = new TextView(activity);
		nameKey.setTextSize(textSize);
		nameKey.setText(activity.getResources().getText(R.string.documentmanager_file_property_name));
		nameKey.getPaint().setFakeBoldText(true);

		TextView nameValue = new TextView(activity);
		nameValue.setTextSize(textSize);
		nameValue.setText(fileItem.getName());

		nameRow = new LinearLayout(activity);
		nameRow.setPadding(0, padding, 0, padding);
		nameRow.addView(nameKey);
		nameRow.addView(nameValue);

		TextView sizeKey = new TextView(activity);
		sizeKey.setTextSize(textSize);
		sizeKey.setText(activity.getResources().getText(R.string.documentmanager_file_property_size));
		sizeKey.getPaint().setFakeBoldText(true);

		TextView sizeValue = new TextView(activity);
		sizeValue.setTextSize(textSize);
		sizeValue.setText(StringUtils.formatFileSize(fileItem.getSize()));

		sizeRow = new LinearLayout(activity);
		sizeRow.setPadding(0, padding, 0, padding);
		sizeRow.addView(sizeKey);
		sizeRow.addView(sizeValue);

		final TextView typeKey = new TextView(activity);
		typeKey.setTextSize(textSize);
		typeKey.setText(activity.getResources().getText(R.string.documentmanager_file_property_type));
		typeKey.getPaint().setFakeBoldText(true);

		TextView typeValue = new TextView(activity);
		typeValue.setTextSize(textSize);
		// Names whose extension comes back empty show the unknown label instead of a type display
		// name.
		typeValue.setText("".equals(StringUtils.getExtension(fileItem.getName()).toUpperCase()) ? activity.getResources().getText(R.string.documentmanager_file_property_unknown).toString() : FileTypeUtils.toDisplayName(fileItem.getName()));

		typeRow = new LinearLayout(activity);
		typeRow.setPadding(0, padding, 0, padding);
		typeRow.addView(typeKey);
		typeRow.addView(typeValue);

		TextView locationKey = new TextView(activity);
		locationKey.setTextSize(textSize);
		locationKey.setText(activity.getResources().getText(R.string.documentmanager_file_property_location));
		locationKey.getPaint().setFakeBoldText(true);

		TextView locationValue = new TextView(activity);
		locationValue.setTextSize(textSize);
		locationValue.setText(fileItem.getPath());

		LinearLayout locationRow = new LinearLayout(activity);
		locationRow.setOrientation(LinearLayout.VERTICAL);
		locationRow.setPadding(0, padding, 0, padding);
		locationRow.addView(locationKey);
		locationRow.addView(locationValue);

		TextView modifyDateKey = new TextView(activity);
		modifyDateKey.setTextSize(textSize);
		modifyDateKey.setText(activity.getResources().getText(R.string.documentmanager_file_property_modifyDate));
		modifyDateKey.getPaint().setFakeBoldText(true);

		TextView modifyDateValue = new TextView(activity);
		modifyDateValue.setTextSize(textSize);
		modifyDateValue.setText(DateUtil.formatDate(fileItem.getLastModified()));

		LinearLayout modifyRow = new LinearLayout(activity);
		modifyRow.setOrientation(LinearLayout.VERTICAL);
		modifyRow.setPadding(0, padding, 0, padding);
		modifyRow.addView(modifyDateKey);
		modifyRow.addView(modifyDateValue);

        final Button btnOpen = new Button(activity);
        // A null listener, as in insert-file mode, hides the button.
        if(this.listener == null) {
        	btnOpen.setVisibility(View.GONE);
        }
        btnOpen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the dialog, the panel stays in place after it reports the open request.
				if(listener != null) {
					listener.onOpenFile(fileItem);
				}
			}
		});
        LinearLayout.LayoutParams openbtnlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        openbtnlp.gravity = Gravity.CENTER;
        openbtnlp.topMargin = 30;
        btnOpen.setLayoutParams(openbtnlp);
        btnOpen.setPadding(40, 0, 40, 0);
		btnOpen.setText(activity.getResources().getText(R.string.documentmanager_file_open));
		btnOpen.setGravity(Gravity.CENTER);
		// the open button is disabled when no installed component handles the file's extension
		if(fileItem.isDirectory() || OfficeApp.getInstance().dataPlugin.getFileTypeIcon(StringUtils.getExtension(fileItem.getName())) == null) {
			btnOpen.setEnabled(false);
		}
		// Vertical rows place each value under its key, which suits the narrow panel width.
		nameRow.setOrientation(LinearLayout.VERTICAL);
		sizeRow.setOrientation(LinearLayout.VERTICAL);
		typeRow.setOrientation(LinearLayout.VERTICAL);

		report.addView(iconView);
		LinearLayout.LayoutParams wrap_matchlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout rowsParent = new LinearLayout(activity);
		rowsParent.setOrientation(LinearLayout.VERTICAL);
		rowsParent.setLayoutParams(wrap_matchlp);
		rowsParent.addView(nameRow);
		rowsParent.addView(sizeRow);
		rowsParent.addView(typeRow);
		rowsParent.addView(locationRow);
		rowsParent.addView(modifyRow);
		report.addView(rowsParent);
		// Folders get no open button at all.
		if(!fileItem.isDirectory()) {
			report.addView(btnOpen);
		}
		report.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		report.setGravity(Gravity.CENTER);

		LinearLayout root = new LinearLayout(activity);
		LinearLayout.LayoutParams rootlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(rootlp);
		ScrollView sv = new ScrollView(activity);
		sv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		sv.addView(report);
		
		// The background is set on the panel itself, behind the scroll view.
		setBackgroundResource(R.drawable.public_ribbon_toolbar_bg);
		root.addView(sv);
		addView(root);
		// This registration is paired with detach, and a panel that is never detached stays
		// registered.
		activity.addOrientationListener(this);
	}

	public final void detach() {
		// Called by the controller before it replaces this panel with a new one.
		activity.removeOrientationListener(this);
	}

	@Override
	public void didOrientationChanged(int newOrientation) {
	}

	@Override
	public void willOrientationChanged(int newOrientation) {
		// divider is null unless the controller was built in pad or tablet mode, which is why it
		// is checked here.
		DividerView divider = owner.divider;
		if (divider != null && divider.getVisibility() == View.VISIBLE) {
			divider.requestLayout();
			divider.postInvalidate();
		}
	}
}
