/*
 * Uninstantiable subclass of DrawingHelper; its private constructor forbids creating instances.
 */
package unnamed;

final public class FlyingTabUtils extends DrawingHelper {

    @SuppressWarnings("unused")
    private FlyingTabUtils() {}

}
