/*
 * Maps strings to integer ids: a string already in the pool keeps its index, and get turns an id
 * back.
 */
package unnamed;

final class StringPool {
	private ObjectList<String> strings = new ObjectList<>();

	public final String get(int id) {
		return strings.get(id);
	}

	public final int internString(String string) {
		int id = strings.indexOf(string);

		// A new string's id is the pool's size before adding, so ids run 0, 1, 2 in order.
		if (id == -1) {
			id = strings.size();
			strings.add(string);
		}

		return id;
	}
}
