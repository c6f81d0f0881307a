/*
 * Serializes the workbook's string entries as shared-string items. writeSharedStrings walks every
 * entry, counts them and emits each one as an si element through writeSharedStringItem. That
 * method splits rich text into runs with fonts taken from the calc state. writeTextElement writes
 * each text piece and marks whitespace for preservation when needed.
 */
package unnamed;

import java.util.Iterator;

public final class SharedStringsWriter {
	private XmlContext writerContext;

	private Iterator<StringEntry> stringIterator;
	private StringEntry currentString;
	private int count;

	public SharedStringsWriter(XmlContext context) {
		this.writerContext = context;
		this.count = 0;
	}

	/**
	 * A plain string becomes a single t element. A rich string becomes r elements, and any text
	 * before the first run is written without rPr.
	 */
	private void writeSharedStringItem(XmlSerializer out, StringEntry entry) {
		out.startElement("si");
		String plainString = entry.getString();
		int runCount = entry.getRunCount();

		int plainStringLen = plainString.length();

		int sharedStringRunAt = 0;
		int ssiIndex = 0;
		if (runCount != 0) {
			sharedStringRunAt = entry.getRun(0).getStart();
			if (sharedStringRunAt != 0) {
				int iVal = sharedStringRunAt;

				out.startElement("r");
				writeTextElement(out, XmlContext.escapeAttribute(plainString.substring(0, sharedStringRunAt)));
				out.endElement("r");
				sharedStringRunAt = iVal;
			} else {
				sharedStringRunAt = 0;
			}

			ssiIndex = 0;
			// Each run covers the text from the previous end to the next run's start or to the
			// string's end. For "Hello world" with runs at 0 and 6, the pieces are "Hello " and
			// "world". A next start past the string's length stops the loop.
			while (ssiIndex < runCount) {
				int startIndex = sharedStringRunAt;
				int startPos = entry.getRun(ssiIndex).getStart();
				int iVal;
				if (ssiIndex == runCount - 1) {
					iVal = plainString.length();
				} else {
					iVal = entry.getRun(ssiIndex + 1).getStart();
					if (iVal > plainString.length()) {
						break;
					}
				}

				CalcState calcState = this.writerContext.workbook.getCalcState();
				Object format = null;
				int runCount2 = entry.getRunCount();
				int fontIndex = 0;
				// The font comes from the last run that starts at or before this run's start; if
				// there is no such run, font index 0 is used.
				while (fontIndex < runCount2) {
					StringEntry.Run fontRun = entry.getRun(fontIndex);
					if (fontRun.getStart() > startPos) {
						break;
					}
					format = fontRun;
					++fontIndex;
				}

				int ffsIndex = 0;
				if (format != null) {
					ffsIndex = ((StringEntry.Run) format).getFontIndex();
				}

				FontRecordWriter fontStyle = calcState.getFont(ffsIndex);
				out.startElement("r");

				out.startElement("rPr");
				FontWriter.writeFont(out, fontStyle);
				out.startElement("rFont");
				out.addAttribute("val", fontStyle.getName());
				out.endElement("rFont");
				out.endElement("rPr");

				writeTextElement(out, XmlContext.escapeAttribute(plainString.substring(startIndex, iVal)));
				out.endElement("r");
				sharedStringRunAt = iVal;
				++ssiIndex;
			}
		} else {
			writeTextElement(out, XmlContext.escapeAttribute(plainString));
		}
		out.endElement("si");
	}

	private void writeTextElement(XmlSerializer out, String text) {
		out.startElement("t");

		// 首尾为空格或换行时需保留空白
		boolean preserve = false;
		int strLen = text.length();
		// Empty text never gets xml:space, while " a" and "a\n" do.
		if (strLen != 0) {
			char chHead = text.charAt(0);
			if ((chHead == '\n') || (chHead == ' ')) {
				preserve = true;
			} else {
				char chTail = text.charAt(strLen - 1);
				if ((chTail == '\n') || (chTail == ' ')) {
					preserve = true;
				}
			}
		}
		if (preserve) {
			out.addAttribute("xml:space", "preserve");
		}
		out.writeRaw(XmlContext.escapeControlChars(text));
		out.endElement("t");
	}

	public final void writeSharedStrings(XmlSerializer out) {
		this.stringIterator = this.writerContext.workbook.getFontTable().iterator();

		StringEntry firstSharedString = null;
		// The totals for the attributes are known only after the full pass, so every item after
		// the first is buffered in a fragment meanwhile.
		XmlFragment stringsFragment = new XmlFragment();
		boolean first = true;

		// 第一个字符串在写完属性和命名空间后直接写出, 其余先写入片段
		while (this.stringIterator.hasNext()) {
			this.currentString = this.stringIterator.next();
			this.count += 1;

			if (first) {
				first = false;
			} else {
				writeSharedStringItem(stringsFragment, this.currentString);
			}

			if (this.count == 1) {
				firstSharedString = this.currentString;
			}
		}

		// count and uniqueCount both get the number of entries, with no deduplication.
		out.addIntAttribute("uniqueCount", this.count);
		out.addIntAttribute("count", this.count);

		out.declareNamespace(null, "http://schemas.openxmlformats.org/spreadsheetml/2006/main");

		if (firstSharedString != null) {
			writeSharedStringItem(out, firstSharedString);
		}
		out.writeFragment(stringsFragment);
	}
}
