/*
 * Holds the link fields that IntrusiveList writes directly: owner, prev and next. All three are
 * transient, so serialization drops list membership. getPrev and getNext hide the owning list's
 * sentinels and return null when the node is detached; isValid means the node is currently in a
 * list.
 */
package unnamed;

import java.io.Serializable;

public class IntrusiveNode<ValueType extends IntrusiveNode> implements Serializable
{
	protected transient IntrusiveList<ValueType> owner = null;

	protected transient IntrusiveNode prev;

	protected transient IntrusiveNode next;

	protected IntrusiveNode(ValueType prev, ValueType next)
	{
		this.prev = prev;
		this.next = next;
	}

	public final ValueType getPrev()
	{
		return (this.owner == null || this.prev == this.owner.head || this.owner == null) ? null : (ValueType)this.prev;
	}

	public final  ValueType getNext()
	{
		return (this.owner == null || this.next == this.owner.tail || this.owner == null) ? null : (ValueType)this.next;
	}

	public IntrusiveList<ValueType> getOwner()
	{
		return this.owner;
	}

	public final boolean isValid()
	{
		return this.owner != null;
	}
}
