package unnamed;

/**
 * The spreadsheet's localised month titles (January to August as the date dialogs name them),
 * set by the activity from its string resources, and the sheet's scale at zoom 1.
 */
public final class xy {
	public static String Eq;
	public static String Er;
	public static String Es;
	public static String Et;
	public static String Eu;
	public static String Ev;
	public static String Ew;
	public static String Ex;
	public static float Ey;

	private xy() {
	}
}
