package unnamed;

/**
 * Byte entries by index. Each add keeps its own entry, since ValueTypePool.setByte changes an
 * entry in place; get returns null for an index never added.
 */
final class BytePool {
	private final ObjectList<byte[]> entries = new ObjectList<byte[]>();

	final int add(byte[] bytes) {
		entries.add(bytes == null ? null : bytes.clone());
		return entries.size() - 1;
	}

	final byte[] get(int index) {
		return index < entries.size() ? entries.get(index) : null;
	}
}
