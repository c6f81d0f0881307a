package unnamed;

/**
 * Cuts the selected shape: MediaActionHandler copies it to the clipboard and removes it while no
 * text is selected.
 */
public final class CutAction extends ListLevelAction {
}
