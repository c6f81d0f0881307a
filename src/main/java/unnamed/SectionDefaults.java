package unnamed;

/**
 * The page properties a section has when its file gives none: an A4 page (595 x 842 points) with
 * 90-point side margins and 72-point top and bottom margins, one page setup for all pages.
 */
public final class SectionDefaults {
    private static PropertySet properties;

    private SectionDefaults() {
    }

    public static synchronized PropertySet getProperties() {
        if (properties == null) {
            PropertyBag bag = new PropertyBag();
            bag.put(631, new PageMargins(595f, 842f, 90f, 90f, 72f, 72f));
            bag.setBoolean(639, false);
            properties = bag.getFrozen();
        }
        return properties;
    }
}
