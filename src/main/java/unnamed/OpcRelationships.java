/*
 * Keeps an ordered list of relationships, looks them up by id or type, adds new ones with
 * generated ids, and writes the list out as a relationships part. Lookups are linear scans, so the
 * order of addition decides which match comes first and the order of the elements in toXml.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The relationships of a package or a part, in the order they were read or added. New ids are
 * "rId" plus the first free number.
 */
public class OpcRelationships implements Iterable<PartRelation> {

    protected final List<PartRelation> relations = new ArrayList<PartRelation>();

    public final int size() {
        return relations.size();
    }

    public PartRelation get(int index) {
        return relations.get(index);
    }

    /**
     * Returns the first relationship whose id equals the given one, or null when none does; a null
     * id never matches.
     */
    public final PartRelation getById(String id) {
        for (PartRelation relation : relations) {
            if (relation.getId().equals(id)) {
                return relation;
            }
        }
        return null;
    }

    public final List<PartRelation> getByType(String type) {
        List<PartRelation> found = new ArrayList<PartRelation>();
        for (PartRelation relation : relations) {
            if (relation.getType().equals(type)) {
                found.add(relation);
            }
        }
        return found;
    }

    /** Adds a relationship; a null id gets the next free "rIdN". */
    public final PartRelation add(String id, String type, String target, RelationshipType targetMode) {
        if (id == null) {
            // The search starts at size plus one and counts up past ids already taken; with rId1
            // and rId3 present it tries rId3 first, then settles on rId4.
            int n = relations.size() + 1;
            while (getById("rId" + n) != null) {
                n++;
            }
            id = "rId" + n;
        }
        PartRelation relation = new PartRelation(id, type, target, targetMode);
        relations.add(relation);
        return relation;
    }

    public final boolean remove(String id) {
        // For an unknown id, getById returns null, and removing null from the list finds nothing,
        // so this returns false.
        return relations.remove(getById(id));
    }

    @Override
    public final Iterator<PartRelation> iterator() {
        return relations.iterator();
    }

    /** The relationships part text, as stored in a "_rels/*.rels" entry. */
    public final String toXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
                + "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">");
        for (PartRelation relation : relations) {
            xml.append("<Relationship Id=\"").append(escape(relation.getId()))
                    .append("\" Type=\"").append(escape(relation.getType()))
                    .append("\" Target=\"").append(escape(relation.getTarget())).append('"');
            // Internal targets leave out TargetMode, because Internal is that attribute's default.
            if (relation.isExternal()) {
                xml.append(" TargetMode=\"External\"");
            }
            xml.append("/>");
        }
        return xml.append("</Relationships>").toString();
    }

    /**
     * The ampersand is replaced first so that the ampersands of the entities added afterwards are
     * not escaped a second time.
     */
    static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
