package unnamed;

/** Where a sheet's outline puts its summary rows and columns: below the detail and right of it by default. */
public final class OutlineSettings {
	private boolean summaryBelow = true;
	private boolean summaryRight = true;

	public void setSummaryBelow(boolean summaryBelow) {
		this.summaryBelow = summaryBelow;
	}

	public void setSummaryRight(boolean summaryRight) {
		this.summaryRight = summaryRight;
	}

	public boolean isSummaryBelow() {
		return summaryBelow;
	}

	public boolean isSummaryRight() {
		return summaryRight;
	}
}
