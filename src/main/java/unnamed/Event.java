/*
 * Mutable event with an int type code and an arbitrary payload; toString labels the payload as
 * source.
 */
package unnamed;

public final class Event {
    public int type;
    public Object data;

    @Override
    public String toString() {
        return "Event { type = " + type + ", source = " + data + " }";
    }

}
