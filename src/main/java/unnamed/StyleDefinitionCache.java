package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The style definitions a DocumentEditor has resolved, by id, over the built-in ones that every
 * document has: Normal (0), Heading 1 to 9 (1-9), Default Paragraph Font (65), Table Normal (105)
 * and No List (107).
 */
public final class StyleDefinitionCache {
    private static Map<Integer, SectionSettings> defaults;

    private DocumentEditor document;
    private HashMap<Integer, SectionSettings> entries = new HashMap<Integer, SectionSettings>();

    public StyleDefinitionCache(DocumentEditor document) {
        this.document = document;
    }

    public static synchronized Map<Integer, SectionSettings> getDefaults() {
        if (defaults == null) {
            HashMap<Integer, SectionSettings> map = new HashMap<Integer, SectionSettings>();
            SectionSettings normal = new SectionSettings(0, "Normal", SectionSettings.KIND_PARAGRAPH);
            normal.setNextId(0);
            map.put(0, normal);
            for (int level = 1; level <= 9; level++) {
                SectionSettings heading = new SectionSettings(level, "heading " + level, SectionSettings.KIND_PARAGRAPH);
                heading.setBasedOnId(0);
                heading.setNextId(0);
                map.put(level, heading);
            }
            map.put(65, new SectionSettings(65, "Default Paragraph Font", SectionSettings.KIND_CHARACTER));
            map.put(105, new SectionSettings(105, "Table Normal", SectionSettings.KIND_TABLE));
            map.put(107, new SectionSettings(107, "No List", SectionSettings.KIND_LIST));
            defaults = map;
        }
        return defaults;
    }

    /** A copy of the built-in style id for document, or null when there is none. */
    public static SectionSettings createDefault(DocumentEditor document, int id) {
        SectionSettings style = getDefaults().get(id);
        if (style == null) {
            return null;
        }
        SectionSettings copy = (SectionSettings) style.clone();
        copy.setDocument(document);
        return copy;
    }

    /**
     * The cached style id; with fallBack, a built-in style of that id is cached and returned when
     * the document has none.
     */
    public final SectionSettings lookup(int id, boolean fallBack) {
        SectionSettings style = entries.get(id);
        if (style == null && fallBack) {
            style = createDefault(document, id);
            if (style != null) {
                add(style);
            }
        }
        return style;
    }

    public final void add(SectionSettings style) {
        entries.put(style.getId(), style);
    }

    public final void dispose() {
        entries.clear();
        document = null;
    }
}
