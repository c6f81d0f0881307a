/*
 * Holds per-slide flags and a file name as public fields; the constructor starts every flag false,
 * and the name and effect start null.
 */
package unnamed;

/**
 *幻灯片状态类
 */

public final class SlideInfo {
	/**标识是否初始化*/
	public boolean loaded;
	/**存储的文件名*/
	public String fileName = null;
	/**标识是否改动过，true标识改动过*/
	public boolean dirty;
	/**标识是否渲染，true标识渲染*/
	public boolean rendered;
	/**标识是否锁定*/
	public boolean locked;
	/**幻灯片对应的动画*/
	public SlideTransition effect;

	public SlideInfo(){
		loaded = false;
		dirty = false;
		rendered = false;
		locked = false;
	}




}
