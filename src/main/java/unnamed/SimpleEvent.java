package unnamed;

/**
 * Container for various events posted using {@link SdkEventBus}.
 *
 */
public class SimpleEvent extends SerializableModel2 {

    /**
     * Fixed serial id keeps serialized forms compatible across class changes.
     */
    private static final long serialVersionUID = 3214329227178860079L;

}
