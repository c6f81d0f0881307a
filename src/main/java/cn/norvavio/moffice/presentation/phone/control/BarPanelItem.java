package cn.norvavio.moffice.presentation.phone.control;

/**
 * An item of a bar panel: the label and the icon that its view shows.
 */
public final class BarPanelItem {

	private BarPanelItem() {
	}

	public static final class ItemInfo {
		/** A label resource, or -1 for none. */
		public final int titleRes;
		public final int iconRes;

		public ItemInfo(int titleRes, int iconRes) {
			this.titleRes = titleRes;
			this.iconRes = iconRes;
		}
	}
}
