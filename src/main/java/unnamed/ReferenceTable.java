package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The names that the style entries refer to by index, such as fonts.
 */
public final class ReferenceTable {

	private final List<String> names = new ArrayList<>();

	public int add(String name) {
		names.add(name);
		return names.size() - 1;
	}

	/** The name at index, or null when there is none. */
	public String get(int index) {
		return index >= 0 && index < names.size() ? names.get(index) : null;
	}
}
