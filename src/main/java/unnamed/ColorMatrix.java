/*
 * Holds a 4x5 color transform as 20 row-major floats, five per row, starting as identity or
 * copied, and composed by multiply.
 */
package unnamed;

/**
 * 颜色矩阵，用于颜色特效变换，一共4x5。
 */
public final class ColorMatrix {
	
	/**
	 * 矩阵值
	 */
	public final float[] values = new float[20];
	
	/**
	 * 构造默认单位矩阵
	 */
	public ColorMatrix() {
		reset();
	}
	
	/**
	 * 拷贝指定颜色矩阵的值
	 */
	public ColorMatrix(ColorMatrix src) {
		System.arraycopy(src.values, 0, values, 0, 20);
	}
	
	/**
	 * 设置矩阵值
	 */
	public ColorMatrix(float[] src) {
		System.arraycopy(src, 0, values, 0, 20);
	}
	
	/**
	 * 设置为单位矩阵
	 */
	private void reset() {
		final float[] m = values;
		// Entry 0 is skipped because the next line sets it; the diagonal 0, 6, 12, 18 becomes 1.
		for (int i = 19; i > 0; i--)
			m[i] = 0;
		m[18] = m[12] = m[6] = m[0] = 1;
	}
	
	/**
	 * 矩阵乘法
	 */
	public final void multiply(final ColorMatrix matrix) {
		float[] tmp = matrix == this || this == this ? new float[20]
				: this.values;
		
		final float[] a = matrix.values;
		final float[] b = this.values;
		
		int index = 0, position = 0;
		for (int y = 0; y < 4; y++) {
			for (int x = 0; x < 4; x++) {
				tmp[index++] = a[position + 0] * b[x + 0] + a[position + 1]
						* b[x + 5] + a[position + 2] * b[x + 10] + a[position
						+ 3] * b[x + 15];
			}
			// The offset column is matrix's row times this matrix's offsets plus matrix's own
			// offset, so the product applies this first, then matrix.
			tmp[index++] = a[position + 0] * b[4] + a[position + 1] * b[9]
					+ a[position + 2] * b[14] + a[position + 3] * b[19]
					+ a[position + 4];
			position += 5;
		}
		
		// Copies the product from the scratch buffer into values.
		if (tmp != this.values)
			System.arraycopy(tmp, 0, this.values, 0, 20);
	}
	
	/**
	 * 设置矩阵值
	 */
	public final void set(final float[] src) {
		System.arraycopy(src, 0, values, 0, 20);
	}
}
