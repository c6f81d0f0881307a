/*
 * Typed accessors over the inherited properties store for a glow effect, using keys 220 to 231
 * plus the distance key from DistanceProps. Each getter supplies its own default when the key is
 * unset. clone, cloneStyle and copy all route through copy, which also gives the clone the result
 * of properties.copy().
 */
package unnamed;

/**
 * 发光特效属性
 */
public final class GlowProps extends DistanceProps implements Cloneable {
	
	public final void setAxis(AxisPlane value) {
		// Stores the enum constant itself, which getAxis casts back.
		properties.setObject(226, value);
	}
	
	@Override
	public final BaseStyle cloneStyle() {
		return copy();
	}
	
	public final GlowProps copy() {
		GlowProps obj = (GlowProps) super.cloneStyle();
		// Replaces the field taken from the base clone with properties.copy(); a null store stays
		// null.
		obj.properties = properties != null ? properties.copy() : null;
		return obj;
	}
	
	public final float getOffset() {
		return properties.getFloat(220, 0);
	}
	
	/**
	 * 水平缩放因子
	 */
	public final float getScaleX() {
		// Unset reads as 65536; the int default widens to float.
		return properties.getFloat(221, 65536);
	}
	
	public final float getBlurRadius() {
		return properties.getFloat(222, 5f);
	}
	
	/**
	 * 水平之间距离
	 */
	public final float getSpacing() {
		return properties.getFloat(223, 12700);
	}
	
	/**
	 * 垂直偏移量
	 */
	public final float getOffsetY() {
		return properties.getFloat(224, 0);
	}
	
	public final float getPlacement() {
		return properties.getFloat(225, 457200);
	}
	
	/**
	 * 未设置时为XY平面
	 */
	public final AxisPlane getAxis() {
		Object value = properties.getObject(226);
		// An unset key reads as XY; any stored object is cast, so only AxisPlane values belong at
		// key 226.
		return value == null ? AxisPlane.XY : (AxisPlane) value;
	}
	
	/**
	 * 阶梯
	 */
	public final int getSteps() {
		// Steps are kept as an int under key 227, default 0.
		return properties.getInt(227, 0);
	}
	
	public final boolean isMirrored() {
		return properties.getBoolean(228, false);
	}
	
	public final boolean isSingle() {
		return properties.getBoolean(229, false);
	}
	
	public final boolean isVisibleEdge() {
		// Unlike the other flags here, an unset visible-edge flag reads as true.
		return properties.getBoolean(230, true);
	}
	
	/**
	 * 缩放等比例
	 */
	public final boolean isLockedAspect() {
		return properties.getBoolean(231, false);
	}
	
	public final void setOffset(float value) {
		properties.setFloat(220, value);
	}
	
	/**
	 * 水平缩放因子
	 */
	public final void setScaleX(float value) {
		properties.setFloat(221, value);
	}
	
	public final void setBlurRadius(float value) {
		properties.setFloat(222, value);
	}
	
	/**
	 * 水平之间距离
	 */
	public final void setSpacing(float value) {
		properties.setFloat(223, value);
	}
	
	/**
	 * 垂直偏移量
	 */
	public final void setOffsetY(float value) {
		properties.setFloat(224, value);
	}
	
	public final void setPlacement(float value) {
		properties.setFloat(225, value);
	}
	
	@Override
	public final Object clone() throws CloneNotSupportedException {
		return copy();
	}
	
	public final void setMirrored(boolean value) {
		properties.setBoolean(228, value);
	}
	
	public final void setSingle(boolean value) {
		properties.setBoolean(229, value);
	}
	
	public final void setVisibleEdge(boolean value) {
		properties.setBoolean(230, value);
	}
	
	/**
	 * 缩放等比例
	 */
	public final void setLockedAspect(boolean value) {
		properties.setBoolean(231, value);
	}
	
	public final void setSteps(int value) {
		properties.setInt(227, value);
	}
}
