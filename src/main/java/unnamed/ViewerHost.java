package unnamed;

/**
 * Marks the activity that hosts the spreadsheet viewer and owns its input dispatch.
 */
public interface ViewerHost {
}
