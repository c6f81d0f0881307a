/*
 * Keeps two pieces of state that are fed by bus events: the current sheet mode and the most
 * recently reported selected chart. Mode events and refresh requests pick one of two panel
 * notifications. For the listed cell modes, the notification is the active cell's height divided
 * by 20 plus an editability flag. For mode 8193, refreshPanel sends the chart's merged data range
 * as text, a string id chosen from the chart type, the style number and whether any layout flag
 * bit is set. All listeners are registered in the constructor, and the panel work is posted
 * through MainThreadRunner.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;

/**
 * Listens on SpreadsheetEventBus for sheet hits, chart object updates, chart changes and refresh requests,
 * and pushes the results to the panel through notifyChildren.
 */
public final class ChartModifyController {
	PanelTabController panel;
	/**
	 * Starts at one of the cell-mode values, so a refresh request that arrives before any mode
	 * event takes the cell-height path.
	 */
	public short sheetMode = 4097;
	SelectedChart chartData;
	/**
	 * refreshPanel selects entries by fixed index, so reordering this array changes which string
	 * id reaches the panel for each chart type.
	 */
	int[] iconIds = new int[] {
			R.string.et_chart_type_column,
			R.string.et_chart_type_bar,
			R.string.et_chart_type_line,
			R.string.et_chart_type_pie,
			R.string.et_chart_type_area,
			R.string.et_chart_type_scatter,
			R.string.et_chart_type_doughnut };

	private SpreadsheetEventBus.EventListener sheetHitListener = new SpreadsheetEventBus.EventListener() {
		@Override
		public void onEvent(final Object[] args) {
			MainThreadRunner.runOnMain(new Runnable() {
				@Override
				public void run() {
					
					// args[0] must be a boxed Short; any other value makes the cast or unboxing
					// throw here.
					short sheetMode = (Short)args[0];
					// The panel state is restored only when the mode really changes and the panel
					// is visible, so repeated hits in the same mode skip the restore.
					if (ChartModifyController.this.sheetMode != sheetMode) {
						ChartModifyController.this.sheetMode = sheetMode;
						if(panel.isShowing()) {
							panel.restorePanelState();
						}
					}
					
					// Modes not listed here update sheetMode but send no notification.
					switch(sheetMode) {
					case 4097:
					case 4114:
					case 4116:
					case 4120:
					case 4353:
						MainThreadRunner.runOnMain(new Runnable() {
							@Override
							public void run() {
								BookHolder book = ((AppHost)panel.host).docHolder.getDocument().getBookHolder();
								BookHolder.ActiveCell sel = book.getActiveCell();
								ICell cell = book.getCell(sel.getRow(), sel.getCol());
								IProperties cp = cell.getProperties();
								int height = cp.getHeight();
								SheetProtection protection = ((AppHost)panel.host).docHolder.getDocument().getBookHolder().getProtection();
								// Integer division drops the remainder, e.g. a height of 310 sends
								// 15. The flag is true only if the sheet is editable and not
								// protected.
								panel.notifyChildren(height / 20, 
										protection.editable && !protection.isProtected());
							}
						});
						break;
					case 8193:
						refreshPanel();
						break;
					}
				}
			});
		}
	};

	// 更新图表对象
	private SpreadsheetEventBus.EventListener updateObjectListener = new SpreadsheetEventBus.EventListener() {
		@Override
		public void onEvent(Object[] args) {
			// Only a SelectedChart replaces chartData; any other argument leaves the previous chart in
			// place.
			if (args[0] instanceof SelectedChart)
				chartData = (SelectedChart) args[0];
		}	
	};

	
	/**
	 * 修改图表
	 */
	private SpreadsheetEventBus.EventListener modifyChartListener = new SpreadsheetEventBus.EventListener() {
		@Override
		public void onEvent(Object[] args) {
			// Events that arrive before any chart has been reported are ignored completely,
			// including the refresh.
			if (chartData != null) {
				int modifyChartType = (Integer) args[0]; 
				
				switch (modifyChartType) {
				case 3: // 修改图表样式
					// The stored value is mirrored: an argument of 3 stores 102, and refreshPanel
					// computes 105 - 102 = 3, so the panel gets back the number it sent. Other
					// modify types skip the switch but still refresh.
					chartData.setStyleId(105 - (Integer) args[1]);

					break;
				}
				refreshPanel();
			}
		}

	};

