package unnamed;

import java.util.List;

/**
 * The slide layouts of one slide master, by part name, in the order the master lists them
 * (p:sldLayoutIdLst): as a rule the title layout first, then title and content.
 */
public final class LayoutInfo {
	private final String masterName;

	private final List<String> layoutNames;

	public LayoutInfo(final String masterName, final List<String> layoutNames) {
		this.masterName = masterName;
		this.layoutNames = layoutNames;
	}

	public final String getMasterName() {
		return masterName;
	}

	public final int getCount() {
		return layoutNames.size();
	}

	/** The index-th layout's part name, or null past the last one. */
	public final String getName(final int index) {
		return index >= 0 && index < layoutNames.size() ? layoutNames.get(index) : null;
	}
}
