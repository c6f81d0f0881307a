/*
 * Lets a drag on a table's row or column resize handle append rows or columns. On pointer down
 * over a handle, the recognizer stores the table's first child as anchorView, records the axis and
 * starts the resize from the table bounds. A one-finger scroll then drags along that axis, and a
 * multi-finger scroll clears resizing and finishes the layer. The resize action turns the dragged
 * extent into a count, clamps the total to 50 and appends. The anchorView and isRowAxis fields
 * carry state from the recognizer to both actions.
 */
package unnamed;

public final class ScrollResizeLayer extends InteractionLayer {

	AnchorView anchorView;
	boolean isRowAxis;

	final class ResizeAction extends InputAction {

		private ResizeAction() {
		}

		@Override
		public final void perform(InputEvent event) {

			TableView table = (TableView) getEditor().getSelectionManager().getSelectedView();
			TableGeometry layout = getEditor().getSelectionManager().getTableGeometry();

			int count = 0;
			IntRect viewRect = owner.tableEditor.getResizeRect();

			// 在该Action中需要添加(count)行或列
			if (isRowAxis) {
				// The row header yields the count up to the resize rect's bottom edge. With 48
				// rows and a count of 5, the sum 53 exceeds 50 and count becomes 2. With 50 rows
				// it becomes 0 and the drag is cancelled.
				count = layout.rowHeader.countUntil(viewRect.getBottom());

				if (table.getRowCount() + count > 50) {
					count = 50 - table.getRowCount();

					// Returns before appending or finishing; only the anchor's resizing flag,
					// insert animation and interaction state are cleared.
					if (count <= 0) {
						// 取消设置的“正在拉伸表格状态”
						anchorView.setResizing(false);

						// 取消添加行（或列）的动画效果
						anchorView.setInsertAnimation(-1);

						// 按需重置状态
						anchorView.getInteractionState().resetIfNeeded();

						return;
					}
				}
			}
			else {
				count = layout.columnHeader.countUntil(viewRect.getRight());

				if (table.getColumnCount() + count > 50) {
					count = 50 - table.getColumnCount();

					if (count <= 0) {
						// 取消设置的“正在拉伸表格状态”
						anchorView.setResizing(false);

						// 取消添加行（或列）的动画效果
						anchorView.setInsertAnimation(-1);

						// 按需重置状态
						anchorView.getInteractionState().resetIfNeeded();

						return;
					}
				}
			}

			// 取消当前笔形状态正保持的吸附状态
			if (getEditor().getPenState().isSnapping()) {
				getEditor().getPenState().cancelSnapping();
			}

			// 在这里做实际数据操作
			owner.tableEditor.appendRowsOrColumns(isRowAxis, count);

			// 退出当前层
			finish(event, true, true);
		}
	}


	final class ScrollEventHandler extends InputAction {

		private ScrollEventHandler() {
		}

		@Override
		public final boolean accept(InputEvent event) {
			super.accept(event);

			switch (event.type) {

			case POINTER_SCROLL:
			case POINTER_UP:
				return true;

			default:
				break;
			}

			return false;
		}

		@Override
		public final boolean onUp(InputEvent event) {
			release(event, false);
			return false;
		}

		@Override
		public final boolean onScroll(InputEvent event) {
			// A second pointer ends the drag instead of continuing it; finish is called with both
			// flags false.
			if (event.pointerCount == 1) {
				if (isRowAxis) {
					owner.tableEditor.onRowScroll();
				}
				else {
					owner.tableEditor.onColumnScroll();
				}
			}
			else {
				anchorView.setResizing(false);
				anchorView.getInteractionState().resetIfNeeded();

				finish(event, false, false);
			}
			return true;
		}
	}


	final class ResizeTouchHandler extends InputRecognizer {
		private ResizeTouchHandler() {
		}

		@Override
		public final boolean accept(InputEvent event) {
			switch (event.type) {

			case POINTER_DOWN: {

				if (getEditor().getSelectionManager().getSelectedView() instanceof TableView) {
					// Set before either handle is tested, so it changes even when the event is
					// then rejected.
					anchorView = (AnchorView) getEditor().getSelectionManager().getSelectedView().getChild(0);

					if (owner.tableEditor.isRowResizeHandleHit()) {
						isRowAxis = true;
						return true;
					}
					else if (owner.tableEditor.isColumnResizeHandleHit()) {
						isRowAxis = false;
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
		public final boolean onDown(InputEvent event) {
			ViewBounds subviewRegion = getEditor().getSelectionManager().getSelectedView().getBounds();

			owner.tableEditor.beginResize(
					subviewRegion.left(), subviewRegion.top(),
					subviewRegion.right(), subviewRegion.bottom());

			release(event, false);
			return false;
		}
	}

	public ScrollResizeLayer(LayerOwner viewHost) {
		super(viewHost);

		InputPipeline pipeline = this.pipeline;
		pipeline.addRecognizer(new ResizeTouchHandler());
		pipeline.addAction(new ScrollEventHandler());

		pipeline.addAction(new ResizeAction());
	}
}
