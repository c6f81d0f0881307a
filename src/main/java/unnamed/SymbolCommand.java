package unnamed;

import cn.norvavio.moffice.presentation.ui.views.SlideMenuController;

/**
 * The bullet panel's symbol bullets. Index 0 is no bullet; 1 to 7 are the panel's characters in
 * its order.
 */
public final class SymbolCommand extends BulletCommand {

	private static final String[] SYMBOLS = { null, "l", String.valueOf('\uf0a7'), "u", "\u00a1", "p", "\u00fc",
			"\u2022" };

	public SymbolCommand() {
		super("choose bullet styles");
	}

	public final boolean isSymbolSelected(int index) {
		if (index == 0) {
			return isNoneSelected();
		}
		SlideMenuController menu = SlideMenuController.getInstance();
		return menu.getBulletType() == BulletType.TextBulletType_buChar
				&& SYMBOLS[index].equals(menu.getBulletChar());
	}
}
