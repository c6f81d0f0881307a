/*
 * Writes a sheet's cell comments as an XML comments part. It first gathers the non-null entries
 * and the distinct author names, in first-seen order. It then writes the authors list, followed by
 * each comment with its cell reference, its author's position in that list and its escaped text,
 * and answers true once the part is written.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a sheet's cell comments into its comments part: the authors once each, then each
 * comment with its cell, its author's index and its text.
 */
public final class CommentsWriter extends PartWriter {
	private final OutputPart commentsPart;
	private final Sheet sheet;

	CommentsWriter(XmlContext context, OutputPart commentsPart, Sheet sheet) {
		super(context);
		this.commentsPart = commentsPart;
		this.sheet = sheet;
	}

	@Override
	public final boolean write() {
		CellComments comments = sheet.getComments();
		List<String> authors = new ArrayList<String>();
		List<CommentEntry> entries = new ArrayList<CommentEntry>();
		for (int i = 0; i < comments.getEntryCount(); i++) {
			CommentEntry entry = comments.getEntry(i);
			if (entry == null)
				continue;
			entries.add(entry);
			// A null author counts as the empty name, so all such entries share one author
			// element.
			String author = entry.getAuthor() == null ? "" : entry.getAuthor();
			if (!authors.contains(author))
				authors.add(author);
		}
		XmlSerializer serializer = createSerializer(commentsPart.getOutputStream());
		serializer.startDocument();
		serializer.startElement("comments");
		serializer.declareNamespace(null, "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
		serializer.startElement("authors");
		for (String author : authors) {
			serializer.startElement("author");
			serializer.writeRaw(XmlContext.escapeXml(author));
			serializer.endElement("author");
		}
		serializer.endElement("authors");
		serializer.startElement("commentList");
		for (CommentEntry entry : entries) {
			CellComment comment = entry.getComment();
			serializer.startElement("comment");
			// Rows are kept from zero but referenced from one, so row 0 is written as 1 after the
			// column's name.
			serializer.attribute("ref", CellAddress.columnName(comment.getCol()) + (comment.getRow() + 1));
			// The author is mapped the same way as when the list was built, so indexOf finds it.
			serializer.intAttribute("authorId", authors.indexOf(entry.getAuthor() == null ? "" : entry.getAuthor()));
			serializer.startElement("text");
			serializer.startElement("t");
			// The text is escaped for XML first, then its control characters.
			serializer.writeRaw(XmlContext.escapeControlChars(XmlContext.escapeXml(entry.getText() == null ? "" : entry.getText())));
			serializer.endElement("t");
			serializer.endElement("text");
			serializer.endElement("comment");
		}
		serializer.endElement("commentList");
		serializer.endElement("comments");
		serializer.endDocument();
		return true;
	}
}
