/*
 * Reads and writes a distance stored under property key 73, defaulting to 0.
 */
package unnamed;

/**
 * 有距离标志的特效样式属性
 */
public class DistanceProps extends BaseStyle {
	
	/**
	 * 距离
	 */
	public final float getDistance() {
		return properties.getFloat(73, 0);
	}
	
	/**
	 * 设置距离
	 */
	public final void setDistance(float value) {
		properties.setFloat(73, value);
	}
}
