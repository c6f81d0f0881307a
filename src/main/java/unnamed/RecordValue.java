package unnamed;

/**
 * The drawn page background (v:background) as RecordView hands it on. No caller reads a member
 * of it yet; its view over BackgroundElement is built by BackgroundView.
 */
public abstract class RecordValue {
}
