package unnamed;

/**
 * How a hit test in the writer's text reads a point. With strict, a point beyond the laid-out
 * text hits nothing; otherwise it hits the nearest text. useCaret and keepCaret ask that the test
 * leave the caret as it stands (this editor's hit tests never move it).
 */
public final class HitOptions {
    public boolean useCaret;
    public boolean strict;
    public boolean keepCaret;

    public static HitOptions obtain() {
        return new HitOptions();
    }
}
