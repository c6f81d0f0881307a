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
		return isDirty();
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

	/** Whether the document's format can keep a password: only the Word binary format can. */
	public final boolean canEncrypt() {
		return getFormat() == FileFormat.FF_DOC;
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

	/**
	 * Writes the document to path in format; a Word binary document with a password is none the
	 * model writes.
	 */
	public final void saveAs(String path, FileFormat format) throws DocumentSaveException, DocumentFormatException {
		DocumentFileType type = toDocumentType(format);
		if (type == DocumentFileType.PROTECTED_DOCUMENT) {
			throw new DocumentFormatException("cannot convert " + getPath() + " to " + format);
		}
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
}
