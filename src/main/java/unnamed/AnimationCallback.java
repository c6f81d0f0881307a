package unnamed;

/**
 * A callback without arguments.
 */
public interface AnimationCallback {

    public void call();

}
