/*
 * A doubly linked list whose elements are the nodes themselves. Each IntrusiveNode carries its
 * prev, next and owning list, so nodes move between lists by relinking and are never copied. Two
 * sentinel nodes, head and tail, bracket the elements, so inserts and unlinks never meet a null
 * neighbour, and getFirst and getLast report an empty list as null. Every add, remove, transfer
 * and splice updates count and rewrites the owner of each node it moves.
 */
package unnamed;

public class IntrusiveList<ValueType extends IntrusiveNode> {
	/**
	 * The sentinels have no owner and hold no value; the elements always lie strictly between head
	 * and tail.
	 */
	protected IntrusiveNode head = new IntrusiveNode(null, null);
	protected IntrusiveNode tail = new IntrusiveNode(null, null);
	int count = 0;

	public IntrusiveList()
	{
		this.head.next = this.tail;
		this.tail.prev = this.head;
	}
	
	/**
	 * Counts the nodes before itr, which is its zero-based position. For the first element,
	 * getPrev already returns null at the head sentinel, so the result is 0.
	 */
	public static int countNodes(IntrusiveNode itr)
	{
		assert itr != null;

		int count = 0;
		IntrusiveNode i = itr.getPrev();

		while (i != null)
		{
			count += 1;
			i = i.getPrev();
		}

		return count;
	}
	
	private boolean isEmpty()
	{
		return (this.head.next == this.tail);
	}

	public final  ValueType  getFirst()
	{
		return this.isEmpty() ? null : (ValueType)this.head.next;
	}

	public final  ValueType getLast()
	{
		return this.isEmpty() ? null : (ValueType)this.tail.prev;
	}
	
	/**
	 * Moves start and every node after it to the front of dest.
	 */
	public final void transferTo(IntrusiveList<ValueType> dest, IntrusiveNode start)
	{
		this.transferRange(dest, start, (IntrusiveNode)null);
	}
	
	/**
	 * Moves the nodes from start up to but not including end (null means through the last element)
	 * to the front of dest, keeping their order. Example: this holds A,B,C,D, start is B and end
	 * is D. This keeps A,D, and dest begins B,C followed by its former first node. The variable e
	 * is the last moved node, and the loop fixes each moved node's owner and both counts.
	 */
	public final void transferRange(IntrusiveList<ValueType> dest, IntrusiveNode start, IntrusiveNode end)	{
	   
		assert start != null;
		assert start.isValid();
		assert dest != this;

		if (end == null)
		{
			end = this.tail;
		}

		IntrusiveNode leftmostPrev = start.prev;
		IntrusiveNode e = end.prev;
		IntrusiveNode destHead = dest.head;
		IntrusiveNode destFirst = dest.head.next;
		leftmostPrev.next = end;
		end.prev = leftmostPrev;
		destHead.next = start;
		start.prev = destHead;
		destFirst.prev = e;
		e.next = destFirst;

		for (IntrusiveNode i = start; i != e.next; i = i.next)
		{
			i.owner = dest;
			this.count--;
			dest.count += 1;
		}

	}
 
	public final void addFirst( ValueType valueType)
	{
		assert valueType != null;

		assert valueType.getOwner() == null;

		valueType.owner = this;
		this.head.next.prev = valueType;
		valueType.next = this.head.next;
		this.head.next = valueType;
		valueType.prev = this.head;
		this.count += 1;
	}
	
	public final void insertAfter( ValueType existing, ValueType valueType)
	{
		assert existing != null;
		assert valueType != null;

		assert valueType.getOwner() == null;

		valueType.owner = this;
		existing.next.prev = valueType;
		valueType.next = existing.next;
		existing.next = valueType;
		valueType.prev = existing;
		this.count += 1;
	}

