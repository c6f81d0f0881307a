package unnamed;

/**
 * A callback without arguments.
 */
public interface Callback3 {

    public void call();

}
