/*
 * Measures axis labels for a chart and decides how they are laid out. Label texts are built into
 * the line lists of the AxisLabelState boxes. A label step is chosen so the labels fit along the
 * plot. Category labels are set flat, slanted at 45 degrees or vertical, and shortened with an
 * ellipsis where they run too long. The measuring methods return the space the labels need and
 * leave their results in the state for drawing: lines, step sizes, angle, cell sizes and row
 * layout. layoutRadarLabels instead places one box per spoke around a circle and records how far
 * the boxes overflow the plot. Each entry method applies the axis text style to the paint before
 * measuring.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.List;

public final class ChartLabelLayout extends ChartPainter {
	/**
	 * Scratch paint used only by the StaticLayout wrapping of later-row category labels in
	 * measureLabels; it is given the axis text style right before that use.
	 */
	private TextPaint textPaint = new TextPaint();
	/**
	 * Scratch buffer reused for ellipsis truncation and for assembling radar labels; every use
	 * first resets its length to zero, so no text carries over between labels.
	 */
	private StringBuffer textBuffer = new StringBuffer();

	/**
	 * Component length multiplied by the state's scale, e.g. length 10 at scale 2.5 gives 25;
	 * callers pass it as the tick step to fillTickLabels.
	 */
	private static double computeSpan(AxisComponent component, AxisLabelState state) {
		return (double) component.getLength() * state.scale();
	}

	/**
	 * Picks a bound value by axis direction, reading from the component when useComponent is set
	 * and from the state otherwise. LINEAR gives the maximum, plus one when extendEnd is set. STEP
	 * gives the component range, clamped to max + 1 (extendEnd) or to max, but only when
	 * useComponent is set. CATEGORY gives the minimum floored at 0, and other directions give the
	 * raw minimum. Example: STEP with range 12, max 9 and extendEnd yields 10.
	 */
	static double computeUpper(AxisLabelState state, AxisComponent component,
			boolean useComponent) {
		double value;
		switch (component.getDirection()) {
		case LINEAR:
			if(useComponent) {
				if(state.extendEnd) {
	                value = ((double) component.getMaxValue()) + 1;
	                break;
	            }

	            value = (double) component.getMaxValue();
				break;
			} else {
				value = state.maxValue;
			}
			break;
		case STEP:
			value = component.getRange();
			if(useComponent) {
				double max = (double) component.getMaxValue();
				if(state.extendEnd && value > max + 1) {
	                value = max + 1;
	            }

	            if(!state.extendEnd && value > max) {
	                value = max;
	            }
			}
			break;
		case CATEGORY:
			if(!useComponent) {
				value = Math.max(state.minValue, 0);
			} else {
				value = Math.max(((double) component.getMinValue()), 0);
			}
			break;
		default:
			if(useComponent) {
				value = (double) component.getMinValue();
			} else {
				value = state.minValue;
			}
			break;
		}

		return value;
	}

	/**
	 * Chooses how many units lie between labels; ratio is the number of units in the value range.
	 * If every label fits (labelSize × ratio ≤ available), the step is 1. Example: range 100, unit
	 * 1, label size 10, available 300 gives 1000 > 300. Step 2 (50 is whole) still needs 500 >
	 * 300. Step 4 (25 is whole) needs 250, so 4 is returned.
	 */
	private float pickStep(AxisLabelState state, float available, float labelSize,
			boolean useComponent, AxisComponent component) {
		double unit = !useComponent ? Math.max(state.unitWidth, state.unitHeight)
				: Math.max(component.getLength(), component.getExtent());
		double range = Math.abs((!useComponent ? state.maxValue : component.getMaxValue())
				- (!useComponent ? state.minValue : component.getMinValue()));
		double ratio = range / unit;
		float step = 1;
		if(labelSize * ratio <= available) {
			return step;
		}

		// Grow the step by factors of 2, 3 or 5 while it still divides the range
		while(labelSize * ratio / step > available) {
			float next = 2 * step;
			if(!ChartLabelLayout.isWhole(range / unit / next)) {
				next = 3 * step;
				if(!ChartLabelLayout.isWhole(range / unit / next)) {
					next = 5 * step;
					if(!ChartLabelLayout.isWhole(range / unit / next)) {
						// When no factor of 2, 3 or 5 leaves a whole unit count, the step becomes
						// the full unit count, so a single step spans the whole range.
						return (float) (range / unit);
					}
				}
			}

			step = next;
		}

		return step;
	}

	/**
	 * Rebuilds the secondary box's lines from first-row category cells, keeping every stride-th
	 * one, then lays them out with the axis's reversed flag as the wrap switch. The stride is the
	 * component stride times the state scale, truncated and never below 1: scale 0.5 with stride 3
	 * gives 1 (every label), scale 2 gives 6.
	 */
	private float layoutLabels(ChartPlotArea plotArea, AxisScale axisScale, Paint paint,
			Rect bounds, AxisLabelState state, float maxWidth) {
		AxisComponent component = axisScale.getComponent(AxisKind.CATEGORY);
		List<String> labels = state.secondaryBox.lines;
		boolean reversed = component.isReversed();
		float scale = state.scale();
		// The list is cleared first because it is the same list that layoutLabelList truncates in
		// place and may rebuild on re-entry.
		labels.clear();
		short stride = (short) Math.max(1, (int) (scale * component.getStride()));
		int count = component.getCount();
		for(int i = 0; i < count; i += stride) {
			labels.add(component.getCell(1, i));
		}

		return this.layoutLabelList(plotArea, axisScale, paint, bounds, state, labels, maxWidth, reversed);
	}

	/**
	 * Chooses label orientation for a list of category labels and returns the size they take
	 * perpendicular to the axis. The widest label is compared with the space per category. The
	 * labels stay flat (angle 0) when it fits, slant at 45 degrees when the space exceeds 1.5 text
	 * heights, and stand vertical (angle 90) otherwise. Too-long labels are shortened in place
	 * with "..." and the angle is written to the secondary box.
	 */
	private float layoutLabelList(ChartPlotArea plotArea,
			AxisScale axisScale, Paint paint, Rect bounds,
			AxisLabelState state, List<String> labels, float maxWidth,
			boolean wrap) {
		int labelCount = labels.size();
		float columWidth = 0;
		float[] widths = new float[labelCount];
		int i = 0;

		while(i < labelCount) {
			widths[i] = paint.measureText(labels.get(i));
			columWidth = (widths[i] > columWidth ? widths[i] : columWidth);
			++i;
		}

		float padding = Dimens.dp(2);
		AxisComponent component = axisScale.getComponent(AxisKind.CATEGORY);
		double span;
		// Space per category is the larger of the component's length and extent for a fixed span.
		// Otherwise it comes from the plot area's primary state for horizontal scales and the
		// secondary state otherwise: clamped via AxisUtil.clampSpan for fixed-size states, else
		// scale × gap × stride (scale 2, gap 10, stride 3 gives 60).
		if(AxisUtil.isFixedSpan(axisScale)) {
			span = Math.max(component.getLength(), component.getExtent());
		} else {
			AxisLabelState axisState;
			if(axisScale.getOrientation() == Orientation.HORIZONTAL) {
				axisState = plotArea.getPrimaryState();
			} else {
				axisState = plotArea.getSecondaryState();
			}

			float scale = axisState.scale();
			double gap = axisState.gap;
			if(axisState.fixedSize) {
				span = AxisUtil.clampSpan(component, scale, (float) gap, (float) ((float) component.getLength() * gap * scale));
			} else {
				span = scale * (gap * component.getStride());
			}
		}

		float available = (float) (span - padding);
		AxisLabelState.LabelBox box = state.secondaryBox;
		float textHeight = measureHeight(paint);

		// Flat labels need just one text height across the axis.
		if(columWidth <= available) {
			box.angle = 0.0f;
			return textHeight;
		}

		int count = labels.size();
		// At 45 degrees a label may run maxWidth / sin 45°, about 1.41 × maxWidth; the cut point
		// also leaves room for one text height and the ellipsis. Example: maxWidth 100, text
		// height 12 and ellipsis width 9 give a slant limit near 141 and a cut near 120.
		if(available > 1.5 * textHeight) {
			// Slanted labels: truncate those that do not fit along the 45 degree line
			double sin = Math.sin(Math.PI / 4);
			float slantWidth = (float) (maxWidth / sin);
			float truncateWidth = slantWidth - textHeight - paint.measureText("...");
			boolean truncated = false;
			for(int j = 0; j < count; j++) {
				if(widths[j] > slantWidth) {
					String label = labels.get(j);
					// breakText counts the characters that fit in truncateWidth measuring forward;
					// that prefix plus "..." replaces the label.
					int end = paint.breakText(label, true, truncateWidth, null);
					textBuffer.setLength(0);
					textBuffer.append(label, 0, end).append("...");
					labels.set(j, textBuffer.toString());
					truncated = true;
				}
			}

			// With nothing cut, the result is the widest label's vertical reach at 45 degrees,
			// e.g. 80 wide gives about 56.6; when a label was cut, the full maxWidth is returned.
			if(!truncated) {
				maxWidth = (float) (columWidth * sin);
			}
			box.angle = 45;
			return maxWidth;
		}

		// Vertical labels are limited to the smaller of the widest label and maxWidth, and only
		// labels longer than that are cut.
		float clipWidth = Math.min(columWidth, maxWidth);
		float truncateWidth = clipWidth - paint.measureText("...");
		for(int j = 0; j < count; j++) {
			if(widths[j] > clipWidth) {
				String label = labels.get(j);
				int end = paint.breakText(label, true, truncateWidth, null);
				textBuffer.setLength(0);
				textBuffer.append(label, 0, end).append("...");
				labels.set(j, textBuffer.toString());
			}
		}

		box.angle = 90;
		// Vertical labels that still overlap: double the step and lay them out again
		if(wrap && labels.size() * textHeight > plotArea.plotBounds.width() && labels.size() > 1 && state.labelMode != 2) {
			AxisLabelState.LabelBox stepBox;
			if(state.useAlt) {
				stepBox = state.primaryBox;
			} else {
				stepBox = state.secondaryBox;
			}

			// The primary box's step is doubled when useAlt is set, otherwise the secondary box's;
			// layoutLabels then rebuilds the list from the component and passes the reversed flag
			// as wrap again.
			stepBox.stepSize *= 2.0F;
			return layoutLabels(plotArea, axisScale, paint, bounds, state,
					maxWidth);
		}

		// Vertical labels reach up to clipWidth across the axis.
		return clipWidth;
	}

	/**
	 * Widest measured label width, or 0 for an empty list.
	 */
	private static float maxTextWidth(List<String> labels, Paint paint) {
		float max = 0f;
		for (String label : labels) {
			float w = paint.measureText(label);
			max = max < w ? w : max;
		}
		return max;
	}

	/**
	 * Fills collect with formatted ticks from the component minimum to its maximum, both floored
	 * to the time unit, including the floored maximum. Each next tick is the larger of the
	 * advances by the sub-unit and by the time unit, so the walk takes whichever reaches further.
	 * It ends only once a tick passes the floored maximum.
	 */
	private static void fillTickLabels(AxisLabelState state,
			AxisScale axisScale, boolean axisType, double step,
			List<String> collect) {
		collect.clear();
		AxisComponent component = axisScale
				.getComponent(AxisKind.CATEGORY);
		double maxValue = component.getMaxValue();
		double minValue = component.getMinValue();
		ChartTimeUnit timeUnit = component.getTimeUnit();
		double tick = AxisUtil.floorToUnit(minValue, timeUnit);
		double max = AxisUtil.floorToUnit(maxValue, timeUnit);
		String format = component.getFormat();
		// prepare runs before the format queries, as in each formatter in this class.
		ChartContext.prepare();
		boolean grouping = ChartContext.usesGrouping();
		ChartTimeUnit subUnit = component.getSubUnit();
		while (tick <= max) {
			collect.add(ChartContext.formatValue(format, tick, grouping));
			tick = Math.max(AxisUtil.nextTick(tick, subUnit, step),
					AxisUtil.nextTick(tick, timeUnit, step));
		}
	}

	/**
	 * Fills labels with values from the state's minimum to its maximum inclusive, step apart. Date
	 * formatting is used only for a date format on an axis that is not reversed; otherwise
	 * AxisUtil.formatNumber is used. Example: min 0, max 10, step 2.5 gives five labels: 0, 2.5,
	 * 5, 7.5 and 10.
	 */
	private static void fillValueLabels(AxisLabelState state,
			AxisScale axisScale, boolean reversed, boolean asInteger,
			double step, List<String> labels) {
		labels.clear();
		AxisComponent secondaryLabel = axisScale.getComponent(AxisKind.VALUE);
		double range = state.maxValue;
		/* Min value */
		double start = state.minValue;
		String formatter = secondaryLabel.getFormat();
		ChartContext.prepare();
		/* Whether the format is a date format */
		boolean isDateFormat = ChartContext.isDateFormat(formatter);
		boolean grouping = ChartContext.usesGrouping();
		while (start <= range) {
			if (isDateFormat && !reversed) {
				labels.add(ChartContext.formatValue(formatter, start, grouping));
			} else {
				labels.add(AxisUtil.formatNumber(start, reversed));
			}
			start = TickMath.round(start + step, 6, 3);
		}
	}

	/**
	 * True when the fraction left after truncating to int is below 1e-10, e.g. 25.0 passes and
	 * 12.5 fails; pickStep uses it to test even division.
	 */
	private static boolean isWhole(double value) {
		return value - (int) value < 1e-10;
	}

	/**
	 * Returns true for a component whose tick labels are hidden, and otherwise its suppressed
	 * flag.
	 */
	static boolean needsLabel(AxisComponent axisComp) {
		if (axisComp.getTickPosition() == TickLabelPosition.HIDDEN) {
			return true;
		} else {
			return axisComp.isSuppressed();
		}
	}

	/**
	 * Measures the multi-row primary labels and returns their total height, padding included.
	 */
	float measureRows(AxisScale s, Paint paint, float maxWidth,
			AxisLabelState state) {
		// The result adds padding above, between and below the rows, (rowCount + 1) × padding;
		// e.g. rows of 30 and 20 with padding 8 give 50 + 24 = 74.
		float padding = Dimens.dp(8);
		AxisComponent c = s.getComponent(AxisKind.CATEGORY);
		applyStyle(paint, c.getTextStyle());

		int rowCount = c.getRowCount();
		int columnCount;

		float totalRowHeight = 0f;
		// Cell sizes and row heights
		state.primaryBox.widths = new float[rowCount][columnCount = c.getCount()];
		state.primaryBox.heights = new float[rowCount][columnCount];
		state.primaryBox.rowHeights = new float[rowCount];

		float lineHeight = measureLineHeight(paint);
		// Row 1 wraps at maxWidth with a line cap of gap / line height, e.g. gap 50 with line
		// height 12 allows 4 lines.
		float minWindValue = state.gap;
		float maxWindValue = maxWidth;
		// With several rows every column is measured; a single row follows the component stride.
		short stride = rowCount > 1 ? 1 : c.getStride();
		for (int i = 1; i <= rowCount; ++i) {
			// Rows after the first swap the wrap width and the span limiting the line count
			if (i > 1) {
				minWindValue = maxWidth;
				maxWindValue = state.gap;
			}

			int maxColRowItem = (int) (minWindValue / lineHeight);
			float maxRowHeight = 0;

			for (int j = 0; j < columnCount; j += stride) {
				String text = c.getCell(i, j);
				float cellSize = paint.measureText(text);
				int rowSpread = 0;
				int breakAt = 0;
				// Each pass removes the prefix that fits. A zero break takes the whole rest so the
				// loop always ends. Counting stops once the cap is exceeded, so rowSpread can
				// reach the cap plus one, and empty text gives 0 lines.
				do {
					int len = text.length();
					if(len == 0) {
						break;
					}
					else {
						breakAt = paint.breakText(text, true, maxWindValue, null);
						if(breakAt == 0) {
							breakAt = len;
						}

						text = text.substring(breakAt);
						++rowSpread;
						if (breakAt >= len || rowSpread > maxColRowItem) {
							break;
						}
					}
				}while(true);

				// First-row cells that wrap take the full maxWidth as their size, and wrapped
				// later-row cells take lines × line height.
				if (rowSpread > 1) {
					if (i > 1) {
						/* Cell is multi line */
						maxRowHeight = Math.max(rowSpread * lineHeight, maxRowHeight);
						cellSize = rowSpread * lineHeight;
					} else {
						maxRowHeight = Math.max(maxRowHeight, maxWidth);
						cellSize = maxWidth;
					}
				} else {
					/* Cell is single line */
					if (i > 1) {
						cellSize = lineHeight;
						// This takes a maximum, so a later single-line cell keeps the row
						// height set by an earlier wrapped one.
						maxRowHeight = Math.max(maxRowHeight, lineHeight);
					} else {
						maxRowHeight = Math.max(maxRowHeight, cellSize);
					}
				}
				// Height is line count × line height, 0 for an empty cell.
				float cellHeight = rowSpread * lineHeight;

				// Set primary box size
				state.primaryBox.heights[(i - 1)][j] = cellHeight;
				state.primaryBox.widths[(i - 1)][j] = (cellSize);
			}

			/* Row dimension */
			state.primaryBox.rowHeights[i - 1] = maxRowHeight;
			totalRowHeight += maxRowHeight;
		}

		return totalRowHeight + (rowCount + 1) * padding;
	}

	/**
	 * Fills the primary box's lines with tick labels stepped by the axis span, then returns the
	 * widest one's width.
	 */
	float measureCategoryExtent(ChartPlotArea plotArea, AxisScale scale, AxisLabelState state, Paint paint) {
		AxisComponent axisComp = scale
				.getComponent(AxisKind.CATEGORY);
		double span = ChartLabelLayout.computeSpan(axisComp, state);
		List<String> labels = state.primaryBox.lines;
		ChartData data = plotArea.data;
		ChartLabelLayout.fillTickLabels(state, scale, true, span, labels);
		applyStyle(paint, axisComp.getTextStyle());
		return ChartLabelLayout.maxTextWidth(labels, paint);
	}

	/**
	 * Returns the space category labels need, chosen by state.labelMode. Mode 0 lays out multi-row
	 * labels as stacked rows, or a single row via layoutLabels. Mode 1 measures numeric labels of
	 * the category component, and mode 2 builds tick labels and lays them out with wrapping. Any
	 * other mode, or a missing label source, needs one line height.
	 */
	float measureLabels(ChartPlotArea plotArea, AxisScale axisScale,
			AxisLabelState state, Rect bounds, Paint paint,
			boolean flipped, float maxWidth) {
		AxisComponent axisComp = axisScale.getComponent(AxisKind.CATEGORY);
		applyStyle(paint, axisComp.getTextStyle());
		if (axisScale.getLabelSource() == null) {
			return measureLineHeight(paint);
		} else {
			short type = state.labelMode;
			if (type == 0) {
				if (axisComp.getRowCount() > 1) {
					// Set max space usable to draw labels
					float maxWindowWidth = state.gap;
					// Cells may use at most 40% of the bounds height, e.g. 120 of a 300-high area.
					float maxWindowHeight = 4f / 10f * bounds.height();
					int rowCount = axisComp.getRowCount();
					int columnCount = axisComp.getCount();

					// textPaint gets the same style because the StaticLayout below measures with
					// it, while line heights still come from paint.
					applyStyle(textPaint, axisComp.getTextStyle());
					float lineHeight = measureLineHeight(paint);

					float[] rows = new float[rowCount];
					float max = 0f;

					// Gets max text width
					int i = 0;
					while (i < columnCount) {
						String text = axisComp.getCell(1, i);
						float w = paint.measureText(text);
						max = w > max ? w : max;
						i++;
					}

					/* True if the widest first-row label is wider than the gap */
					boolean flipVertical = max > maxWindowWidth;

					/* First row height from the widest label */
					rows[0] = flipVertical ? Math.min(max, maxWindowHeight) : 1.5F * lineHeight;

					for (int k = 2; k <= rowCount; k++) {
						float maxCallHeight = 0;

						// Calculates rows height
						for (int k2 = 0; k2 < columnCount; k2++) {
							String _label = axisComp.getCell(k, k2);
							TextPaint _paint = textPaint;
							int width = (int) maxWindowWidth;
							// Each later-row cell wraps centred at the gap width.
							StaticLayout labelBox = new StaticLayout(_label,
									0, _label.length(), _paint, width,
									Layout.Alignment.ALIGN_CENTER, 1, 0, false, null, 0);

							int nl = labelBox.getLineCount();
							float h = lineHeight;
							// The line count shrinks until the lines fit the window, e.g. 5 lines
							// of 10 in a 35 window give 30; if no count fits, h keeps one line
							// height.
							while (nl > 0) {
								if(nl * lineHeight <= maxWindowHeight) {
									h = nl * lineHeight;
									break;
								}
								nl--;
							}

							if(maxCallHeight < h) {
								maxCallHeight = h;
							}
						}

                        // Each later row adds half a line of spacing to its tallest cell.
                        rows[k - 1] = 0.5F * lineHeight + maxCallHeight;
					}

					// A new LabelLayout replaces any earlier one; rowWidths holds the row heights
					// just computed, and their sum is returned.
					state.layout = new AxisLabelState.LabelLayout();
					state.layout.vertical = flipVertical;
					state.layout.rowWidths = rows;
					float t1 = 0f;
					for (float row : rows) {
						t1 += row;
					}
					return t1;
				}
				else {
					return layoutLabels(plotArea, axisScale, paint, bounds,
							state, maxWidth);
				}
			} else if (type == 1) {
				return measureAxisLabels(plotArea, axisScale, flipped, state, paint, true);
			} else {
				if (type == 2) {
					double span = ChartLabelLayout.computeSpan(
							axisScale.getComponent(AxisKind.CATEGORY),
							state);
					List<String> labels = state.secondaryBox.lines;
					ChartData data = plotArea.data;
					ChartLabelLayout.fillTickLabels(state, axisScale, true, span,
							labels);
					return layoutLabelList(plotArea, axisScale, paint, bounds,
							state, labels, maxWidth, true);
				}

				return measureLineHeight(paint);
			}
		}
	}

	/**
	 * Picks a step along the plot height using the line height as the label size and stores it in
	 * the primary box. It then fills that box's lines every step × unit apart and returns the
	 * widest label. Example: step 4 with unit 5 gives a label every 20.
	 */
	float measureValueAxis(ChartPlotArea plotArea, AxisScale scale,
			boolean flipped, AxisLabelState state, Paint paint) {
		AxisComponent axisComp = scale.getComponent(AxisKind.VALUE);
		applyStyle(paint, axisComp.getTextStyle());
		float step = pickStep(state, plotArea.plotBounds.height(),
				measureLineHeight(paint), false, axisComp);
		state.primaryBox.stepSize = step;
		double val = step * Math.max(state.unitWidth,
				state.unitHeight);
		AxisLabelState.LabelBox labelBox = state.primaryBox;
		ChartLabelLayout.fillValueLabels(state, scale, flipped, false, val,
				labelBox.lines);
		return ChartLabelLayout.maxTextWidth(labelBox.lines, paint);
	}

	/**
	 * One label's length is estimated as the wider of the formatted minimum and maximum plus a
	 * space. A step is picked along the plot width, stored in the secondary box, and its lines are
	 * filled across the state's range. Returns one text height. flag selects the category
	 * component and its own min and max for the estimate; otherwise the value component and the
	 * state's range are used.
	 */
	float measureAxisLabels(ChartPlotArea plotArea, AxisScale axisScale,
			boolean reversed, AxisLabelState state, Paint paint, boolean flag) {
		AxisComponent axisComp = flag ? axisScale
				.getComponent(AxisKind.CATEGORY) : axisScale
				.getComponent(AxisKind.VALUE);
		applyStyle(paint, axisComp.getTextStyle());
		String formatter = axisComp.getFormat();
		ChartContext.prepare();
		boolean isDateFormat = ChartContext.isDateFormat(formatter);
		boolean grouping = ChartContext.usesGrouping();
		String minStr;
		String maxStr;
		double maxValue = !flag ? state.maxValue : axisComp.getMaxValue();
		double minValue = !flag ? state.minValue : axisComp.getMinValue();
		if (isDateFormat && !reversed) {
			minStr = ChartContext.formatValue(formatter, minValue, grouping);
			maxStr = ChartContext.formatValue(formatter, maxValue, grouping);
		} else {
			minStr = AxisUtil.formatNumber(minValue, reversed);
			maxStr = AxisUtil.formatNumber(maxValue, reversed);
		}

		float step = Math.max(paint.measureText(minStr),
				paint.measureText(maxStr))
				+ paint.measureText(" ");
		step = pickStep(state, plotArea.plotBounds.width(), step, flag,
				axisComp);
		state.secondaryBox.stepSize = step;
		ChartLabelLayout.fillValueLabels(state, axisScale, reversed, false,
				Math.max(state.unitWidth, state.unitHeight) * step,
				state.secondaryBox.lines);
		return measureHeight(paint);
	}

	/**
	 * Lays out one label box per category spoke of a radar chart. Spokes start at the top and
	 * advance clockwise by 360 / count degrees on a circle of radius min(half width, half height)
	 * about the plot centre. Each box sits just outside its spoke end. Boxes and joined texts go
	 * to pad.boxes and pad.lines in spoke order, and the union of the boxes gives the padding for
	 * sides past the plot bounds.
	 */
	public final void layoutRadarLabels(ChartPlotArea plotArea,
			AxisScale axisScale, Paint paint, AxisLabelState state) {
		AxisComponent axisComp = axisScale
				.getComponent(AxisKind.CATEGORY);
		applyStyle(paint, axisComp.getTextStyle());

		float fontHeight = measureLineHeight(paint);

		float fullMargin = Dimens.dp(8);
		float halfMargin = fullMargin / 2;
		AxisLabelState.LabelPadding pad = state.padding;
		pad.boxes.clear();

		List<String> lines = pad.lines;
		lines.clear();

		Rect plotBounds = plotArea.plotBounds;
		float cX1 = plotBounds.left + plotBounds.width()
				/ 2;
		float cY1 = plotBounds.top + plotBounds.height()
				/ 2;
		float bRadius = Math.min(plotBounds.height() / 2, plotBounds.width() / 2);
		int count = axisComp.getCount();
		float axisAngle = 360.0F / count;
		float spokes = count;
		float labelHeight = 0;
		// The label height limit shrinks as the number of spokes grows
		if(spokes <= 3.0F) {
			labelHeight = 6.0F * fontHeight;
		}
		else if(3.0F < spokes && spokes < 7.0F) {
			// For example, 4 spokes allow 5 lines, 5 allow 4 and 6 allow 3.
			labelHeight = (6.0F - (spokes - 3.0F)) * fontHeight;
		}
		else if(spokes >= 7.0F && spokes < 10.0F) {
			labelHeight = 2.0F * fontHeight;
		}
		else if(spokes >= 10.0F) {
			labelHeight = fontHeight;
		}
		// Labels wrap at 40% of the plot width.
		float maxLabelWidth = plotBounds.width() / 2 * 0.8F;

		float min_y = 0f;
		float max_x = 0f;
		float min_x0 = 0f;
		float angle = 0f;
		float top = 0f;
		float right = 0f;
		float left = 0f;
		float max_y = 0f;
		float bottom = 0f;
		int j = 0;
		while (j < count) {
			double rad = angle * Math.PI / 180.0;
			float anchorX = (float) (cX1 + bRadius * Math.sin(rad));
			float anchorY = (float) (cY1 - Math.cos(rad) * bRadius);

			textBuffer.setLength(0);
			String axisLabel = axisComp.getCell(1, j);
			textBuffer.append(axisLabel);
			int rowCount = axisComp.getRowCount();
			// Further rows are prepended, separated by a space
			for (int skip = 2; skip <= rowCount; skip++) {
				String textRow = axisComp.getCell(skip, j);
				// With rows A, B and C the label reads "C B A".
				textBuffer.insert(0, " ").insert(0, textRow);
			}

			axisLabel = textBuffer.toString();
			lines.add(axisLabel);

			int lineCount = 0;
			String rest = axisLabel;
			int len;
			int breakAt;
			// Counts wrapped lines at maxLabelWidth; a zero break takes the whole rest so the loop
			// ends, and empty text gives 0 lines.
			do {
				len = rest.length();
				breakAt = paint.breakText(rest, true, maxLabelWidth, null);
				if(breakAt == 0) {
					breakAt = rest.length();
				}
				if(rest.length() == 0) {
					break;
				}
				rest = rest.substring(breakAt);
				++lineCount;
			}
			while(breakAt < len);

			// Box height is the wrapped line count capped by the per-spoke limit, and width is the
			// measured text capped at maxLabelWidth.
			float labelMinHeight = Math.min(lineCount * fontHeight, labelHeight);
			float labelWidth = paint.measureText(axisLabel);
			labelWidth = (labelWidth > maxLabelWidth) ? maxLabelWidth : labelWidth;

			// Labels at the top and bottom are centred on their spoke
			if(angle == 0 || Math.abs(180.0F - angle) < 0.001) {
				left = anchorX - labelWidth / 2;
				right = anchorX + labelWidth / 2;
				// Only the first spoke has angle exactly 0; the 180 test uses a tolerance because
				// angle is a running float sum.
				if(angle == 0) {
					top = anchorY - labelMinHeight - halfMargin;
					bottom = anchorY - halfMargin;
				}
				else {
					bottom = anchorY + labelMinHeight + halfMargin;
                    top = anchorY + halfMargin;
				}
			}
			else if(angle > 0 && angle < 180) {
				left = anchorX + halfMargin;
				right = left + labelWidth;
				top = anchorY - labelMinHeight / 2;
				bottom = labelMinHeight / 2 + anchorY;
			} else if(angle > 180 && angle < 360) {
				right = anchorX - halfMargin;
				left = right - labelWidth;
				top = anchorY - labelMinHeight / 2;
				bottom = labelMinHeight / 2 + anchorY;
			}
			Rect labelRect = new Rect((int) left, (int) top, (int) right, (int) bottom);
			pad.boxes.add(labelRect);
			// The first box seeds the running extremes; later boxes only widen them.
			if(j == 0) {
                max_y = bottom;
                min_y = top;
                max_x = right;
                min_x0 = left;
            }
            else {
                min_x0 = Math.min(left, min_x0);
                max_x = Math.max(right, max_x);
                min_y = Math.min(min_y, top);
                max_y = Math.max(max_y, bottom);
            }

			j++;
			angle += axisAngle;
		}

		// Extra padding where labels reach past the plot bounds
		if(max_x > plotBounds.right) {
			// Each padding is the overflow distance, e.g. a box reaching 530 past a right edge of
			// 500 gives 30; sides that do not overflow are not written here.
			pad.right = max_x - plotBounds.right;
		}

		if(min_x0 < plotBounds.left) {
            pad.left = plotBounds.left - min_x0;
        }

		if(min_y < plotBounds.top) {
            pad.top = plotBounds.top - min_y;
        }

		if(max_y > plotBounds.bottom) {
            pad.bottom = max_y - plotBounds.bottom;
        }
	}
}
