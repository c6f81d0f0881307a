package unnamed;

/** Told when the result of a field in a story changes. */
public final class FieldEvents extends ChangeEvents {
    public interface Listener extends ChangeEvents.Listener {
    }

    public static final class Args extends ChangeEvents.Args {
        public Args(CharRange range) {
            super(range);
        }
    }
}
