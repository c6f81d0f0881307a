/*
 * Shows a dialog of shape icons and inserts the chosen shape into the slide being edited. The
 * constructor inflates the layout and attaches a ShapeTag to each icon view, holding the shape
 * name, arrow ends, starting width and height, and an editable flag. Every registered view then
 * gets the same click listener. A click tints one icon and records it as selectedShape. OK turns
 * that icon's tag into an InsertShapeCommand, inserts it through the Presentation's slide view and
 * switches that view to SHAPE edit mode; Cancel and Back clear the choice and cancel the dialog.
 * getInstance keeps one picker per Context, and show clears any old tint first.
 */
package cn.norvavio.moffice.presentation.ui.views;

import android.view.KeyEvent;
import cn.norvavio.moffice_eng.R;
import unnamed.InsertShapeCommand;

/**
 * The shape picker dialog.
 */
public final class ShapePicker {
	/**
	 * Singleton: the Context passed to getInstance is kept until a call passes a different one. That
	 * Context must be a Presentation, because confirmListener casts it.
	 */
	private static ShapePicker instance = null;

	/**
	 * Compared by reference in getInstance, and cast to Presentation when a shape is confirmed.
	 */
	android.content.Context context;
	cn.norvavio.moffice.common.beans.CustomDialog dialog;
	android.widget.EditText textInput;
	/**
	 * The icon currently chosen, or null; OK inserts nothing while it is null.
	 */
	android.widget.ImageView selectedShape;

	/**
	 * Icon views keyed by view id. A view is added only if it was found, and both listener binding
	 * and clearSelection walk this map.
	 */
	private java.util.HashMap<Integer, android.view.View> shapeViews = new java.util.HashMap<Integer, android.view.View>();