	/**
	 * Moves the nodes from leftmost up to but not including end out of another list and places
	 * them just before existing. Each moved node's count is taken from its old owner and added to
	 * existing's owner. The loop stops at n, the last moved node, which is then handled on its own
	 * so that it is reassigned too.
	 */
	public final void spliceRange( ValueType  existing, IntrusiveNode leftmost, IntrusiveNode end)
	{
	  
		assert existing != null;
		assert existing.isValid();

		assert leftmost != null;
		assert leftmost.isValid();

		assert leftmost.getOwner() != this;

		existing.getOwner();

		if (end == null)
		{
			end = this.getLast();
		}

		leftmost.prev.next = end;
		existing.prev.next = leftmost;
		IntrusiveNode leftmostPrev = leftmost.prev;
		leftmost.prev = existing.prev;
		existing.prev = end.prev;
		end.prev.next = existing;
		IntrusiveNode n = end.prev;
		end.prev = leftmostPrev;

		for (IntrusiveNode i = leftmost; i != n; i = i.next)
		{
			i.owner.count--;
			i.owner = existing.owner;
			existing.owner.count += 1;
		}

		if (n != null)
		{
			n.owner.count--;
			n.owner = existing.owner;
			existing.owner.count += 1;
		}

	}

	public final void addLast( ValueType valueType)
	{
		assert valueType != null;

		assert valueType.getOwner() == null;

		valueType.owner = this;
		this.tail.prev.next = valueType;
		valueType.prev = this.tail.prev;
		this.tail.prev = valueType;
		valueType.next = this.tail;
		this.count += 1;
	}

	public final void insertBefore( ValueType existing, ValueType valueType)
	{
		assert existing != null;
		assert valueType != null;

		assert valueType.getOwner() == null;

		valueType.owner = this;
		existing.prev.next = valueType;
		valueType.prev = existing.prev;
		existing.prev = valueType;
		valueType.next = existing;
		this.count += 1;
	}

	/**
	 * Works like transferRange, but the moved nodes are appended after dest's last element instead
	 * of placed before its first.
	 */
	public final void transferRangeToEnd(IntrusiveList<ValueType> dest, IntrusiveNode start, IntrusiveNode end)
	{
		assert start != null;
		assert start.isValid();
		assert dest != this;

		if (end == null)
		{
			end = this.tail;
		}

		IntrusiveNode leftmostPrev = start.prev;
		IntrusiveNode endPrev = end.prev;
		IntrusiveNode destRightmostPrev = dest.tail.prev;
		IntrusiveNode destEnd = dest.tail;
		leftmostPrev.next = end;
		end.prev = leftmostPrev;
		destRightmostPrev.next = start;
		start.prev = destRightmostPrev;
		destEnd.prev = endPrev;
		endPrev.next = destEnd;

		for (IntrusiveNode i = start; i != endPrev.next; i = i.next)
		{
			i.owner = dest;
			this.count--;
			dest.count += 1;
		}
	}

	/**
	 * The node's links and owner are cleared, so it passes the owner-null checks and can be added
	 * to a list again.
	 */
	public final void remove(ValueType valueType)
	{
		assert valueType != null;

		assert valueType.getOwner() != null;

		valueType.prev.next = valueType.next;
		valueType.next.prev = valueType.prev;
		valueType.owner = null;
		this.count--;
		valueType.next = null;
		valueType.prev = null;
	}

	/**
	 * Resets only the sentinels and count. The former elements keep their own owner and link
	 * fields.
	 */
	public final void clear()
	{
		this.head.next = this.tail;
		this.tail.prev  = this.head;
		this.count = 0;
	}


	public final int getItemCount()
	{
		return this.count;
	}

	/**
	 * Walks index steps from the first element. Example: for index 2, k takes the values 2, 1 and
	 * 0, so it steps twice and returns the third node.
	 */
	public final ValueType get(int index)
	{
		if (index >= this.count)
		{
			throw new IndexOutOfBoundsException();
		}

		IntrusiveNode i = this.head.next;
		int j = index;
		while (true)
		{
			int k = j--;

			if (k == 0)
			{
				break;
			}

			i = i.getNext();
		}

		return (ValueType) i;
	}
}
