/*
 * Bends a laid-out glyph run into an arc and writes the result into resultLayout. Each glyph keeps
 * its x, gets a new y from arcOffset, and gets a matrix that rotates it about its own center by
 * the angle from angleOf.
 */
package unnamed;

import android.graphics.Matrix;

/**
 * 弧形效果
 *
 */
public final class ArcTextEffect extends TextWarp {
	@Override
	public void apply(GlyphLayout layout) {
		float[] layoutPositions = layout.getPositions();
		FloatRect layoutFrame = layout.getFrame();
		float[] layoutWidths = layout.getWidths();
		float layoutLineHeight = layout.getLineHeight();

		// Positions hold x,y pairs, so the glyph count is half the array length.
		int layoutCount = layoutPositions.length / 2;
		float halfW = layoutFrame.getWidth() / 2.0f;
		float halfH = layoutFrame.getHeight() / 2.0f;
		// This is the radius of a circle whose chord spans the frame width and rises halfH; for a
		// 200 by 40 frame, halfW 100 and halfH 20 give (10000 + 400) / 40 = 260.
		float curveHeight = (halfW * halfW + halfH * halfH) / (halfH * 2);
		// The arc is centered on the frame's horizontal middle, shifted left by half the first
		// glyph's width.
		float startX = halfW + layoutFrame.getLeft() - layoutWidths[0] / 2.0f;

		float[] newPositions = new float[layoutPositions.length];
		Matrix[] matrices = new Matrix[layoutCount];
		FloatRect newFrame = new FloatRect(layoutFrame);
		float startY;
		// If the first glyph's y lies strictly inside the frame, the arc starts at frame top plus
		// curveHeight; otherwise it starts from that y, minus three quarters of a line height.
		if (layoutPositions[1] < layoutFrame.getBottom() && layoutPositions[1] > layoutFrame.getTop()) {
			startY = layoutFrame.getTop() + curveHeight;
		} else {
			startY = layoutPositions[1] + curveHeight - layoutLineHeight * 3 / 4;
		}

		for (int i = 0; i < layoutCount; ++i) {
			float x = layoutPositions[i * 2] - startX;
			float y = arcOffset(x, curveHeight, false);
			float rotAngle = angleOf(-x, y);
			newPositions[i * 2] = layoutPositions[i * 2];
			newPositions[i * 2 + 1] = y + startY;

			float cx = newPositions[i * 2] + layoutWidths[i] / 2.0f;
			float cy = newPositions[i * 2 + 1] + layoutLineHeight / 2.0f;
			// The matrix is translate(center) · rotate · translate(-center), so each glyph turns
			// about its own center (cx, cy) rather than about the origin.
			matrices[i] = new Matrix();
			matrices[i].setTranslate(cx, cy);
			matrices[i].preRotate(rotAngle + 180.0f);
			matrices[i].preTranslate(-cx, -cy);
		}

		resultLayout.setFrame(newFrame);
		resultLayout.setWidths(layoutWidths);
		resultLayout.setLineHeight(layoutLineHeight);
		resultLayout.setMatrices(matrices);
		resultLayout.setPositions(newPositions);

	}
}