	/**
	 * Called when a shape is clicked.
	 */
	android.view.View.OnClickListener shapeClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(android.view.View view) {
			// Clearing every icon first keeps at most one icon tinted.
			clearSelection();
			selectedShape = (android.widget.ImageView)view;
			// A translucent ARGB tint marks the choice; clearSelection removes it by setting
			// background resource 0.
			selectedShape.setBackgroundColor(0x7f6eb4f3);
		}
	};

	android.content.DialogInterface.OnKeyListener dismissKeyListener = new android.content.DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(android.content.DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
			// Acts on key release only, so one Back press cancels once. Returning false leaves the
			// event to the dialog's own handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				selectedShape = null;
				ShapePicker.this.dialog.cancel();
			}
			return false;
		}
	};

	android.content.DialogInterface.OnClickListener confirmListener = new android.content.DialogInterface.OnClickListener() {
		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			if (selectedShape != null) {
				// registerShape set this tag, so every registered icon carries a ShapeTag.
				ShapeTag tag = (ShapeTag)selectedShape.getTag();
				InsertShapeCommand shapeCtrl = new InsertShapeCommand(tag.shapeName, tag.arrowStart, tag.arrowEnd, tag.width, tag.height, tag.editable);
				((cn.norvavio.moffice.presentation.Presentation)context).getSlideView().insertShape(shapeCtrl);
				((cn.norvavio.moffice.presentation.Presentation)context).getEditorContext().getSlideController().getSlideView().setEditStatusMode(SlideView.EditStatus.SHAPE);
				// Clearing selectedShape after cancelling lets the next opening start with nothing
				// chosen.
				ShapePicker.this.dialog.cancel();
				selectedShape = null;
			}
		}
	};

	android.content.DialogInterface.OnClickListener cancelListener = new android.content.DialogInterface.OnClickListener() {
		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			selectedShape = null;
			ShapePicker.this.dialog.cancel();
		}
	};

	/**
	 * Builds the dialog once per picker: buttons, key listener, a title made of two joined
	 * strings, then one registerShape call per icon.
	 */
	public ShapePicker(android.content.Context context) {
		this.context = context;
		this.dialog = new cn.norvavio.moffice.common.beans.CustomDialog(this.context, cn.norvavio.moffice.common.beans.CustomDialog.Style.PLAIN);
		android.view.LayoutInflater f = android.view.LayoutInflater.from(this.context);
		android.view.View view = f.inflate(2130903194, null);
		dialog.setView(view);
		dialog.setPositiveButton(R.string.dialog_ok, this.confirmListener);
		dialog.setNegativeButton(R.string.dialog_cancel, this.cancelListener);
		dialog.setOnKeyListener(this.dismissKeyListener);
		dialog.setIconById(2130837521);
		dialog.setTitleText(this.context.getResources().getString(R.string.ppt_shape_insert) + this.context.getResources().getString(R.string.ppt_shape_title));
		this.textInput = (android.widget.EditText)view.findViewById(R.id.text_input);
		android.view.View shapeContainer = view.findViewById(R.id.shape_container);

		// Line-type shapes come first and are the only ones registered as editable. Every shape
		// starts at 100 by 100 except the two double arrows.
		registerShape(shapeContainer, R.id.shape_line, R.drawable.et_main_toolbar_selector, new ShapeTag("line", null, null, 100, 100, true));
		// Same shape name as the next entry: this one has an arrow at the end only, the next has
		// arrows at both ends.
		registerShape(shapeContainer, R.id.shape_straight_connector1, R.drawable.ppt_shape_straight_connector1, new ShapeTag("straightConnector1", null, "arrow", 100, 100, true));
		registerShape(shapeContainer, R.id.et_main_toolbar_postil_text, R.drawable.ppt_shape_straight_connector2, new ShapeTag("straightConnector1", "arrow", "arrow", 100, 100, true));
		registerShape(shapeContainer, R.id.shape_bent_connector3, R.drawable.ppt_shape_bent_connector3, new ShapeTag("bentConnector3", null, null, 100, 100, true));

		registerShape(shapeContainer, R.id.shape_rect, R.drawable.ppt_shape_rect, new ShapeTag("rect", null, null, 100, 100, false));
		registerShape(shapeContainer, R.id.shape_round_rect, R.drawable.ppt_shape_round_rect, new ShapeTag("roundRect", null, null, 100, 100, false));
		registerShape(shapeContainer, R.id.shape_ellipse, R.drawable.ppt_shape_ellipse, new ShapeTag("ellipse", null, null, 100, 100, false));
		registerShape(shapeContainer, R.id.shape_triangle, R.drawable.ppt_shape_triangle, new ShapeTag("triangle", null, null, 100, 100, false));

		registerShape(shapeContainer, R.id.shape_diamond, R.drawable.ppt_shape_diamond, new ShapeTag("diamond", null, null, 100, 100, false));
		registerShape(shapeContainer, R.id.shape_pentagon, R.drawable.ppt_shape_pentagon, new ShapeTag("pentagon", null, null, 100, 100, false));
		registerShape(shapeContainer, R.id.et_main_toolbar_postil_show_all, R.drawable.ppt_shape_hexagon, new ShapeTag("hexagon", null, null, 100, 100, false));
		registerShape(shapeContainer, R.id.et_main_toolbar_postil_show_all_bg, R.drawable.ppt_shape_can, new ShapeTag("can", null, null, 100, 100, false));

		registerShape(shapeContainer, R.id.et_main_toolbar_postil_show_all_btn, R.drawable.ppt_shape_cube, new ShapeTag("cube", null, null, 100, 100, false));
		registerShape(shapeContainer, R.id.et_main_toolbar_postil_show_all_text, R.drawable.ppt_shape_plus, new ShapeTag("plus", null, null, 100, 100, false));
		registerShape(shapeContainer, R.id.shape_left_arrow, R.drawable.et_main_tabnoclick, new ShapeTag("leftArrow", null, null, 100, 100, false));
		registerShape(shapeContainer, R.id.shape_right_arrow, R.drawable.ppt_shape_right_arrow, new ShapeTag("rightArrow", null, null, 100, 100, false));

		registerShape(shapeContainer, R.id.shape_up_arrow, R.drawable.ppt_shape_up_arrow, new ShapeTag("upArrow", null, null, 100, 100, false));
		registerShape(shapeContainer, R.id.shape_down_arrow, R.drawable.ppt_shape_down_arrow, new ShapeTag("downArrow", null, null, 100, 100, false));
		// The left-right arrow starts wider than it is tall; the up-down arrow on the next line
		// starts the other way round.
		registerShape(shapeContainer, R.id.et_main_toolbar_prot_sheet, R.drawable.ppt_shape_left_right_arrow, new ShapeTag("leftRightArrow", null, null, 150, 100, false));
		registerShape(shapeContainer, R.id.et_main_toolbar_prot_sheet_bg, R.drawable.ppt_shape_up_down_arrow, new ShapeTag("upDownArrow", null, null, 100, 150, false));

		registerShape(shapeContainer, R.id.et_main_toolbar_prot_sheet_btn, R.drawable.ppt_shape_quad_arrow, new ShapeTag("quadArrow", null, null, 100, 100, false));
		registerShape(shapeContainer, R.id.shape_home_plate, R.drawable.ppt_shape_home_plate, new ShapeTag("homePlate", null, null, 100, 100, false));
		registerShape(shapeContainer, R.id.shape_wedge_rect_callout, R.drawable.ppt_shape_wedge_rect_callout, new ShapeTag("wedgeRectCallout", null, null, 100, 100, false));
		registerShape(shapeContainer, R.id.shape_wedge_round_rect_callout, R.drawable.ppt_shape_wedge_round_rect_callout, new ShapeTag("wedgeRoundRectCallout", null, null, 100, 100, false));

		registerShape(shapeContainer, R.id.shape_wedge_ellipse_callout, R.drawable.ppt_shape_wedge_ellipse_callout, new ShapeTag("wedgeEllipseCallout", null, null, 100, 100, false));
		registerShape(shapeContainer, R.id.et_main_toolbar_print, R.drawable.ppt_shape_star5, new ShapeTag("star5", null, null, 100, 100, false));
		registerShape(shapeContainer, R.id.et_main_toolbar_print_bg, R.drawable.ppt_shape_star32, new ShapeTag("star32", null, null, 100, 100, false));
		registerShape(shapeContainer, R.id.et_main_toolbar_print_btn, R.drawable.ppt_shape_ribbon2, new ShapeTag("ribbon2", null, null, 100, 100, false));

		// Bind click events
		bindClickListeners();
	}

	/**
	 * Per-icon insert settings, read when OK is pressed. arrowStart and arrowEnd are null for no
	 * arrow, and resId records the icon drawable.
	 */
	final class ShapeTag {
		String arrowEnd;
		String arrowStart;
		int height;
		String shapeName;
		int width;
		int resId;
		boolean editable;
		public ShapeTag(String shapeName, String arrowStart, String arrowEnd, int width, int height, boolean editable) {
			this.shapeName = shapeName;
			this.arrowStart = arrowStart;
			this.arrowEnd = arrowEnd;
			this.width = width;
			this.height = height;
			this.editable = editable;
		}
	}

	/**
	 * Must run after all registerShape calls, since only views already in the map get the
	 * listener.
	 */
	private void bindClickListeners() {
		for (int viewId : this.shapeViews.keySet()) {
			this.shapeViews.get(viewId).setOnClickListener(this.shapeClickListener);
		}
	}

	/**
	 * Background resource 0 removes the tint from every icon.
	 */
	private void clearSelection() {
		for (int viewId : this.shapeViews.keySet()) {
			((android.widget.ImageView)this.shapeViews.get(viewId)).setBackgroundResource(0);
		}
	}

	/**
	 * Records the drawable on the tag, shows it as the icon, and stores the tag on the view for
	 * confirmListener to read.
	 */
	private void registerShape(android.view.View shapeContainer, int viewId, int resId, ShapeTag tag) {
		tag.resId = resId;
		android.widget.ImageView view = (android.widget.ImageView)shapeContainer.findViewById(viewId);
		view.setImageResource(resId);
		view.setTag(tag);
		if (view != null) {
			this.shapeViews.put(viewId, view);
		}
	}

	/**
	 * Later calls with the same context return the existing instance; a new context gets a new one.
	 */
	public static ShapePicker getInstance(android.content.Context context) {
		// Reference comparison: a different Context object, even of the same activity class,
		// builds a fresh picker and dialog.
		if (instance == null || instance.context != context) {
			instance = new ShapePicker(context);
		}
		return instance;
	}

	public final void show() {
		// Removes any tint left from an earlier opening before the dialog appears.
		clearSelection();
		this.dialog.show();
	}
}
