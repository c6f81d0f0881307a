/*
 * Draws chart axes and their labels onto an Android Canvas, walking the sheets of the plot area's
 * chart data and handling at most one sheet per orientation. Horizontal sheets take the primary
 * scale of the axis group pair and vertical sheets the secondary one. Pie sheets get radial spokes
 * from the plot center, radial start and end lines, and center and scale labels. Bar and line
 * sheets are skipped without claiming their orientation. Every other sheet type builds category
 * and value axis segments once into the orientation's label state, redraws them on each call, and
 * then draws category and value labels by label mode and transposition, sharing the label
 * renderer's reusable label bounds rectangle.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;

public final class ChartAxisRenderer extends BaseRenderer2 {
   /**
    * Owns the labelBounds rectangle that the multi-level category label code moves and resizes in
    * place, and draws every other kind of axis label.
    */
   private LabelRenderer labelRenderer;

   public ChartAxisRenderer() {
      labelRenderer = new LabelRenderer();
   }

   @Override
   protected final void drawContent(Canvas canvas, Paint paint, ChartPlotArea plotArea) {
      // Sheets are visited in index order, so the first eligible sheet of each orientation decides
      // how that orientation's axes look.
      ChartData data = plotArea.data;
      int sheetCount = data.getSeriesList().getCount();
      // The axes of each orientation are drawn only once, for the first sheet using it
      int horizontalAxisDone = 0;
      int verticalAxisDone = 0;

      for(int i = 0; i < sheetCount; ++i) {
         ChartSheet sheet = data.getSheet(i);
         SeriesItemType itemType = sheet.getItemType();
         boolean isHorizontal = sheet.getOrientation() == Orientation.HORIZONTAL;

         if (isHorizontal) {
            if (horizontalAxisDone != 0) {
               continue;
            }
         } else if (verticalAxisDone != 0) {
            continue;
         }

         // Radial branch: spokes and rings come from the value axis, the number of spokes from the
         // category axis tick count.
         if (itemType == SeriesItemType.PIE) {
            AxisGroupPair axisPair = data.getAxisGroupPair();
            // If no scale exists, no spokes or radial lines are drawn, but the label calls below
            // still run.
            AxisScale scale = isHorizontal ? axisPair.getPrimaryScale() : axisPair.getSecondaryScale();
            if (scale != null) {
               AxisComponent valueAxis = scale.getComponent(AxisKind.VALUE);
               LineStyle axisLineStyle = valueAxis.getLineStyle();
               if (!valueAxis.isHidden() && axisLineStyle.isVisible()) {
                  Rect plotBounds = plotArea.bounds;
                  // The radius fits the plot's shorter side; a 400x300 area gives 150 with its
                  // center at 200,150 relative to left and top.
                  float radius = Math.min(plotBounds.height() / 2.0F, plotBounds.width() / 2.0F);
                  float centerX = plotBounds.left + plotBounds.width() / 2.0F;
                  float centerY = plotBounds.top + plotBounds.height() / 2.0F;
                  int tickCount = scale.getComponent(AxisKind.CATEGORY).getTickCount();
                  float angle = 0.0F;
                  // With 4 ticks the step is 90 degrees; a tick count of 0 leaves the loop below
                  // without a pass.
                  float angleStep = 360.0F / tickCount;
                  PaintUtils.apply(axisLineStyle, paint);

                  // One spoke from the center per category, starting straight up
                  int spoke;
                  // The angle advances in the loop header while the counter advances in the body,
                  // so both step once per spoke.
                  for(spoke = 0; spoke < tickCount; angle += angleStep) {
                     double angleRad = angle * 3.141592653589793 / 180.0;
                     // Sine for x and negative cosine for y put angle 0 straight up and move
                     // clockwise on a canvas whose y axis grows downward: 90 degrees lands at
                     // centerX + radius, centerY.
                     float x = (float)(centerX + radius * Math.sin(angleRad));
                     float y = (float)(centerY - radius * Math.cos(angleRad));
                     canvas.drawLine(centerX, centerY, x, y, paint);
                     ++spoke;
                  }

                  if (isHorizontal) {
                     plotArea.getHorizontalLabelState();
                  } else {
                     plotArea.getVerticalLabelState();
                  }

                  double maxValue = valueAxis.getMaxValue();
                  double minValue = valueAxis.getMinValue();
                  double startValue = valueAxis.getStartValue();
                  double endValue = valueAxis.getEndValue();
                  // Raises the start value to the larger of the two, so a start of 2 and an end of
                  // 5 both end up at 5.
                  if (startValue < endValue) {
                     startValue = endValue;
                  }

                  // Zero, negative and tiny values are replaced with 1 before they are passed to
                  // the radial drawing.
                  if (startValue < 1.0E-10) {
                     startValue = 1.0D;
                  }

                  if (endValue < 1.0E-10) {
                     endValue = 1.0D;
                  }

                  plotBounds = plotArea.bounds;
                  int areaSize = Math.min(plotBounds.width(), plotBounds.height());
                  // Maps value units to pixels over half the shorter side: a 400x300 area with min
                  // 0 and max 100 gives 150 / 100 = 1.5 pixels per unit.
                  float pixelsPerUnit = (float)(areaSize / 2.0F / (maxValue - minValue));
                  centerX = plotBounds.left + plotBounds.width() / 2.0F;
                  centerY = plotBounds.top + plotBounds.height() / 2.0F;
                  if (valueAxis.hasStartLine()) {
                     LineStyle lineStyle = valueAxis.getStartLine().getLineStyle();
                     if (lineStyle.isVisible()) {
                        // The start and end lines are each drawn only when the axis has that line
                        // and its style is visible.
                        LabelRenderer.drawRadial(canvas, paint, centerX, centerY, valueAxis.getStartPoints(), pixelsPerUnit, minValue, maxValue, startValue, tickCount);
                     }
                  }

                  if (valueAxis.hasEndLine()) {
                     LineStyle lineStyle = valueAxis.getEndLine().getLineStyle();
                     if (lineStyle.isVisible()) {
                        LabelRenderer.drawRadial(canvas, paint, centerX, centerY, valueAxis.getEndPoints(), pixelsPerUnit, minValue, maxValue, endValue, tickCount);
                     }
                  }
               }
            }

            if (isHorizontal) {
               plotArea.getHorizontalLabelState();
            } else {
               plotArea.getVerticalLabelState();
            }

            axisPair = data.getAxisGroupPair();
            scale = isHorizontal ? axisPair.getPrimaryScale() : axisPair.getSecondaryScale();
            // Center labels first, then scale labels, each time a pie sheet claims its
            // orientation, whether or not the spokes were drawn.
            labelRenderer.drawCenterLabels(canvas, paint, isHorizontal, plotArea);
            labelRenderer.drawScaleLabels(canvas, paint, plotArea, scale);
         } else if (itemType == SeriesItemType.BAR || itemType == SeriesItemType.LINE) {
            // Leaves the done flag unset, so a later sheet of the same orientation can still draw
            // the axes.
            continue;
         } else {
            AxisGroupPair axisPair = data.getAxisGroupPair();
            AxisScale scale = isHorizontal ? axisPair.getPrimaryScale() : axisPair.getSecondaryScale();
            if (scale != null) {
               AxisLabelState labelState;
               if (isHorizontal) {
                  labelState = plotArea.getHorizontalLabelState();
               } else {
                  labelState = plotArea.getVerticalLabelState();
               }

               LineBuffer lineBuffer = labelState.lineBuffer;
               // Segments are computed only while the buffer is unbuilt; the label calls inside
               // this block also run only on that first pass, while later calls just redraw the
               // stored segments.
               if (!lineBuffer.built) {
                  // Both lists are emptied first so a rebuild never stacks new segments on old
                  // ones.
                  lineBuffer.primarySegments.clear();
                  lineBuffer.secondarySegments.clear();
                  Rect plotBounds = plotArea.bounds;
                  AxisComponent categoryAxis = scale.getComponent(AxisKind.CATEGORY);
                  AxisComponent valueAxis = scale.getComponent(AxisKind.VALUE);
                  float axisStart;
                  if (!categoryAxis.isHidden() && categoryAxis.getLineStyle().isVisible()) {
                     // Untransposed, the category axis is a horizontal line across the plot width;
                     // transposed, it becomes a vertical line spanning the plot height.
                     if (!labelState.transposed) {
                        axisStart = labelState.getCoordinate(true);
                        lineBuffer.addSegment(plotBounds.left, axisStart, plotBounds.right, axisStart, true);
                     } else {
                        axisStart = labelState.getCoordinate(false);
                        lineBuffer.addSegment(axisStart, plotBounds.top, axisStart, plotBounds.bottom, true);
                     }

                     // Labels are drawn for the category axis start points with its start value,
                     // then for its end points with its end value.
                     labelRenderer.drawLabels(canvas, paint, labelState, categoryAxis, valueAxis, isHorizontal, categoryAxis.getStartPoints(), categoryAxis.getStartValue());
                     labelRenderer.drawLabels(canvas, paint, labelState, categoryAxis, valueAxis, isHorizontal, categoryAxis.getEndPoints(), categoryAxis.getEndValue());
                  }

                  if (!valueAxis.isHidden() && valueAxis.getLineStyle().isVisible()) {
                     // The value axis takes the opposite orientation of the category axis, so the
                     // two always cross.
                     if (!labelState.transposed) {
                        axisStart = labelState.getCoordinate(false);
                        lineBuffer.addSegment(axisStart, plotBounds.top, axisStart, plotBounds.bottom, false);
                     } else {
                        axisStart = labelState.getCoordinate(true);
                        lineBuffer.addSegment(plotBounds.left, axisStart, plotBounds.right, axisStart, false);
                     }

                     float pixelsPerUnit = labelState.getPixelsPerUnit();
                     // The start offset uses the larger extent while the end offset uses extentB
                     // alone: extentA 8, extentB 5 and 2 pixels per unit give 16 and 10.
                     labelRenderer.drawLabelsOffset(canvas, paint, labelState, categoryAxis, valueAxis, isHorizontal, valueAxis.getStartPoints(), Math.max(labelState.extentA, labelState.extentB) * pixelsPerUnit);
                     double endExtent = labelState.extentB * pixelsPerUnit;
                     labelRenderer.drawLabelsOffset(canvas, paint, labelState, categoryAxis, valueAxis, isHorizontal, valueAxis.getEndPoints(), endExtent);
                  }

                  lineBuffer.built = true;
               }

               // Primary segments are stroked with the category axis line style and secondary ones
               // with the value axis line style, each paint setup applied once per list.
               int primaryCount = lineBuffer.primarySegments.size();
               Segment segment;
               if (primaryCount > 0) {
                  AxisComponent component = scale.getComponent(AxisKind.CATEGORY);
                  LineStyle lineStyle = component.getLineStyle();
                  PaintUtils.apply(lineStyle, paint);

                  for(int j = 0; j < primaryCount; ++j) {
                     segment = lineBuffer.primarySegments.get(j);
                     canvas.drawLine(segment.start.x, segment.start.y, segment.end.x, segment.end.y, paint);
                  }
               }

               int secondaryCount = lineBuffer.secondarySegments.size();
               if (secondaryCount > 0) {
                  AxisComponent component = scale.getComponent(AxisKind.VALUE);
                  LineStyle lineStyle = component.getLineStyle();
                  PaintUtils.apply(lineStyle, paint);

                  for(int j = 0; j < secondaryCount; ++j) {
                     segment = lineBuffer.secondarySegments.get(j);
                     canvas.drawLine(segment.start.x, segment.start.y, segment.end.x, segment.end.y, paint);
                  }
               }
            }

            AxisLabelState labelState;
            if (isHorizontal) {
               labelState = plotArea.getHorizontalLabelState();
            } else {
               labelState = plotArea.getVerticalLabelState();
            }

            axisPair = data.getAxisGroupPair();
            scale = isHorizontal ? axisPair.getPrimaryScale() : axisPair.getSecondaryScale();
            // Without a scale there is nothing to label, but the orientation still counts as done.
            if (scale == null) {
               // Without a scale there are no labels, but the orientation still counts as done
               if (isHorizontal) {
                  horizontalAxisDone = 1;
               } else {
                  verticalAxisDone = 1;
               }
               continue;
            }
            AxisComponent categoryAxis = scale.getComponent(AxisKind.CATEGORY);
            // Category labels come first; value labels follow at the end of this branch whether or
            // not the category axis is hidden.
            if (!LabelRenderer.isHiddenAxis(categoryAxis)) {
               if (!labelState.transposed) {
                  categoryAxis = scale.getComponent(AxisKind.CATEGORY);
                  AxisComponent valueAxis = scale.getComponent(AxisKind.VALUE);
                  short labelMode = labelState.labelMode;
                  // Mode 0 with several levels draws a grid of stacked label rows here; with one
                  // level it falls back to the same level-label drawing used by mode 2.
                  if (labelMode == 0) {
                     if (categoryAxis.getLevelCount() > 1) {
                        AxisLabelState.LabelLayout layout = labelState.layout;
                        Rect axisArea = labelState.axisArea.area;
                        if (axisArea != null) {
                           float tickSize = layout.widths[0];
                           float tickStep = labelState.step;
                           TextLayouts.TextStyle textStyle = TextLayouts.defaultStyle;
                           // A reversed value axis anchors the first label row at the bottom of
                           // the axis area instead of the top.
                           boolean isReversed = categoryAxis.getScale().getComponent(AxisKind.VALUE).getDirection() == Direction.REVERSED;
                           if (isReversed) {
                              // Each label cell is one tick step wide and widths[0] tall, starting
                              // at the left edge of the axis area.
                              labelRenderer.labelBounds.set(axisArea.left, (int)(axisArea.bottom - tickSize), (int)(axisArea.left + tickStep), axisArea.bottom);
                           } else {
                              labelRenderer.labelBounds.set(axisArea.left, axisArea.top, (int)(axisArea.left + tickStep), (int)(tickSize + axisArea.top));
                           }

                           int levelCount = categoryAxis.getLevelCount();
                           int tickCount = categoryAxis.getTickCount();
                           PaintUtils.apply(categoryAxis.getLineStyle(), paint);
                           float lineY1 = axisArea.top;
                           float lineY2 = axisArea.bottom;
                           float lineX = axisArea.left;

                           // Using <= gives tickCount + 1 separator lines, closing both ends of
                           // the tickCount cells spaced one tick step apart.
                           for(int j = 0; j <= tickCount; ++j) {
                              canvas.drawLine(lineX, lineY1, lineX, lineY2, paint);
                              lineX += tickStep;
                           }

                           // First-level labels are rotated -90 degrees when the layout is
                           // reversed and are centered in their cells.
                           textStyle.configure(null, layout.reversed ? -90 : 0, Layout.Alignment.ALIGN_CENTER, Anchor.CENTER, categoryAxis.getTextColor());
                           // Shrinks the text to 90% of the scale left by configure.
                           textStyle.scale *= 0.9F;

                           // First label level
                           for(int j = 0; j < tickCount; ++j) {
                              textStyle.text = categoryAxis.getLabel(1, j);
                              TextLayouts.draw(canvas, labelRenderer.labelBounds, textStyle, false, true);
                              labelRenderer.labelBounds.offset((int)tickStep, 0);
                           }

                           // Deeper levels are always drawn unrotated, whatever the first row
                           // used.
                           textStyle.rotation = 0;
                           int direction = isReversed ? -1 : 1;

                           // Remaining label levels, stacked row by row
                           for(int level = 2; level <= levelCount; ++level) {
                              labelRenderer.labelBounds.left = axisArea.left;
                              Rect labelBounds = labelRenderer.labelBounds;
                              // Each row moves by the previous row's width and takes the current
                              // row's width as its height. With widths 20 and 15 and an area from
                              // 100 to 200: unreversed rows span 100-120 and then 120-135;
                              // reversed rows span 180-200 and then 160-175.
                              labelBounds.top = (int)(labelBounds.top + layout.widths[level - 2] * direction);
                              labelRenderer.labelBounds.right = (int)(labelRenderer.labelBounds.left + tickStep);
                              labelRenderer.labelBounds.bottom = (int)(labelRenderer.labelBounds.top + layout.widths[level - 1]);

                              // Every level draws one label per category tick, stepping the cell
                              // right by the integer part of the tick step.
                              for(int j = 0; j < tickCount; ++j) {
                                 textStyle.text = categoryAxis.getLabel(level, j);
                                 TextLayouts.draw(canvas, labelRenderer.labelBounds, textStyle, false, false);
                                 labelRenderer.labelBounds.offset((int)tickStep, 0);
                              }
                           }
                        }
                     } else {
                        labelRenderer.drawLevelLabels(canvas, paint, categoryAxis, labelState, valueAxis);
                     }
                  } else if (labelMode == 1) {
                     labelRenderer.drawAlternateLabels(canvas, paint, categoryAxis, labelState, valueAxis);
                  } else if (labelMode == 2) {
                     labelRenderer.drawLevelLabels(canvas, paint, categoryAxis, labelState, valueAxis);
                  }
               } else if (labelState.labelMode == 2) {
                  labelRenderer.drawMirroredScale(canvas, paint, scale, labelState);
               } else {
                  labelRenderer.drawScaleAxis(plotArea, canvas, paint, scale, labelState);
               }
            }

            AxisComponent valueAxis = scale.getComponent(AxisKind.VALUE);
            // Value labels are drawn beside the axis when untransposed and with the inverted scale
            // when transposed.
            if (!LabelRenderer.isHiddenAxis(valueAxis)) {
               if (!labelState.transposed) {
                  labelRenderer.drawScaleLabelsSide(canvas, paint, scale, labelState);
               } else {
                  labelRenderer.drawInvertedScale(canvas, paint, scale, labelState);
               }
            }
         }

         // Pie sheets and the other drawn types claim their orientation here, so no later sheet of
         // that orientation is drawn.
         if (isHorizontal) {
            horizontalAxisDone = 1;
         } else {
            verticalAxisDone = 1;
         }
      }

   }
}
