/*
 * Shadow style holding one int, max level, under key 566 with default 4095; clone and cloneStyle
 * both return a copy whose properties come from properties.copy().
 */
package unnamed;

/**
 * 阴影特效属性
 */
public final class ShadowProps extends BaseStyle implements Cloneable {
	
	@Override
	public final Object clone() throws CloneNotSupportedException {
		return this.copyProps();
	}
	
	private ShadowProps copyProps() {
		ShadowProps obj = (ShadowProps) super.cloneStyle();
		obj.properties = properties != null ? properties.copy() : null;
		return obj;
	}
	
	@Override
	public final BaseStyle cloneStyle() {
		return copyProps();
	}
	
	/**
	 * 层级
	 */
	public final int getMaxLevel() {
		return properties.getInt(566, 4095);
	}
	
	/**
	 * 设置层级
	 */
	public final void setMaxLevel(int value) {
		properties.setInt(566, value);
	}
}
