/*
 * Plain data holder for one history entry, filled by DocHistoryManager.loadRecent. The Date fields
 * start at the epoch and layoutMode at NONE, so those are never null unless assigned; type starts
 * null.
 */
package unnamed;

import java.util.Date;

public final class DocHistoryItem {
	/**
	 * 布局模式
	 */
	public LayoutMode layoutMode = LayoutMode.NONE;
	/**
	 * 布局缩放比
	 */
	public float layoutScale;
	/**
	 * 路径
	 */
	public String path;
	/**
	 * 类型
	 */
	public DocType type;
	/**
	 * 文件上次修改时间
	 */
	public Date modifyTime = new Date(0);
	/**
	 * 上次打开时间
	 */
	public Date openTime = new Date(0);
	/**
	 * 上次关闭时间
	 */
	public Date closeTime = new Date(0);
	
	/**
	 * loadRecent matches these names with valueOf against the stored type string after uppercasing
	 * it.
	 */
	public enum DocType{
		FOLDER,
		FILE
	}
	
	public enum LayoutMode{
		NONE,
		PAGE,
		WEB
	}

	@Override
	public String toString() {
		return "path:" + path + ", type:" + type + ", modifyTime:" + modifyTime
				+ ", openTime:" + openTime
				+ ", closeTime:" + closeTime
				+ ", layoutmode:" + layoutMode + ", layoutscale:" + layoutScale;
	}
}
