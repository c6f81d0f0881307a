/*
 * Orders CodeMapping objects by ascending key, the order that toChar's binary search relies on.
 */
package unnamed;

import java.util.Comparator;

final class CodeMappingComparator implements Comparator {
	@Override
	public final int compare(
		Object object
		, Object object1
	) {
		final CodeMapping
		m1 = (CodeMapping)object,
		m2 = (CodeMapping)object1;
		return m1.key - m2.key;
	}
}
