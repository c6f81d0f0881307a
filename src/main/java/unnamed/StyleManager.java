package unnamed;

/**
 * A document's paragraph and character styles, starting with the built-in ones, and the ones last
 * applied.
 */
public final class StyleManager extends OwnedNode {
    StyleCache cache = new StyleCache();
    StyleSheet paragraphStyles = new StyleSheet();
    StyleSheet characterStyles = new StyleSheet();

    public StyleManager(UndoManager owner) {
        super(owner);
        for (SectionSettings style : StyleDefinitionCache.getDefaults().values()) {
            if (style.getKind() == SectionSettings.KIND_PARAGRAPH) {
                paragraphStyles.add(style);
            } else if (style.getKind() == SectionSettings.KIND_CHARACTER) {
                characterStyles.add(style);
            }
        }
    }
}
