/*
 * Checks, item by item, whether the bullet panel's numbering matches what the menu controller
 * reports for the current text.
 */
package unnamed;

import cn.norvavio.moffice.presentation.ui.views.SlideMenuController;

/**
 * The bullet panel's numberings. Index 0 is no bullet; 1 to 7 are the panel's schemes in its
 * order.
 */
public final class NumberCommand extends BulletCommand {

	private static final NumberingScheme[] SCHEMES = { null, NumberingScheme.arabicPeriod,
			NumberingScheme.circleNumDbPlain, NumberingScheme.romanUcPeriod, NumberingScheme.alphaUcPeriod,
			NumberingScheme.alphaLcParenR, NumberingScheme.alphaLcPeriod, NumberingScheme.ea1JpnChsDbPeriod };

	public NumberCommand() {
		super("choose number styles");
	}

	/**
	 * Index 0 asks isNoneSelected; any other index needs an auto-numbered bullet whose scheme is
	 * SCHEMES[index], so 3 needs romanUcPeriod. Only 0 to 7 fit the table.
	 */
	public final boolean isNumberSelected(int index) {
		if (index == 0) {
			return isNoneSelected();
		}
		SlideMenuController menu = SlideMenuController.getInstance();
		return menu.getBulletType() == BulletType.TextBulletType_buAutoNum
				&& menu.getNumberingScheme() == SCHEMES[index];
	}
}
