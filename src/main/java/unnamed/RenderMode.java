package unnamed;

/** A page drawn for play shows the page alone; one drawn for editing also frames its selection. */
public enum RenderMode {
    PLAY,
    EDIT
}
