package unnamed;

/**
 * Turns the selected paragraphs into a bulleted list, or back into plain paragraphs; the
 * toolbar's bullet button sends it.
 */
public final class ListPanelAction extends ListLevelAction {
}
