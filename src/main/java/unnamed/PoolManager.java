package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;

/**
 * Writes a part's document tree into the memory-mapped pool and reads it back, and copies trees:
 * the nodes in order, serialized (their list links are not, so the order rebuilds them).
 */
public final class PoolManager {

	/** Where a tree stands in the pool: the block's payload offset and the data's length. */
	public static final class Handle {
		public final int poolKey;

		public final int length;

		final AbstractSwapCache cache;

		Handle(final int poolKey, final int length, final AbstractSwapCache cache) {
			this.poolKey = poolKey;
			this.length = length;
			this.cache = cache;
		}

		@Override
		public String toString() {
			return "pool@" + poolKey + "(" + length + " bytes)";
		}
	}

	private PoolManager() {
	}

	/** Writes the tree into a new block of the pool. */
	public static Handle allocate(final MmapPool pool, final TextRunList tree, final AbstractSwapCache cache) {
		final byte[] data = toBytes(tree);
		final int key = pool.allocate(data.length);
		pool.write(key, data);
		return new Handle(key, data.length, cache);
	}

	/** Reads a tree back from the pool as a new list; the block stays until the pool removes it. */
	public static Object fetch(final MmapPool pool, final Handle handle) {
		final byte[] data = new byte[handle.length];
		synchronized (pool) {
			final ByteBuffer buffer = pool.getBuffer(handle.poolKey);
			buffer.get(data);
		}
		return fromBytes(data);
	}

	/** A copy of the tree: new nodes with the same types, properties and text. */
	public static TextRunList copy(final TextRunList tree) {
		return fromBytes(toBytes(tree));
	}

	/**
	 * A copy of the nodes after start up to end (not included), as an edit between an element's
	 * start and end nodes finds them; SlideCommand.undo puts such a copy back.
	 */
	public static TextRunList copyRange(final Node start, final Node end) {
		return copyNodes(start.getNextSibling(), end);
	}

	/** A copy of the nodes from first up to end (not included; null for the end of the list). */
	public static TextRunList copyNodes(final Node first, final Node end) {
		return fromBytes(toBytes(first, end));
	}

	private static byte[] toBytes(final TextRunList tree) {
		return toBytes(tree.getFirstNode(), null);
	}

	private static byte[] toBytes(final Node first, final Node end) {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			final ObjectOutputStream out = new ObjectOutputStream(bytes);
			int count = 0;
			for (Node node = first; node != null && node != end; node = node.getNextSibling())
				count++;
			out.writeInt(count);
			for (Node node = first; node != null && node != end; node = node.getNextSibling())
				out.writeObject(node);
			out.close();
		} catch (final IOException e) {
			throw new RuntimeException("writing a tree: " + e);
		}
		return bytes.toByteArray();
	}

	private static TextRunList fromBytes(final byte[] data) {
		final TextRunList tree = new TextRunList();
		try {
			final ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			for (int count = in.readInt(); count > 0; count--)
				tree.addLast((Node) in.readObject());
			in.close();
		} catch (final IOException e) {
			throw new RuntimeException("reading a tree: " + e);
		} catch (final ClassNotFoundException e) {
			throw new RuntimeException("reading a tree: " + e);
		}
		return tree;
	}
}
