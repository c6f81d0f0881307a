/*
 * Draws a horizontal paragraph ruler. It paints a gray strip with a white band between the left
 * and right margins, numbered major marks with three minor ticks each, and pentagon markers for
 * the hanging, first-line and right indents. Most setters convert their argument with
 * ScaleUtil.scale using the current scale, so setScale or setTextEditor must run before them.
 * onSizeChanged fills in unset margins and interval and rebuilds the marker paths when the height
 * changes. onDraw shifts everything by the scroll offset and ticks outward from the left margin in
 * both directions.
 */
package jp.velberia.officekdrive.writer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import jp.velberia.officekdrive.writer.Writer;

import unnamed.ScaleUtil;

public class BorderRulerView extends View {
    /**
     * Initial width used only by onSizeChanged to derive the default interval and margins;
     * computeRulerWidth replaces it on every draw.
     */
    private float rulerWidth = 320;
    private float rulerHeight;

    private float interval;
    private float scrollX;
    private float textSize = 10;

    private float scale;
    private TextEditor textEditor;
    /**
     * -1 marks an unset margin; onSizeChanged replaces it with a position three intervals in from
     * the matching edge.
     */
    private float leftMargin = -1;
    private float rightMargin = -1;
    private float intervalValue = 1;
    private Path firstLineIndentPath;
    private Path rightIndentPath;
    private Path hangingIndentPath;
    private Paint textPaint = new Paint();
    private Paint fillPaint;
    private Paint whitePaint;
    private Paint tickPaint;
    private Paint outlinePaint;

    private Paint indentPaint;

    private float indicatorHeight;

    /**
     * A null indent leaves its marker at the bare margin.
     */
    private Float firstLineIndent;
    private Float hangingIndent;
    private Float rightIndent;

    public BorderRulerView(Context context) {
	this(context, null);
    }

    public BorderRulerView(Context context, AttributeSet attrs) {
	this(context, attrs, 0);
    }

    public BorderRulerView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	textPaint.setAntiAlias(true);
	textPaint.setColor(Color.BLACK);
	textPaint.setStyle(Style.STROKE);
	textPaint.setTextSize(this.textSize);
	textPaint.setTextAlign(Paint.Align.CENTER);

	fillPaint = new Paint();
	fillPaint.setStyle(Style.FILL);
	fillPaint.setColor(Color.GRAY);

	whitePaint = new Paint(fillPaint);
	whitePaint.setColor(Color.WHITE);

	indentPaint = new Paint(whitePaint);
	indentPaint.setAntiAlias(true);
	indentPaint.setColor(0xffeeeeee);

	tickPaint = new Paint();
	tickPaint.setStyle(Style.STROKE);

	outlinePaint = new Paint(tickPaint);
	outlinePaint.setAntiAlias(true);

