/*
 * Holder pairing an int type code with any payload object.
 */
package unnamed;

public final class TaggedValue {
    public int type;
    public Object payload;

    public TaggedValue(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
