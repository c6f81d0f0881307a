package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The pitch of a font table entry. fromValue maps the codes that registerCode gave
 * (1 fixed, 2 variable, 3 default) back to the member.
 */
public enum PitchType {
    DEFAULT,
    FIXED,
    VARIABLE;

    private static Map<Integer, PitchType> lookup;

    /** Null for a code no member was registered with; throws until initializeLookup has run. */
    public static PitchType fromValue(int code) {
        return lookup.get(code);
    }

    /** Replaces the map, so earlier registrations are dropped. */
    public static void initializeLookup() {
        lookup = new HashMap<Integer, PitchType>();
    }

    public static boolean isInitialized() {
        return lookup != null;
    }

    public final void registerCode(int code) {
        lookup.put(code, this);
    }
}
