/*
 * Reserves room for axis titles around a chart's plot bounds. fillBounds clears every label slot.
 * Then, for each series other than radar, pie and doughnut, it measures the visible value and
 * category titles of the matching axis scale and records their size and side in LabelSlots, before
 * calling finishLayout. placeLabel turns a recorded slot into a rectangle and shrinks the bounds
 * on that side so the plot leaves room for the title.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;

import unnamed.LabelSlots.LabelPosition;

public final class OutsideLabelPlacer extends
		AbstractChartRenderer {
	/**
	 * The measuring box depends on the side. Left or right titles get 5/6 of the bounds width and
	 * 3/4 of its height; top or bottom titles get 3/4 of the width and 1/5 of the height. 2 dp is
	 * then added to each dimension. Example: 600 × 400 bounds give 500 × 300 for a side title and
	 * 450 × 80 for a top one.
	 */
	private LabelSize measureLabel(LabelSpec labelSpec,
			LabelPosition labelPos, Rect maxWidth) {
		// The style object is a shared static of TextLayouts and is reconfigured here before each
		// measurement.
		TextLayouts.TextStyle someStyle = TextLayouts.sharedStyle;
		String text = labelSpec.getText();
		if (text == null) {
			text = AxisUtil.defaultLabel(labelSpec);
		}

		someStyle.apply(text, labelSpec.getFontSize(), Layout.Alignment.ALIGN_CENTER,
				labelSpec.getFontStyle(), labelSpec.getTextStyle());
		LabelSize labelSize = TextLayouts.measure(
				(labelPos == LabelPosition.left || labelPos == LabelPosition.right) ? maxWidth
						.width() * 5 / 6 : maxWidth.width() * 3 / 4,
						(labelPos == LabelPosition.left || labelPos == LabelPosition.right) ? maxWidth
								.height() * 3 / 4 : maxWidth.height() / 5,
								someStyle);
		float dp2 = Dimens.dp(2);
		labelSize.width += dp2;
		float height = dp2 + labelSize.height;
		labelSize.height = height;
		return labelSize;
	}

	/**
	 * Shrinks bounds on the label's side by its size plus 8, e.g. a left label 40 wide moves
	 * bounds.left in by 48; any other position leaves bounds unchanged.
	 */
	private static void insetForPosition(LabelPosition labelPos, int width,
			int height, Rect bounds) {
		switch (labelPos) {
		case left:
			bounds.left += width + 8;
			return;
		case right:
			bounds.right -= width + 8;
			return;
		case top:
			bounds.top += height + 8;
			return;
		case bottom:
			bounds.bottom -= height + 8;
			return;
		default:
			return;
		}
	}

	/**
	 * Builds the rectangle for one slot and stores it in LabelSlots.rects. Inside titles sit 8 in
	 * from the matching edge of bounds, aligned to its left or top, while other titles start at
	 * the spec offsets converted to pixels. Either way bounds shrink on the slot's side by the
	 * title size plus 8. A slot with no position is skipped and leaves bounds alone.
	 */
	@Override
	protected final void placeLabel(Orientation orient, AxisKind kind,
			ChartPlotArea plotArea, Rect bounds) {
		LabelSlots slot = plotArea.getLabelSlots();
		LabelPosition slotPos = slot.getPosition(orient, kind);
		if (slotPos == LabelPosition.none) {
			return;
		}

		LabelSpec spec = plotArea.data.getComponent(kind, orient).getLabelSpec();
		Rect pos = new Rect();

		LabelSize size = slot.sizes[LabelSlots.slotIndex(orient, kind)];
		if (spec.isInside()) {
			switch (slotPos) {
			case top :
                pos.top = bounds.top + 8; /* Top edge + 8 */
                pos.bottom = ((int)size.height) + pos.top;
                pos.left = bounds.left;
                pos.right = ((int)size.width) + pos.left;
                break;
			case bottom:
                pos.bottom = bounds.bottom - 8; /* Bottom edge - 8 */
                pos.top = pos.bottom - ((int)size.height);
                pos.left = bounds.left;
                pos.right = ((int)size.width) + pos.left;
                break;
			case left:
                pos.left = bounds.left + 8; /* left edge + 8 */
                pos.right = ((int)size.width) + pos.left;
                pos.top = bounds.top;
                pos.bottom = pos.top + ((int)size.height);
                break;
			case right:
                pos.right = bounds.right - 8; /* right edge - 8 */
                pos.left = pos.right - ((int)size.width);
                pos.top = bounds.top;
                pos.bottom = pos.top + ((int)size.height);
                break;
			default:
				break;
			}
			insetForPosition(slotPos, (int)size.width, (int)size.height, bounds);
		}
		else {
			pos.left = (int)plotArea.toPixelX((float)spec.getOffsetX());
	        pos.top = (int)plotArea.toPixelY((float)spec.getOffsetY());
	        pos.right = (int)(pos.left + size.width);
	        pos.bottom = (int)(pos.top + size.height);
			insetForPosition(slotPos, pos.width(), pos.height(), bounds);
		}

		slot.rects[LabelSlots.slotIndex(orient, kind)] = pos;
	}

	/**
	 * True exactly when one of "not linear" and "flipped" holds: a flipped linear component or an
	 * unflipped non-linear one gives true, the other two combinations give false.
	 */
	@Override
	protected final boolean isOutside(AxisComponent component) {
		boolean flag3 = true;
		boolean notLinear;
		if (component.getDirection() == Direction.LINEAR) {
			notLinear = false;
		} else {
			notLinear = true;
		}

		if (component.isFlipped()) {
			if (notLinear) {
				flag3 = false;
			}

		} else {
			flag3 = notLinear;
		}

		return flag3;
	}

	@Override
	protected final void fillBounds(ChartPlotArea plotArea, Rect bounds,
			Paint paint) {
		ChartData data = plotArea.data;
		SeriesList seriesList = data.getSeriesList();
		AxisGroupPair groupPair = data.getAxisGroups();
		LabelSlots slot = plotArea.getLabelSlots();
		// Every slot and size is reset so that axes skipped below keep no stale position or size.
		for (int i = 0; i < slot.slots.length; ++i) {
        	slot.slots[i] = LabelPosition.none;
        }

        for (int i = 0; i < slot.sizes.length; ++i) {
        	slot.sizes[i] = null;
        }

		int seriesCount = seriesList.getCount();
		for (int i = 0; i < seriesCount; ++i) {
			ChartSheet sheet = seriesList.getSheet(i);
			SeriesItemType type = sheet.getItemType();
			// Radar, pie and doughnut series get no axis titles here.
			if (type != SeriesItemType.RADAR
					&& type != SeriesItemType.PIE
					&& type != SeriesItemType.DOUGHNUT) {
				boolean isHorizontal = sheet.getOrientation() == Orientation.HORIZONTAL;
				// Horizontal series use the primary scale and others the secondary; flipped is set
				// when the scale is not flat.
				AxisScale scale = !isHorizontal ? groupPair.getSecondaryScale()
						: groupPair.getPrimaryScale();
				boolean flipped = !AxisUtil.isFlat(scale) ? true : false;
				LabelSlots labelSlots = plotArea.getLabelSlots();
				AxisComponent primary = scale.getComponent(AxisKind.CATEGORY);
				AxisComponent secondary = scale.getComponent(AxisKind.VALUE);
				Orientation orientation = scale.getOrientation();
				LabelPosition labelPos = LabelPosition.none;
				if (secondary.isVisible()) {
					labelPos = pickPosition(secondary,
							primary,
							flagFor(false, flipped));
					LabelSize labelSize = measureLabel(secondary.getLabelSpec(),
							labelPos, bounds);
					labelSlots.setSize(orientation, AxisKind.VALUE, labelSize);
				}
				// The position is stored even for a hidden title, which keeps it at none.
				labelSlots.setPosition(orientation, AxisKind.VALUE, labelPos);
				LabelPosition labelPos2 = LabelPosition.none;
				if (primary.isVisible()) {
					labelPos2 = pickPosition(primary,  secondary, flagFor(true, flipped));
					LabelSize labelSize = measureLabel(primary.getLabelSpec(), labelPos2, bounds);
					labelSlots.setSize(orientation, AxisKind.CATEGORY, labelSize);
				}
				labelSlots.setPosition(orientation, AxisKind.CATEGORY, labelPos2);
			}
		}

		finishLayout(plotArea, bounds);
	}

}
