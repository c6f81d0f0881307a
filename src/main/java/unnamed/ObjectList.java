package unnamed;

import java.util.ArrayList;

/**
 * A growable list of objects, addressed by index.
 */
final class ObjectList<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;
}
