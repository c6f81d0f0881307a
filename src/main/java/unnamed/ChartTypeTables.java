package unnamed;

/**
 * The style grid's tables by group (see ChartType.isGroup1 to isGroup8), built from the family
 * tables of ChartTypeResources. A group's icon table has one row per grid cell and one column per
 * type of its types array. Bubble types are routed to the scatter group but have no column of their
 * own there, so their list stays empty; a pie has no grid rows at all.
 */
public final class ChartTypeTables {
	public static final ChartType[] group1Types = ChartTypeResources.lineTypes;
	public static final int[][] group1Icons = ChartTypeResources.lineIcons;

	public static final ChartType[] group2Types =
			join(ChartTypeResources.columnTypes, ChartTypeResources.stackedTypes);
	public static final int[][] group2Icons =
			joinRows(ChartTypeResources.columnIcons, ChartTypeResources.stackedIcons);

	public static final ChartType[] group3Types = { ChartType.PIE };
	public static final int[][] group3Icons = ChartTypeResources.emptyIcons;

	public static final ChartType[] group4Types = ChartTypeResources.scatterTypes;
	public static final int[][] group4Icons = ChartTypeResources.scatterIcons;

	public static final ChartType[] group6Types = ChartTypeResources.areaTypes;
	public static final int[][] group6Icons = ChartTypeResources.areaIcons;

	public static final ChartType[] group7Types = ChartTypeResources.radarTypes;
	public static final int[][] group7Icons = ChartTypeResources.radarIcons;

	public static final ChartType[] group8Types = ChartTypeResources.doughnutTypes;
	public static final int[][] group8Icons = ChartTypeResources.doughnutIcons;

	private ChartTypeTables() {
	}

	private static ChartType[] join(ChartType[] first, ChartType[] second) {
		ChartType[] joined = new ChartType[first.length + second.length];
		System.arraycopy(first, 0, joined, 0, first.length);
		System.arraycopy(second, 0, joined, first.length, second.length);
		return joined;
	}

	/** Row i of the result is row i of the first table followed by row i of the second. */
	private static int[][] joinRows(int[][] first, int[][] second) {
		int[][] joined = new int[first.length][];
		for (int i = 0; i < first.length; i++) {
			joined[i] = new int[first[i].length + second[i].length];
			System.arraycopy(first[i], 0, joined[i], 0, first[i].length);
			System.arraycopy(second[i], 0, joined[i], first[i].length, second[i].length);
		}
		return joined;
	}
}
