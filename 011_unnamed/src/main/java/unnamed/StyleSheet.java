package unnamed;

import java.util.ArrayList;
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

    /** The style with this name (case ignored), or null. */
    public final SectionSettings find(String name) {
        for (SectionSettings style : styles.values()) {
            if (style.getName().equalsIgnoreCase(name)) {
                return style;
            }
        }
        return null;
    }

    public final ArrayList<SectionSettings> getStyles() {
        return new ArrayList<SectionSettings>(styles.values());
    }

    public final int size() {
        return styles.size();
    }

    public final void dispose() {
        styles.clear();
    }
}
