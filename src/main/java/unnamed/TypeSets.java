package unnamed;

/**
 * The kinds of value id a ValueTypePool hands out. An id keeps its kind in its top four bits and
 * a pool index below them: EMPTY a number, TEXT_ID a text of the text pool, ERROR a formula's
 * stored bytes, BOOL a boolean, BYTE an error code, STRING_ID a string of the string table. Id 0
 * is a blank cell. NUMBER is one bit inside a text index that marks text with font runs.
 */
final class TypeSets {
	/** A kind of id: the bits that mask selects equal value. */
	static final class Tag {
		private final int mask;
		private final int value;

		Tag(int mask, int value) {
			this.mask = mask;
			this.value = value;
		}

		final boolean isSet(int id) {
			return (id & mask) == value;
		}

		/** The id of the given pool index. */
		final int insert(int index) {
			return (index & ~mask) | value;
		}

		/** The pool index of the given id. */
		final int extract(int id) {
			return id & ~mask;
		}
	}

	private static final int KIND_MASK = 0xF0000000;

	static final Tag EMPTY = new Tag(KIND_MASK, 1 << 28);
	static final Tag TEXT_ID = new Tag(KIND_MASK, 2 << 28);
	static final Tag ERROR = new Tag(KIND_MASK, 3 << 28);
	static final Tag BOOL = new Tag(KIND_MASK, 4 << 28);
	static final Tag BYTE = new Tag(KIND_MASK, 5 << 28);
	static final Tag STRING_ID = new Tag(KIND_MASK, 6 << 28);
	static final Tag NUMBER = new Tag(1 << 27, 1 << 27);

	private TypeSets() {
	}
}
