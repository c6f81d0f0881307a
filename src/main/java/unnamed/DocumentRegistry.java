package unnamed;

/** Where the formula bar finds the open books: the BookManager's list, the editor's book first. */
public final class DocumentRegistry {
	private static final DocumentRegistry instance = new DocumentRegistry();

	private DocumentRegistry() {
	}

	public static DocumentRegistry getInstance() {
		return instance;
	}

	public BookManager getBooks() {
		return BookManager.getInstance();
	}
}