	public ChartModifyController(PanelTabController panel) {
		this.panel = panel;

		SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Sheet_hit_change, sheetHitListener);
		
		SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Update_Object, updateObjectListener); // 获取对象
	
		SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Modify_chart, modifyChartListener);
		
		/*
		 * 触发控制面板刷新的事件
		 */
		SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.refresh_modify_panel_data, refreshListener);
		// Both event types share one listener, so a confirmation in a protected sheet re-sends the
		// same data as a plain refresh request.
		SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Confirm_modify_in_protsheet, refreshListener);
	} 	
	
	private SpreadsheetEventBus.EventListener refreshListener = new SpreadsheetEventBus.EventListener() {
		
		@Override
		public void onEvent(Object[] args) {
			// Reads the last stored sheetMode rather than anything in args.
			switch(sheetMode) {
			case 4097:
			case 4114:
			case 4116:
			case 4120:
			case 4353:
				MainThreadRunner.runOnMain(new Runnable() {
					@Override
					public void run() {
						BookHolder book = ((AppHost)panel.host).docHolder.getDocument().getBookHolder();
						BookHolder.ActiveCell sel = book.getActiveCell();
						ICell cell = book.getCell(sel.getRow(), sel.getCol());
						IProperties cp = cell.getProperties();
						int height = cp.getHeight();
						SheetProtection protection = ((AppHost)panel.host).docHolder.getDocument().getBookHolder().getProtection();
						panel.notifyChildren(height / 20, protection.editable
								&& !protection.isProtected());
					}
				});
				break;
			case 8193:
				refreshPanel();
				break;
			}
		}
	};

	
	/**
	 * 刷新面板
	 */
	void refreshPanel() {
		MainThreadRunner.runOnMain(new Runnable() {
			@Override
			public void run() {
				// Reads chartData when the runnable runs, not when it was posted, so a newer chart
				// reported in between is the one shown.
				if(chartData != null) {
					int precision = ((AppHost)panel.host).docHolder.getDocument().getBookHolder().getPrecision();
					
					CellRange crA = chartData.getRangeA(), 
							crB = chartData.getRangeB(),
							crC = chartData.getRangeC();
					// Builds the union of whichever of the three ranges are present. With only A
					// and C set, the result is A united with C. With none set, arguList stays
					// null.
					CellRange cr = null;
					if(crA != null) {
						cr = new CellRange(crA);
					}
					if(crB != null) {
						if(cr != null) {
							cr = cr.union(crB);
						} else 
							cr = new CellRange(crB);
					}
					if(crC != null) {
						if(cr != null) {
							cr = cr.union(crC);
						} else 
							cr = new CellRange(crC);
					}
					
					String arguList = null;
					
					if(cr != null)
						arguList = SelectableSpan.toText(cr, precision, true);
					
					ChartType ct = chartData.getChartType();
					// Stays -1 when no type check matches.
					int iconId = -1;
					if (ChartType.isBarChart(ct)) {
						iconId = iconIds[1];
					} else if (ChartType.isLineChart(ct)) {
						iconId = iconIds[0];
					} else if (ChartType.isPieChart(ct)) {
						iconId = iconIds[2];
					} else if (ChartType.isScatterChart(ct)
							|| ChartType.isBubbleChart(ct)) {
						iconId = iconIds[3];
					} else if (ChartType.isAreaChart(ct)) {
						iconId = iconIds[4];
					} else if (ChartType.isRadarChart(ct)) {
						iconId = iconIds[5];
					} else if (ChartType.isDoughnutChart(ct)) {
						iconId = iconIds[6];
					}
					
					int styleId = 105 - chartData.getStyleId();
					
					// Only zero versus non-zero matters: any set bit makes the panel receive true.
					int showBits = chartData.getLayoutFlag();
					
					panel.notifyChildren(arguList, iconId, showBits != 0, ct, styleId);
				}
			}
		});
	}
}
