/*
 * Mutable holder for a positioned glyph run: frame, per-glyph widths, line height, rotation
 * matrices and flat x,y positions. Setters store the given array references and getters return
 * those same arrays, so changes a caller makes to them show up here.
 */
package unnamed;

import android.graphics.Matrix;

/**
 * 该类定义了一个排列好的字符集，包含了每个字符在横向和纵向的位置，以及其对应的旋转矩阵信息
 *
 */
public final class GlyphLayout {
	private String label;
	private FloatRect frame;
	private float[] widths;
	private float lineHeight;
	private Matrix[] matrices;
	/**
	 * ArcTextEffect reads this as x,y pairs in step with widths and matrices, so its length is
	 * twice theirs.
	 */
	private float[] positions;

	/**
	 * 设置写入当前字符集所占矩形区域
	 */
	public void setFrame(FloatRect aValue) {
		this.frame = aValue;
	}

	/**
	 * 获取当前字符集名称
	 */
	public String getLabel() {
		return this.label;
	}

	/**
	 * 
	 * 获取当前字符集中每个字符的宽度
	 */
	public float[] getWidths() {
		return this.widths;
	}

	/**
	 * 获取当前字符集中每个字符的位置信息-存储格式：x1, y1, x2, y2,
	 * …，xn，yn，其中xn代表第n个字符的横向位置，yn代表第n个字符的纵向位置
	 */
	public float[] getPositions() {
		return this.positions;
	}

	/**
	 * 获取当前字符集的矩阵信息
	 */
	public Matrix[] getMatrices() {
		return this.matrices;
	}

	/**
	 * 获取当前字符集所覆盖写入矩形区域
	 */
	public FloatRect getFrame() {
		return this.frame;
	}

	public void setMatrices(Matrix[] aMatrices) {
		this.matrices = aMatrices;
	}

	public void setPositions(float[] aPositions) {
		this.positions = aPositions;
	}

	public void setLineHeight(float value) {
		this.lineHeight = value;
	}

	/**
	 * Stores the array itself, so later writes to it by the caller change this layout.
	 */
	public void setWidths(float[] anArrayList) {
		this.widths = anArrayList;
	}

	public void setLabel(String value) {
		this.label = value;
	}

	/**
	 * 获取行高
	 */
	public float getLineHeight() {
		return this.lineHeight;
	}
}
