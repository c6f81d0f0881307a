/*
 * Event model holding an int type fixed at construction; nothing here reads it.
 */
package unnamed;

/**
 * 可携带类型值的订阅事件
 */
public final class TypedEvent extends SerializableModel2 {

    private static final long serialVersionUID = -6857271544920146413L;

    private final int type;

    public TypedEvent(int type) {
        this.type = type;
    }
}
