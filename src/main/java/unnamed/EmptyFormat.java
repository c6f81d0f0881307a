/*
 * Constructs a BaseRenderer with the short argument 0 and changes no behaviour.
 */
package unnamed;

public final class EmptyFormat extends BaseRenderer {

    public EmptyFormat() {
        super((short)0);
    }

}
