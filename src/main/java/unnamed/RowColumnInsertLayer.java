/*
 * Handles a click on the row or column insert area of the selected table. The recognizer tests
 * each click, records whether a row or a column is wanted in the layer's fields, and accepts it.
 * The commit action then passes those fields to the table editor and finishes the layer. A table
 * that already has 50 rows or 50 columns rejects inserts of that kind.
 */
package unnamed;

public final class RowColumnInsertLayer extends InteractionLayer {

	boolean insertAtEnd = false;
	boolean isRowInsert = false;
	/**
	 * Starts at -1 and is passed as the insertion index.
	 */
	int _index = -1;

	public final class InsertCommitAction extends InputAction {

		protected InsertCommitAction() {
		}

		@Override
		public final void perform(InputEvent event) {
			owner.tableEditor.insertRowOrColumn(isRowInsert, _index, insertAtEnd);

			// 退出当前层
			finish(event, true, true);
		}
	}

	public final class InsertTouchHandler extends InputRecognizer {

		protected InsertTouchHandler() {
		}

		@Override
		public final boolean accept(InputEvent event) {
			switch (event.type) {

			case POINTER_CLICK: {

				final SelectableView subview = getEditor().getSelectionManager().getSelectedView();

				if (subview instanceof TableView) {
					ViewBounds subviewRegion = subview.getBounds();
					IntRect subviewRect = new IntRect(
							subviewRegion.left(), subviewRegion.top(),
							subviewRegion.right(), subviewRegion.bottom());

					// Converts the click from view pixels into the model coordinates the insert
					// areas use, with -1 as the page argument.
					ModelPoint point = getEditor().getRenderer().getCoordinateMapper().toModelPoint(-1,
							(int) event.getX(0), (int) event.getY(0), new ModelPoint());

					TableView tableView = (TableView) subview;

					TableGeometry tableLayout = getEditor().getSelectionManager().getTableGeometry();

					// The row area is tested first. A click in the row area of a 50-row table is
					// rejected even if the point also lies in the column area.
					if (tableLayout.getRowInsertArea(subviewRect).contains(point)) {
						// 在添加行时，如果表格的行数已经达到最大(50)，则不允
						// 许继续添加行
						if (tableView.getRowCount() >= 50) {
							return false;
						}

						isRowInsert = true;
						insertAtEnd = false;
						return true;
					}
					else if (tableLayout.getColumnInsertArea(subviewRect).contains(point)) {
						// 在添加列时，如果表格的列数已经达到最大(50)，则不允
						// 许继续添加列
						if (tableView.getColumnCount() >= 50) {
							return false;
						}

						isRowInsert = false;
						insertAtEnd = false;
						return true;
					}
					else {
						return false;
					}
				}

			} // fall-through

			// Clicks made while no table is selected, and every other event type, end here and are
			// rejected.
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

	public RowColumnInsertLayer(LayerOwner viewHost) {
		super(viewHost);

		InputPipeline pipeline = this.pipeline;

		pipeline.addRecognizer(new InsertTouchHandler());
		pipeline.addAction(new InsertCommitAction());
	}
}
