package unnamed;

/**
 * The writer's document: the DocumentEditor model under the names that the writer activity and
 * its editor view use (password, encryption type, summary, format, save and page setup).
 */
public class TextDocument extends DocumentEditor {

	/** Told when the user first edits the document and after each change. */
	public interface EditListener {
		void onEditRequested();

		void onContentChanged();
	}

	/** Where the drawing objects of the body are anchored: the i-th object stands at cpAt(i). */
	public static final class ShapeAnchors {
		private final java.util.ArrayList<Integer> positions = new java.util.ArrayList<Integer>();

		/** The index of the object anchored at position, or -1 when none is. */
		public int indexAt(int position) {
			return positions.indexOf(position);
		}

		public int cpAt(int index) {
			return index >= 0 && index < positions.size() ? positions.get(index) : -1;
		}
	}

	/** The drawing objects of the body, by index; the program's body keeps none in its text. */
	public static final class DrawingObjects {
		private final java.util.ArrayList<DrawingObject> objects = new java.util.ArrayList<DrawingObject>();

		public DrawingObject getObject(int index) {
			return index >= 0 && index < objects.size() ? objects.get(index) : null;
		}
	}

	private final java.util.ArrayList<android.view.View> views = new java.util.ArrayList<android.view.View>();
	private final ShapeAnchors shapeAnchors = new ShapeAnchors();
	private final DrawingObjects drawingObjects = new DrawingObjects();

	private boolean locked;

	private String appVersion;

	public TextDocument() {
		super();
	}

	/** Routes the model's change notices to listener; the model takes it over once loaded. */
	public final void setEditListener(final EditListener listener) {
		setSecondaryListener(listener == null ? null : new DocumentListener() {
			@Override
			public void onBeforeChange() {
				listener.onEditRequested();
			}

			@Override
			public void onAfterChange() {
				listener.onContentChanged();
			}

			@Override
			public void onModifiedChanged(boolean modified) {
				// Every edit tells this, and so does an undo or redo that changes the modified state.
				listener.onContentChanged();
			}
		});
	}

	public final String getPassword() {
		return getSaveFileName();
	}

	public final void setPassword(String password) {
		setSaveFileName(password);
	}

	public final int getEncryptionType() {
		return getSaveFormat();
	}

	public final boolean isModified() {
		return isEditMode();
	}

	public final boolean hasRevisions() {
		return isTrackChanges();
	}

	public final Element3 getBody() {
		return getFirstSection();
	}

	public final String getSummaryText() {
		return extractPreviewText();
	}

	/** A locked document is shown read-only and is not auto-saved. */
	public final boolean isLocked() {
		return locked;
	}

	public final void setLocked(boolean locked) {
		this.locked = locked;
	}

	/** Whether the user may change the document: loaded and not locked. */
	public final boolean isEditable() {
		return !locked && !isLoading();
	}

	/** Whether the document's format can keep a password: the Word formats, which are saved encrypted. */
	public final boolean canEncrypt() {
		return getFormat() != FileFormat.FF_TXT && getFormat() != FileFormat.FF_PDF;
	}

	public final void setLoaded(boolean loaded) {
		this.loading = !loaded;
	}

	/** The application version written with the document on the next save. */
	public final void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public final String getAppVersion() {
		return appVersion;
	}

	/** The format that the document's path names by its extension; a document without a path is a doc. */
	public final FileFormat getFormat() {
		String path = getPath();
		int dot = path == null ? -1 : path.lastIndexOf('.');
		FileFormat format = dot < 0 ? null : FileFormat.fromExtension(path.substring(dot + 1));
		return format == null ? FileFormat.FF_DOC : format;
	}

	private DocumentFileType toDocumentType(FileFormat format) {
		if (format == FileFormat.FF_TXT) {
			return DocumentFileType.PLAIN_TEXT;
		}
		if (format == FileFormat.FF_DOC) {
			return getPassword() != null ? DocumentFileType.PROTECTED_DOCUMENT : DocumentFileType.BINARY_DOCUMENT;
		}
		return DocumentFileType.CONVERTED_DOCUMENT;
	}

	/** Writes the document to path in format, encrypted with its password where it has one. */
	public final void saveAs(String path, FileFormat format) throws DocumentSaveException, DocumentFormatException {
		DocumentFileType type = toDocumentType(format);
		try {
			saveAs(path, type);
		} catch (SaveException e) {
			throw new DocumentSaveException("cannot save " + path, e);
		}
	}

	/** Writes a copy to path for recovery; the document keeps its path and stays modified. */
	public final void autoSaveTo(String path, FileFormat format) throws DocumentSaveException {
		try {
			autoSave(path, toDocumentType(format));
		} catch (SaveException e) {
			throw new DocumentSaveException("cannot save " + path, e);
		}
	}

	/** Writes the document to path in the format of its extension; path becomes the document's path. */
	public final void saveTo(String path) throws DocumentSaveException {
		int dot = path.lastIndexOf('.');
		FileFormat format = dot < 0 ? null : FileFormat.fromExtension(path.substring(dot + 1));
		try {
			saveAs(path, format == null ? getFormat() : format);
		} catch (DocumentFormatException e) {
			throw new DocumentSaveException("cannot save " + path, e);
		}
		openPath(path);
	}

	public final void save() throws DocumentSaveException {
		saveTo(getPath());
	}

	public final void setFilePath(String path) {
		openPath(path);
	}

	/** Whether the section at paragraph already has this page size and these margins. */
	public final boolean hasPageSetup(int paragraph, PageSetup pageSetup) {
		return getSectionPageSetup(paragraph).sameAs(toMargins(pageSetup));
	}

	public final void setPageSetup(int paragraph, PageSetup pageSetup) throws DocumentException {
		try {
			setPageSetup(paragraph, toMargins(pageSetup));
		} catch (WriterModelException e) {
			throw new DocumentException("cannot set the page", e);
		}
	}

	private static PageMargins toMargins(PageSetup setup) {
		return new PageMargins(setup.width, setup.height, setup.marginLeft, setup.marginRight, setup.marginTop,
				setup.marginBottom);
	}

	/** The views that show this document. */
	public final java.util.List<android.view.View> getViews() {
		return views;
	}

	public final ShapeAnchors getShapeAnchors() {
		return shapeAnchors;
	}

	public final DrawingObjects getDrawingObjects() {
		return drawingObjects;
	}

	/** The page frame of the section that holds position, in points; A4 with inch margins before loading. */
	public final ParagraphLayout getParagraphLayout(int position) {
		try {
			PageMargins page = getSectionPageSetup(position);
			return new ParagraphLayout(page.getWidth(), page.getHeight(), page.getMarginLeft(), page.getMarginRight());
		} catch (RuntimeException e) {
			return new ParagraphLayout(595f, 842f, 72f, 72f);
		}
	}
}
