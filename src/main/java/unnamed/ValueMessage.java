package unnamed;

/**
 * typed Values message.
 */
public class ValueMessage<V> extends BaseMessage implements TypedValueMessage<V> {

	/**
	 * Create an empty instance of ValueMessage. The spp-version of this
	 * instance will be null, the action will be {@link MessageAction#action81}
	 */
	public ValueMessage() {
		super();
		// The default action is action81 (0x51). It is set through BaseMessage.setAction, which is
		// not final, so a caller can still replace it.
		this.setAction(MessageAction.action81);
	}

	/**
	 * Create an instance of ValueMessage with spp-version. 
	 * the action of this instance will be {@link MessageAction#action81}. 
	 * @param version
	 */
	public ValueMessage(SppVersion version) {
		super(version);
		this.setAction(MessageAction.action81);
	}
	
	
	/**
	 * Get class of the value here.
	 * @return class of value.
	 */
	@Override
	public final Class getType() {
		// Returns the runtime class of the stored value, which may be a subclass of V. Returns
		// null until a value is set.
		Object v = this._value;
		if (v != null) {
			return v.getClass();
		}else{
			return null;
		}
	}
	
	/**
	 * Get the value of this Message.
	 */
	@Override
	public final V getValue() {
		return _value;
	}
	
	/**
	 * Set the value to this Message.
	 */
	@Override
	public final void setValue(V value) {
		// Only a non-null value is locked in. Setting null leaves the slot open, so a later call
		// still succeeds.
		if (this._value != null) {
			throw new IllegalStateException("value can't change once set");
		}
		this._value = value;
	}
	
	private V _value;
}
