package unnamed;

/**
 * A sheet's page layout as the file stores it: the header and footer text, the page margins in
 * inches, the centering on the page, and the sheet's PrintSetup.
 */
public final class HeaderFooter {
	private final PrintSetup printSetup = new PrintSetup();
	private String headerText;
	private String footerText;
	private double topMargin = 0.75;
	private double rightMargin = 0.7;
	private double bottomMargin = 0.75;
	private double leftMargin = 0.7;
	private boolean horizontallyCentered;
	private boolean verticallyCentered;

	public final PrintSetup getPrintSetup() {
		return printSetup;
	}

	public final void setHeaderText(String text) {
		headerText = text;
	}

	public final void setFooterText(String text) {
		footerText = text;
	}

	/** The header of odd pages, which is every page's unless the file sets even ones apart. */
	public final String getOddHeader() {
		return headerText;
	}

	public final String getOddFooter() {
		return footerText;
	}

	public final String getHeader() {
		return headerText;
	}

	public final String getFooter() {
		return footerText;
	}

	public final void setTopMargin(double inches) {
		topMargin = inches;
	}

	public final void setRightMargin(double inches) {
		rightMargin = inches;
	}

	public final void setBottomMargin(double inches) {
		bottomMargin = inches;
	}

	public final void setLeftMargin(double inches) {
		leftMargin = inches;
	}

	public final void setHorizontallyCentered(boolean centered) {
		horizontallyCentered = centered;
	}

	public final void setVerticallyCentered(boolean centered) {
		verticallyCentered = centered;
	}

	public final double getTopMargin() {
		return topMargin;
	}

	public final double getRightMargin() {
		return rightMargin;
	}

	public final double getBottomMargin() {
		return bottomMargin;
	}

	public final double getLeftMargin() {
		return leftMargin;
	}

	public final boolean isHorizontallyCentered() {
		return horizontallyCentered;
	}

	public final boolean isVerticallyCentered() {
		return verticallyCentered;
	}
}
