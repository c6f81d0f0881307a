package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The font family of a font table entry. fromValue maps the codes that registerCode gave
 * (1 decorative to 6 auto) back to the member.
 */
public enum FamilyType {
    DECORATIVE,
    MODERN,
    ROMAN,
    SCRIPT,
    SWISS,
    AUTO;

    private static Map<Integer, FamilyType> lookup;

    /** Null for a code no member was registered with; throws until initializeLookup has run. */
    public static FamilyType fromValue(int code) {
        return lookup.get(code);
    }

    /** Replaces the map, so earlier registrations are dropped. */
    public static void initializeLookup() {
        lookup = new HashMap<Integer, FamilyType>();
    }

    public static boolean isInitialized() {
        return lookup != null;
    }

    public final void registerCode(int code) {
        lookup.put(code, this);
    }
}
