/*
 * Three planes, each tied to an integer index that fromIndex maps back to its constant.
 */
package unnamed;

import java.util.HashMap;

/**
 * 二维坐标系
 */
public enum AxisPlane {
	/**
	 * x-y平面
	 */
	XY(0),
	/**
	 * z-x平面
	 */
	ZX(1),
	/**
	 * y-z平面
	 */
	YZ(2);
	
	private int index;
	
	AxisPlane(int index) {
		this.index = index;
		// Registered during construction; unknown indices give null from fromIndex.
		ValueMap.byIndex.put(index, this);
	}
	
	public static AxisPlane fromIndex(int index) {
		return ValueMap.byIndex.get(index);
	}
	
	public final int getIndex() {
		return index;
	}
	
	static final class ValueMap {
		private static HashMap<Integer, AxisPlane> byIndex = new HashMap<Integer, AxisPlane>();
	}
}
