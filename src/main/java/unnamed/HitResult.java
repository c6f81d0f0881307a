package unnamed;

/**
 * What a point of the second writer screen's editor lands on: text at a position, or a shape
 * (anchored at that position) with the index of its drawing object.
 */
public final class HitResult {
    private final ObjectType hitType;
    private final int cp;
    private final int index;
    private final boolean atLineEnd;
    private final SelectedShape selectedShape;

    public HitResult(ObjectType hitType, int cp, int index, boolean atLineEnd, SelectedShape selectedShape) {
        this.hitType = hitType;
        this.cp = cp;
        this.index = index;
        this.atLineEnd = atLineEnd;
        this.selectedShape = selectedShape;
    }

    /** A hit with no shape selected by it: text, or a shape known by its index alone. */
    public HitResult(ObjectType hitType, int cp, boolean atLineEnd, int index) {
        this(hitType, cp, index, atLineEnd, null);
    }

    public ObjectType getHitType() {
        return hitType;
    }

    public int getCp() {
        return cp;
    }

    public int getIndex() {
        return index;
    }

    /** The point lies past the end of its line, so the caret stands at that line's end. */
    public boolean isAtLineEnd() {
        return atLineEnd;
    }

    public SelectedShape getSelectedShape() {
        return selectedShape;
    }

    /** The hit's text position, as a place the view can keep in sight or the caret can go to. */
    public Anchor getPayload() {
        return new Anchor(cp);
    }
}
