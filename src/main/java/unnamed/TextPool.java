package unnamed;

import java.util.Iterator;

/**
 * The workbook's shared strings in order, each plain or with font runs; an index is the string's
 * place in the shared string table.
 */
final class TextPool {
	private final ObjectList<StringEntry> entries = new ObjectList<StringEntry>();

	/** Adds textCount strings from the iterator; runCount, their runs in all, only sizes it. */
	final void addTexts(Iterator<StringEntry> texts, int textCount, int runCount) {
		entries.ensureCapacity(entries.size() + textCount);
		for (int i = 0; i < textCount && texts.hasNext(); i++) {
			entries.add(texts.next());
		}
	}

	/** Adds every string the iterator still has; count only sizes the pool. */
	final void addTextRun(Iterator<StringEntry> texts, int count) {
		entries.ensureCapacity(entries.size() + count);
		while (texts.hasNext()) {
			entries.add(texts.next());
		}
	}

	final int add(String text) {
		entries.add(new StringEntry(text));
		return entries.size() - 1;
	}

	final boolean isValid(int index) {
		return index >= 0 && index < entries.size();
	}

	final boolean hasRuns(int index) {
		return entries.get(index).getRunCount() != 0;
	}

	final String getString(int index) {
		return entries.get(index).getString();
	}

	final StringEntry getRichText(int index) {
		return entries.get(index);
	}

	final int size() {
		return entries.size();
	}
}
