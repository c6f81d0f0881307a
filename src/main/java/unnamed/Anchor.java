package unnamed;

/**
 * A place in the editor's text that the view keeps in sight across a zoom: the position of the
 * first character shown.
 */
public final class Anchor {
    public final int position;

    public Anchor(int position) {
        this.position = position;
    }
}
