package unnamed;

/** Told when paragraphs of a story are inserted or removed. */
public final class ParaEvents extends ChangeEvents {
    public interface Listener extends ChangeEvents.Listener {
    }

    public static final class Args extends ChangeEvents.Args {
        public Args(CharRange range) {
            super(range);
        }
    }
}
