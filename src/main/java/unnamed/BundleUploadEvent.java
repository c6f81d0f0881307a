package unnamed;

/**
 * Posted after each chunk of a bundle upload: state 2 when the chunk was accepted, 1 when it
 * failed.
 */
public final class BundleUploadEvent extends SerializableModel2 {

    private static final long serialVersionUID = 3319062171785164771L;

    public final int state;

    public BundleUploadEvent(int state) {
        super();
        this.state = state;
    }
}
