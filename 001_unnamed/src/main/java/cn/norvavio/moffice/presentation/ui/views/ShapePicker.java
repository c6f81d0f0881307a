package cn.norvavio.moffice.presentation.ui.views;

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

	android.content.Context context;
	cn.norvavio.moffice.common.beans.CustomDialog dialog;
	android.widget.EditText textInput;
	android.widget.ImageView selectedShape;

	/**
	 * Maps each shape view id to its ImageView, and is filled by registerShape.
	 */
	private java.util.HashMap<Integer, android.view.View> shapeViews = new java.util.HashMap<Integer, android.view.View>();

	/**
	 * Called when a shape is clicked.
	 */
	android.view.View.OnClickListener shapeClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(android.view.View view) {
			// Clearing first keeps exactly one shape highlighted.
			clearSelection();
			selectedShape = (android.widget.ImageView)view;
			// ARGB colour whose alpha 0x7f makes the highlight about half transparent.
			selectedShape.setBackgroundColor(0x7f6eb4f3);
		}
	};

	android.content.DialogInterface.OnKeyListener dismissKeyListener = new android.content.DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(android.content.DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
			// Releasing Back (key 4, action 1) drops the selection and cancels. Returning false
			// leaves the key to the dialog.
			if (keyCode == 4 && event.getAction() == 1) {
				selectedShape = null;
				ShapePicker.this.dialog.cancel();
			}
			return false;
		}
	};

	android.content.DialogInterface.OnClickListener confirmListener = new android.content.DialogInterface.OnClickListener() {
		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			// With nothing selected, no shape is inserted.
			if (selectedShape != null) {
				ShapeTag tag = (ShapeTag)selectedShape.getTag();
				InsertShapeCommand shapeCtrl = new InsertShapeCommand(tag.shapeName, tag.arrowStart, tag.arrowEnd, tag.width, tag.height, tag.editable);
				((cn.norvavio.moffice.presentation.Presentation)context).getSlideView().insertShape(shapeCtrl);
				((cn.norvavio.moffice.presentation.Presentation)context).getEditorContext().getSlideController().getSlideView().setEditStatusMode(SlideView.EditStatus.SHAPE);
				ShapePicker.this.dialog.cancel();
				// Cleared after cancelling so the next showing starts with no selection.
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

	public ShapePicker(android.content.Context context) {
		this.context = context;
		this.dialog = new cn.norvavio.moffice.common.beans.CustomDialog(this.context, cn.norvavio.moffice.common.beans.CustomDialog.Style.PLAIN);
		android.view.LayoutInflater f = android.view.LayoutInflater.from(this.context);
		android.view.View view = f.inflate(2130903194, null);
		dialog.setView(view);
		dialog.setPositiveButton(2131100620, this.confirmListener);
		dialog.setNegativeButton(2131100619, this.cancelListener);
		dialog.setOnKeyListener(this.dismissKeyListener);
		dialog.setIconById(2130837521);
		dialog.setTitleText(this.context.getResources().getString(2131100820) + this.context.getResources().getString(2131100786));
		this.textInput = (android.widget.EditText)view.findViewById(2131231717);
		android.view.View shapeContainer = view.findViewById(2131231688);

		// Shapes default to 100 by 100. The first four are connectors and the only editable ones;
		// the single arrow sets only arrowEnd, the double arrow both ends.
		registerShape(shapeContainer, 2131231689, 2130838138, new ShapeTag("line", null, null, 100, 100, true));
		registerShape(shapeContainer, 2131231690, 2130838151, new ShapeTag("straightConnector1", null, "arrow", 100, 100, true));
		registerShape(shapeContainer, 2131231691, 2130838150, new ShapeTag("straightConnector1", "arrow", "arrow", 100, 100, true));
		registerShape(shapeContainer, 2131231692, 2130838128, new ShapeTag("bentConnector3", null, null, 100, 100, true));

		registerShape(shapeContainer, 2131231693, 2130838143, new ShapeTag("rect", null, null, 100, 100, false));
		registerShape(shapeContainer, 2131231694, 2130838146, new ShapeTag("roundRect", null, null, 100, 100, false));
		registerShape(shapeContainer, 2131231695, 2130838130, new ShapeTag("ellipse", null, null, 100, 100, false));
		registerShape(shapeContainer, 2131231696, 2130838152, new ShapeTag("triangle", null, null, 100, 100, false));

		registerShape(shapeContainer, 2131231697, 2130838132, new ShapeTag("diamond", null, null, 100, 100, false));
		registerShape(shapeContainer, 2131231698, 2130838139, new ShapeTag("pentagon", null, null, 100, 100, false));
		registerShape(shapeContainer, 2131231699, 2130838135, new ShapeTag("hexagon", null, null, 100, 100, false));
		registerShape(shapeContainer, 2131231700, 2130838129, new ShapeTag("can", null, null, 100, 100, false));

		registerShape(shapeContainer, 2131231701, 2130838131, new ShapeTag("cube", null, null, 100, 100, false));
		registerShape(shapeContainer, 2131231702, 2130838141, new ShapeTag("plus", null, null, 100, 100, false));
		registerShape(shapeContainer, 2131231703, 2130838136, new ShapeTag("leftArrow", null, null, 100, 100, false));
		registerShape(shapeContainer, 2131231704, 2130838145, new ShapeTag("rightArrow", null, null, 100, 100, false));

		registerShape(shapeContainer, 2131231705, 2130838153, new ShapeTag("upArrow", null, null, 100, 100, false));
		registerShape(shapeContainer, 2131231706, 2130838133, new ShapeTag("downArrow", null, null, 100, 100, false));
		// The two-way arrows are stretched along their axis: 150 by 100 here and 100 by 150 for
		// upDownArrow.
		registerShape(shapeContainer, 2131231707, 2130838137, new ShapeTag("leftRightArrow", null, null, 150, 100, false));
		registerShape(shapeContainer, 2131231708, 2130838154, new ShapeTag("upDownArrow", null, null, 100, 150, false));

		registerShape(shapeContainer, 2131231709, 2130838142, new ShapeTag("quadArrow", null, null, 100, 100, false));
		registerShape(shapeContainer, 2131231710, 2130838140, new ShapeTag("homePlate", null, null, 100, 100, false));
		registerShape(shapeContainer, 2131231711, 2130838155, new ShapeTag("wedgeRectCallout", null, null, 100, 100, false));
		registerShape(shapeContainer, 2131231712, 2130838156, new ShapeTag("wedgeRoundRectCallout", null, null, 100, 100, false));

		registerShape(shapeContainer, 2131231713, 2130838157, new ShapeTag("wedgeEllipseCallout", null, null, 100, 100, false));
		registerShape(shapeContainer, 2131231714, 2130838148, new ShapeTag("star5", null, null, 100, 100, false));
		registerShape(shapeContainer, 2131231715, 2130838147, new ShapeTag("star32", null, null, 100, 100, false));
		registerShape(shapeContainer, 2131231716, 2130838144, new ShapeTag("ribbon2", null, null, 100, 100, false));

		// Bind click events
		bindClickListeners();
	}

	/**
	 * Describes one pickable shape; resId is set by registerShape, not by the constructor.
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

	private void bindClickListeners() {
		for (int viewId : this.shapeViews.keySet()) {
			this.shapeViews.get(viewId).setOnClickListener(this.shapeClickListener);
		}
	}

	private void clearSelection() {
		for (int viewId : this.shapeViews.keySet()) {
			((android.widget.ImageView)this.shapeViews.get(viewId)).setBackgroundResource(0);
		}
	}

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
		if (instance == null || instance.context != context) {
			instance = new ShapePicker(context);
		}
		return instance;
	}

	public final void show() {
		// Clears any highlight left from the last showing; selectedShape itself is reset by the
		// confirm, cancel and Back handlers.
		clearSelection();
		this.dialog.show();
	}
}
