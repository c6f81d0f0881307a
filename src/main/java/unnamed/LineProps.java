/*
 * Typed accessors for line settings kept in the inherited properties store under keys 54 to 65,
 * each getter applying its own default when the key is unset. copy and clone both return the base
 * cloneStyle result cast to LineProps, without replacing properties with properties.copy().
 */
package unnamed;

/**
 * 直线、曲线属性
 */
public final class LineProps extends BaseStyle {
	
	public final LineProps copy() {
		return (LineProps) super.cloneStyle();
	}
	
	/**
	 * 是否为动画
	 */
	public final boolean isAnimated() {
		// Animated flag at key 65 defaults to false.
		return properties.getBoolean(65, false);
	}
	
	/**
	 * 线宽
	 */
	public final float getBorderWidth() {
		// Defaults when unset: width 6, style 0, repeat 3, radius 9.
		return properties.getFloat(54, 6f);
	}
	
	/**
	 * 线类型
	 */
	public final int getStyleIndex() {
		return properties.getInt(55, 0);
	}
	
	/**
	 * 重复次数
	 */
	public final int getRepeatCount() {
		return properties.getInt(56, 3);
	}
	
	/**
	 * 圆角半径
	 */
	public final float getRadius() {
		return properties.getFloat(57, 9f);
	}
	
	/**
	 * 是否为圆角
	 */
	public final boolean isRounded() {
		return properties.getBoolean(59, false);
	}
	
	/**
	 * 是否启用
	 */
	public final boolean isEnabled() {
		// Enabled is the only flag here that reads true when unset.
		return properties.getBoolean(60, true);
	}
	
	/**
	 * 是否锁定
	 */
	public final boolean isLocked() {
		return properties.getBoolean(61, false);
	}
	
	/**
	 * 是否反转
	 */
	public final boolean isFlipped() {
		return properties.getBoolean(62, false);
	}
	
	/**
	 * 是否被选择
	 */
	public final boolean isSelected() {
		return properties.getBoolean(63, false);
	}
	
	/**
	 * 是否填充
	 */
	public final boolean isFilled() {
		return properties.getBoolean(64, false);
	}
	
	/**
	 * 设置线宽磅值
	 */
	public final void setBorderWidth(float value) {
		properties.setFloat(54, value);
	}
	
	/**
	 * 设置圆角半径
	 */
	public final void setRadius(float value) {
		properties.setFloat(57, value);
	}
	
	/**
	 * 设置长度（磅值）
	 */
	public final void setLength(float value) {
		properties.setFloat(58, value);
	}
	
	@Override
	public final Object clone() throws CloneNotSupportedException {
		// Same path as copy, typed as Object for Cloneable.
		return (LineProps) super.cloneStyle();
	}
	
	/**
	 * 获取长度（磅值）
	 */
	public final float getLength() {
		// Reads key 58 as written by setLength; 0 when never set.
		return properties.getFloat(58, 0);
	}
	
	/**
	 * 设置是否为动画
	 */
	public final void setAnimated(boolean value) {
		properties.setBoolean(65, value);
	}
	
	/**
	 * 设置圆角样式
	 */
	public final void setRounded(boolean value) {
		properties.setBoolean(59, value);
	}
	
	/**
	 * 设置是否启用
	 */
	public final void setEnabled(boolean value) {
		properties.setBoolean(60, value);
	}
	
	/**
	 * 设置是否锁定
	 */
	public final void setLocked(boolean value) {
		properties.setBoolean(61, value);
	}
	
	/**
	 * 设置是否反转
	 */
	public final void setFlipped(boolean value) {
		properties.setBoolean(62, value);
	}
	
	/**
	 * 设置是否选中
	 */
	public final void setSelected(boolean value) {
		properties.setBoolean(63, value);
	}
	
	/**
	 * 设置是否为填充
	 */
	public final void setFilled(boolean value) {
		properties.setBoolean(64, value);
	}
	
	/**
	 * 设置线型
	 */
	public final void setStyleIndex(int style) {
		// Stores the raw index with no range check, so getStyleIndex returns whatever was set.
		properties.setInt(55, style);
	}
	
	/**
	 * 设置重复次数
	 */
	public final void setRepeatCount(int value) {
		// Stored as an int with no bounds check; unset reads as 3.
		properties.setInt(56, value);
	}
}