	hangingIndentPath = new Path();
	rightIndentPath = new Path();
	firstLineIndentPath = new Path();

    }

    /**
     * The width spans the editor plus the Writer's balloon view, so ticks run on past the page
     * into that area; this needs setTextEditor called first and a Writer as the context.
     */
    private float computeRulerWidth() {
	int textEditorWidth = textEditor.getWidth();
	Writer ctx = (Writer) getContext();
	rulerWidth = ctx.getBalloonView().getWidth() + textEditorWidth;
	return rulerWidth;
    }

    /**
     * Each pass covers one major interval starting at the left margin and stops once a mark would
     * reach the ruler width; an interval of 40 gives minor ticks at +10, +20 (taller) and +30.
     */
    private void drawTicks(Canvas canvas, boolean shortTick, float interval) {
	float tickInterval = interval / 4;
	float resWidth = computeRulerWidth();
	for (int i = 0;; i++) {
	    float left = leftMargin + i * interval;
	    if (left >= resWidth) {
		break;
	    }
	    // The mark at the margin is zero and gets no label; with shortTick each label counts two
	    // units because the interval was doubled.
	    if (i != 0) {
		int stringNumber = (int) (intervalValue * i * (shortTick ? 2
		        : 1));
		// ascent is negative, so this baseline sits half the text height below the midline,
		// centring the digits vertically.
		canvas.drawText("" + stringNumber, left,
		        (rulerHeight - textPaint.ascent()) / 2, textPaint);
	    }
	    for (int j = 1; j < 4; j++) {
		// The middle quarter gets a tick half the text size tall and the outer quarters a tick a
		// quarter of it, all centred on the midline.
		if (j % 2 == 0) {
		    canvas.drawLine(left + j * tickInterval, (rulerHeight - textSize / 2) / 2, left + j
		            * tickInterval, (rulerHeight + textSize / 2) / 2, tickPaint);
		} else {
		    canvas.drawLine(left + j * tickInterval, (rulerHeight - textSize / 4) / 2, left + j
		            * tickInterval, (rulerHeight + textSize / 4) / 2, tickPaint);
		}
	    }

	}
    }

    public final RectF getMarginBounds() {
	return new RectF(leftMargin, (rulerHeight - indicatorHeight) / 2, rightMargin,
	        (rulerHeight + indicatorHeight) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);
	canvas.drawColor(0xffcccccc);
	canvas.save();
	// Translating once here makes every later coordinate scroll with the editor; the matching
	// restore is the last call in the method.
	canvas.translate(scrollX, 0);
	canvas.drawRect(0, (rulerHeight - indicatorHeight) / 2,
	        computeRulerWidth() + 10, (rulerHeight + indicatorHeight) / 2, fillPaint);
	canvas.drawRect(getMarginBounds(), whitePaint);
	{
	    boolean shortTick = false;
	    // When marks fall closer than 2.5 text heights, every other one is kept so labels don't
	    // crowd: interval 12 with text size 6 becomes 24, labelled 2, 4, 6.
	    if (interval < textSize * 2.5f) {
		shortTick = true;
	    }
	    float realInterval = interval * (shortTick ? 2 : 1);
	    float tickInterval = realInterval / 4;
	    // Mirror of drawTicks that walks left from the margin until it reaches the view's left
	    // edge, ticking at negative offsets.
	    for (int i = 0;; i++) {
		float left = leftMargin - i * realInterval;
		if (left <= 0) {
		    break;
		}
		if (i != 0) {
		    int stringNumber = (int) (intervalValue * i * (shortTick ? 2
			    : 1));
		    canvas.drawText("" + stringNumber, left,
			    (rulerHeight - textPaint.ascent()) / 2, textPaint);
		}
		for (int j = 1; j < 4; j++) {
		    if (j % 2 == 0) {
			canvas.drawLine(left - j * tickInterval, (rulerHeight - textSize / 2) / 2,
			        left - j * tickInterval, (rulerHeight + textSize / 2) / 2, tickPaint);
		    } else {
			canvas.drawLine(left - j * tickInterval, (rulerHeight - textSize / 4) / 2,
			        left - j * tickInterval, (rulerHeight + textSize / 4) / 2, tickPaint);
		    }
		}

	    }

	    drawTicks(canvas, shortTick, realInterval);
	}
	float fillY = 0;
	{
	    canvas.save();
	    // fillY carries the hanging indent, so the first-line marker below is placed relative to
	    // it, not to the margin alone.
	    if (hangingIndent != null) {
		fillY = hangingIndent;
		canvas.translate(leftMargin + hangingIndent, 0);
		canvas.drawPath(hangingIndentPath, indentPaint);
		canvas.drawPath(hangingIndentPath, outlinePaint);
	    } else {
		canvas.translate(leftMargin, 0);
		canvas.drawPath(hangingIndentPath, indentPaint);
		canvas.drawPath(hangingIndentPath, outlinePaint);
	    }
	    canvas.restore();
	    canvas.save();
	    if (firstLineIndent != null) {
		canvas.translate(fillY + (leftMargin + firstLineIndent), 0);
		canvas.drawPath(firstLineIndentPath, indentPaint);
		canvas.drawPath(firstLineIndentPath, outlinePaint);
	    } else {
		canvas.translate(fillY + leftMargin, 0);
		canvas.drawPath(firstLineIndentPath, indentPaint);
		canvas.drawPath(firstLineIndentPath, outlinePaint);
	    }
	    canvas.restore();
	    canvas.save();

	    // The right indent is measured inward from the right margin, hence the subtraction.
	    if (rightIndent != null) {
		canvas.translate(rightMargin - rightIndent, 0);
		canvas.drawPath(rightIndentPath, indentPaint);
		canvas.drawPath(rightIndentPath, outlinePaint);
	    } else {

		canvas.translate(rightMargin, 0);
		canvas.drawPath(rightIndentPath, indentPaint);
		canvas.drawPath(rightIndentPath, outlinePaint);
	    }
	    canvas.restore();
	}
	canvas.restore();
    }

    /**
     * Width takes whatever the parent offers; height defaults to 20 pixels unless the spec fixes
     * or caps it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(20, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	super.onSizeChanged(w, h, oldw, oldh);
	float rw = this.rulerWidth;
	float rh = h;
	// setScale leaves the interval positive, so this default of 21 divisions across the ruler
	// width applies only when no scale was set.
	if (interval <= 0) {
	    interval = rw / 21;
	}
	// A width of 320 gives an interval of about 15.2, a left margin of about 45.7 and a right
	// margin of about 274.3.
	if (leftMargin < 0) {
	    leftMargin = interval * 3;
	}
	if (rightMargin < 0) {
	    rightMargin = rw - interval * 3;
	}
	// Paths and text size depend only on the height, so they are rebuilt when it differs from the
	// stored ruler height, which is updated last. A height of 20 gives indicator height 10 and
	// text size 6, overriding any setTextSize value.
	if (rh != rulerHeight) {
	    indicatorHeight = rh / 2;
	    textSize = indicatorHeight * 0.6f;
	    textPaint.setTextSize(textSize);
	    firstLineIndentPath.reset();
	    // First-line marker: the tip sits on the midline pointing down and the body rises above
	    // the band; at height 20 the points are (0,10), (-3,7), (-3,3.8), (3,3.8) and (3,7).
	    firstLineIndentPath.moveTo(0, rh / 2);
	    firstLineIndentPath.lineTo(-textSize / 2, (rh - textSize) / 2);
	    firstLineIndentPath.lineTo(-textSize / 2, (rh - indicatorHeight) / 2 - textSize / 5);

	    firstLineIndentPath.lineTo(textSize / 2, (rh - indicatorHeight) / 2 - textSize / 5);

	    firstLineIndentPath.lineTo(textSize / 2, (rh - textSize) / 2);

	    firstLineIndentPath.close();

	    hangingIndentPath.reset();
	    // The hanging marker is the same shape flipped: tip pointing up and body below the band,
	    // reaching 15.6 at height 20.
	    hangingIndentPath.moveTo(0, rh / 2);
	    hangingIndentPath.lineTo(-textSize / 2, (rh + textSize) / 2);

	    hangingIndentPath.lineTo(-textSize / 2, (rh + indicatorHeight) / 2 + textSize / 10);

	    hangingIndentPath.lineTo(textSize / 2, (rh + indicatorHeight) / 2 + textSize / 10);

	    hangingIndentPath.lineTo(textSize / 2, (rh + textSize) / 2);

	    hangingIndentPath.close();

	    rightIndentPath.reset();
	    // The right marker copies the hanging pentagon before the open box below it is appended,
	    // so only the hanging marker carries that box, filled down to the bottom edge.
	    rightIndentPath.addPath(hangingIndentPath);
	    hangingIndentPath.moveTo(-textSize / 2, (rh + indicatorHeight) / 2 + textSize / 10);
	    hangingIndentPath.lineTo(-textSize / 2, rh);

	    hangingIndentPath.lineTo(textSize / 2, rh);

	    hangingIndentPath.lineTo(textSize / 2, (rh + indicatorHeight) / 2 + textSize / 10);

	    rulerHeight = rh;
	}
    }

    /**
     * Values are converted at call time, so a later scale change does not rescale indents already
     * set; null clears the indent.
     */
    public void setFirstLineIndent(Float firstLineIndent) {
	this.firstLineIndent = firstLineIndent;
	if (firstLineIndent != null) {
	    this.firstLineIndent = ScaleUtil.scale(firstLineIndent, scale);
	}
    }

    public void setHangingIndent(Float hangingIndent) {
	this.hangingIndent = hangingIndent;
	if (this.hangingIndent != null) {
	    this.hangingIndent = ScaleUtil.scale(hangingIndent, scale);
	}
    }

    public void setInterval(float paramFloat) {
	this.interval = paramFloat;
    }

    public void setIntervalValue(float intervalValue) {
	this.intervalValue = intervalValue;
    }

    public void setLeftMargin(float paramFloat) {
	this.leftMargin = ScaleUtil.scale(paramFloat, this.scale);
    }

    public void setRightIndent(Float rightIndent) {
	this.rightIndent = rightIndent;
	if (this.rightIndent != null) {
	    this.rightIndent = ScaleUtil.scale(rightIndent, scale);

	}
    }

    public void setRightMargin(float paramFloat) {
	this.rightMargin = ScaleUtil.scale(paramFloat, this.scale);
    }

    public void setRulerWidth(float rulerWidth) {
	this.rulerWidth = ScaleUtil.scale(rulerWidth, this.scale);
    }

    /**
     * Replaces any interval from setInterval with 28.35 times the scaled unit.
     */
    public void setScale(float paramFloat) {
	this.scale = paramFloat;
	float scale = ScaleUtil.scale(1f, this.scale);
	this.interval = scale * 28.35f;
    }

    /**
     * Applied as the horizontal translation in onDraw.
     */
    public void setScroll_X(float paramFloat) {
	this.scrollX = paramFloat;
    }

    /**
     * The editor's zoom becomes the scale, which also resets the interval.
     */
    public void setTextEditor(TextEditor paramTextEditor) {
	this.textEditor = paramTextEditor;
	float zoom = this.textEditor.getZoomController().zoom;
	setScale(zoom);
    }

    /**
     * onSizeChanged overwrites this whenever the height changes.
     */
    public void setTextSize(float paramFloat) {
	this.textSize = paramFloat;
	this.textPaint.setTextSize(paramFloat);
    }
}
