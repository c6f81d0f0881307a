package unnamed;

/** The author and text of a cell comment, and the comment that shows them once stored. */
public final class CommentEntry {
	private final String author;
	private final String text;
	CellComment comment;

	public CommentEntry(String author, String text) {
		this.author = author;
		this.text = text;
	}

	public String getAuthor() {
		return author;
	}

	public String getText() {
		return text;
	}

	public CellComment getComment() {
		return comment;
	}
}
