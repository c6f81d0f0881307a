/*
 * Selects a table row or column when its header is clicked, and shows the selection indicator when
 * the already selected one is clicked again. On every event the recognizer first clears the
 * layer's fields. On a header click it records the axis, the index and whether the click repeats
 * the current selection. The action reads those fields and either selects through the table editor
 * or places the indicator above the header item, then finishes the layer.
 */
package unnamed;

public final class TableSelectionLayer extends InteractionLayer {

	boolean isAnimating = false;
	boolean selectionPending = false;
	boolean isRowSelected = false;
	int _index = -1;

	public final class SelectionRefreshAction extends InputAction {

		protected SelectionRefreshAction() {
		}

		@Override
		public final void perform(InputEvent event) {
			if (selectionPending) {

				SelectionManager.Indicator action = getEditor().getSelectionManager().getIndicator();

				// A still-animating indicator is reset and the method returns before finish is
				// called.
				if (action != null && !action.isFinished()) {
					isAnimating = action.isAnimating();
					if (isAnimating) {
						action.reset();
						// 动画行为还没结束
						return;
					}
				}

				if (getEditor().getSelectionManager().getSelectedView() instanceof TableView) {
					TableGeometry tableLayout = getEditor().getSelectionManager().getTableGeometry();

					IntRect itemRect = isRowSelected ?
							tableLayout.rowHeader.getItemRect(_index) : tableLayout.columnHeader.getItemRect(_index);

					IntRect rect = getEditor().getRenderer().getCoordinateMapper().toViewRect(
							getEditor().getRenderer().getCurrentPage(), itemRect, null);

					// Centres the indicator on the header item and raises it 16 above the item in
					// view coordinates: left 100, width 40 and top 200 give x 120 and y 184.
					int x = rect.getLeft() + (rect.getWidth() / 2);
					int y = rect.getTop() - 16;

					if (action != null) {
						action.showAt(x, y);
					}
				}
			}
			else {
				owner.tableEditor.selectRowOrColumn(isRowSelected, _index);
			}

			// 退出当前层
			finish(event, true, true);
		}
	}

	public final class SelectionTouchHandler extends InputRecognizer {

		protected SelectionTouchHandler() {
		}

		@Override
		public final boolean accept(InputEvent event) {

			// If no header matches, the fields stay at -1 and false.
			_index = -1;
			isRowSelected = false;
			selectionPending = false;
			isAnimating = false;

			switch (event.type) {

			case POINTER_CLICK: {

				final SelectableView subview = getEditor().getSelectionManager().getSelectedView();

				if (subview instanceof TableView) {
					ViewBounds subviewRegion = subview.getBounds();
					IntRect subviewRect = new IntRect(
							subviewRegion.left(), subviewRegion.top(),
							subviewRegion.right(), subviewRegion.bottom());

					// 获取point点的抽象坐标
					ModelPoint point = getEditor().getRenderer().getCoordinateMapper().toModelPoint(-1,
							(int) event.getX(0), (int) event.getY(0), new ModelPoint());

					TableGeometry tableLayout = getEditor().getSelectionManager().getTableGeometry();

					TableView tableView = (TableView) subview;

					// The row header is tested before the column header, and each returns the
					// header index under the point.
					if (tableLayout.rowHeader.getArea().contains(point)) {
						isRowSelected = true;
						_index = tableLayout.rowHeader.indexAt(point);

						// Clicking the row already selected in row mode marks the selection
						// pending, so the action shows the indicator instead of reselecting. Any
						// other row click resets the indicator.
						if (tableView.getSelectionMode() == TableView.SelectionMode.select_row &&
							_index == tableView.getSelectedRow()) {
							selectionPending = true;
						}
						else {
							getEditor().getSelectionManager().getIndicator().reset();
						}
						return true;
					}
					else if (tableLayout.columnHeader.getArea().contains(point)) {
						isRowSelected = false;
						_index = tableLayout.columnHeader.indexAt(point);

						if (tableView.getSelectionMode() == TableView.SelectionMode.select_column &&
							_index == tableView.getSelectedColumn()) {
							selectionPending = true;
						}
						else {
							getEditor().getSelectionManager().getIndicator().reset();
						}

						return true;
					}
				}

			} // fall-through

			default:
				break;
			}

			return false;
		}

		@Override
		public final boolean onClick(InputEvent event) {
			release(event, false);
			return true;
		}
	}

	public TableSelectionLayer(LayerOwner viewHost) {
		super(viewHost);

		InputPipeline pipeline = this.pipeline;

		pipeline.addRecognizer(new SelectionTouchHandler());
		pipeline.addAction(new SelectionRefreshAction());
	}
}
