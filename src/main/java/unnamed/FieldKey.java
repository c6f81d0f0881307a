package unnamed;

/**
 * The name of a part within a package, an absolute path such as "/word/document.xml". Two keys
 * are equal when their names are equal ignoring case, as part names are.
 */
public final class FieldKey {

    private final String name;

    public FieldKey(String name) {
        this.name = name.startsWith("/") ? name : "/" + name;
    }

    public final String getName() {
        return name;
    }

    /** The text after the last dot of the name, without the dot; "" when there is none. */
    public final String getExtension() {
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        return dot > slash ? name.substring(dot + 1) : "";
    }

    /** The name as a zip entry name, without the leading "/". */
    public final String getEntryName() {
        return name.substring(1);
    }

    /** The name of the part that holds this part's relationships: "/word/_rels/document.xml.rels". */
    public final FieldKey getRelationshipsKey() {
        int slash = name.lastIndexOf('/');
        return new FieldKey(name.substring(0, slash + 1) + "_rels/" + name.substring(slash + 1) + ".rels");
    }

    /** Resolves a relationship target, relative to this part's folder unless it starts with "/". */
    public final FieldKey resolve(String target) {
        if (target.startsWith("/")) {
            return new FieldKey(target);
        }
        String base = name.substring(0, name.lastIndexOf('/') + 1);
        java.util.LinkedList<String> segments = new java.util.LinkedList<String>();
        for (String segment : (base + target).split("/")) {
            if (segment.length() == 0 || segment.equals(".")) {
                continue;
            }
            if (segment.equals("..")) {
                if (!segments.isEmpty()) {
                    segments.removeLast();
                }
            } else {
                segments.add(segment);
            }
        }
        StringBuilder resolved = new StringBuilder();
        for (String segment : segments) {
            resolved.append('/').append(segment);
        }
        return new FieldKey(resolved.toString());
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof FieldKey && ((FieldKey) obj).name.equalsIgnoreCase(name);
    }

    @Override
    public final int hashCode() {
        return name.toLowerCase(java.util.Locale.ENGLISH).hashCode();
    }

    @Override
    public final String toString() {
        return name;
    }
}
