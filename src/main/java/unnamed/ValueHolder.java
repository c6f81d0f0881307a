/*
 * Message carrying one arbitrary value that can be set only once; getValue casts it to whatever
 * type the caller expects.
 */
package unnamed;

public class ValueHolder extends BaseMessage implements AnyValueMessage {

    private Object _value;

    public ValueHolder() {
    }

    public ValueHolder(MessageHeader header) {
        super(header);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> T getValue() {
        return (T) _value;
    }

    @Override
    public final void setValue(Object value) {
        // Only a non-null value locks the holder, so setting null first or repeatedly is allowed
        // and a later non-null set still succeeds.
        if (_value != null) {
            throw new IllegalStateException("value can't change once set");
        }
        this._value = value;
    }

}
