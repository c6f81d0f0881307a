package cn.norvavio.moss.engine.sort;

import java.text.Collator;

/**
 * How the spreadsheet orders text: by the rules of the device's language, so that sorting and
 * filtering put words where a reader expects them.
 */
public final class StringSorter {
	private StringSorter() {
	}

	public static Collator collator() {
		return Collator.getInstance();
	}
}
