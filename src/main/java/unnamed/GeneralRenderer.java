/*
 * Base renderer under type 128, with all behaviour inherited unchanged.
 */
package unnamed;

public final class GeneralRenderer extends BaseRenderer {
    public GeneralRenderer() {
        super(((short) 128));
    }
}
