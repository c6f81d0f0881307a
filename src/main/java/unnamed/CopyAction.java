package unnamed;

/**
 * Copies the selected shape to the clipboard: HyperlinkActionHandler answers it with a PictureCopy
 * while no text is selected. The shape menu sends it with true, the other menus with false.
 */
public final class CopyAction extends ListLevelAction {
	private final boolean fromShapeMenu;

	public CopyAction() {
		this(false);
	}

	public CopyAction(final boolean fromShapeMenu) {
		this.fromShapeMenu = fromShapeMenu;
	}
}
