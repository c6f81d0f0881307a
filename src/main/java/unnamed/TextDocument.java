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

	/** A picture in the body: its image file's bytes and its size in points; it stands in the text as its character. */
	public static final class Picture {
		public final byte[] data;
		public final float width, height;
		private android.graphics.Bitmap bitmap;

		Picture(byte[] data, float width, float height) {
			this.data = data;
			this.width = width;
			this.height = height;
		}

		/** The decoded image, read once; null when the bytes are no image the platform reads. */
		public android.graphics.Bitmap getBitmap() {
			if (bitmap == null) {
				bitmap = android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length);
			}
			return bitmap;
		}
	}

	/** The first of the private-use characters that stand for pictures, one character each. */
	private static final char FIRST_PICTURE = '\ue000';

	/** The pictures by their character; one taken out of the text by an edit stays, so undo can bring it back. */
	private final java.util.HashMap<Character, Picture> pictures = new java.util.HashMap<Character, Picture>();

	private final java.util.ArrayList<android.view.View> views = new java.util.ArrayList<android.view.View>();
	private final ShapeAnchors shapeAnchors = new ShapeAnchors();
	private final DrawingObjects drawingObjects = new DrawingObjects();

	private boolean locked;

	private String appVersion;

	/** Changes not yet saved: each edit, undo or redo makes them; a save and the load end them. */
	private boolean modified;

	public TextDocument() {
		super();
		getDocumentListeners().add(new DocumentObserver() {
			@Override
			public void onEdit(CompositeCommand transaction, String stage) {
				modified |= "after".equals(stage) && transaction.getChildCount() > 0;
			}

			@Override
			public void onHistory(CompositeCommand transaction, String stage) {
				modified = true;
			}

			@Override
			public void onHostFeatures(SectionRange range) {
			}
		});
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

	/** A new password, or one taken away, is a change to save. */
	public final void setPassword(String password) {
		modified |= password == null ? getPassword() != null : !password.equals(getPassword());
		setSaveFileName(password);
	}

	public final int getEncryptionType() {
		return getSaveFormat();
	}

	public final boolean isModified() {
		return modified;
	}

	public final boolean hasRevisions() {
		return isTrackChanges();
	}

	public final Story getBody() {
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
		markModified(loaded);
		// A new document starts modified, an opened one as it is on disk.
		modified = isEditMode();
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
		setFilePath(path);
	}

	public final void save() throws DocumentSaveException {
		saveTo(getPath());
	}

	/**
	 * The document was saved at path: its changes are saved, and it stays in edit mode, which
	 * openPath leaves; no listener hears of that, as nothing changed.
	 */
	public final void setFilePath(String path) {
		boolean editing = isEditMode();
		DocumentListener told = listener;
		listener = null;
		openPath(path);
		applyEditMode(editing, false);
		listener = told;
		modified = false;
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

	/** Keeps a picture of width by height points; answers the character that shows it in the text. */
	public final char addPicture(byte[] data, float width, float height) {
		char picture = (char) (FIRST_PICTURE + pictures.size());
		pictures.put(picture, new Picture(data, width, height));
		return picture;
	}

	/**
	 * Keeps the picture in the image file at path, at 96 pixels an inch and at most as wide as the
	 * page's text at position; answers its character, or 0 when the file is no image.
	 */
	public final char addPicture(String path, int position) {
		byte[] data;
		try {
			data = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
		} catch (java.io.IOException e) {
			return 0;
		}
		android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return 0;
		}
		PageMargins page = getSectionPageSetup(position);
		float scale = Math.min(0.75f, (page.getWidth() - page.getMarginLeft() - page.getMarginRight()) / bounds.outWidth);
		return addPicture(data, bounds.outWidth * scale, bounds.outHeight * scale);
	}

	/** The picture that character stands for, or null when it is none. */
	public final Picture getPicture(char character) {
		return pictures.get(character);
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
