package unnamed;

import java.util.LinkedHashMap;

/**
 * A document's style definitions by id, in the order they were added.
 */
public final class StyleSheet {
    private LinkedHashMap<Integer, SectionSettings> styles = new LinkedHashMap<Integer, SectionSettings>();

    public final void add(SectionSettings style) {
        styles.put(style.getId(), style);
    }

    public final SectionSettings get(int id) {
        return styles.get(id);
    }

    public final void dispose() {
        styles.clear();
    }
}
