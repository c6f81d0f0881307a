package unnamed;

/**
 * The range markers (bookmarks, comment ranges, tracked changes, proofing errors) that a body
 * element holds, read over the same node as the element itself.
 */
final class BodyMarkers extends XmlElement {
    /** Bound later, through accept. */
    BodyMarkers() {
    }

    BodyMarkers(XmlNode root) {
        context = null;
        node = root;
    }
}
