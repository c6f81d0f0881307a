/*
 * Holds one workbook's state (sheets, tables, settings, calc state, cursor, protection and the
 * dirty, read-only, template and embedded flags) and coordinates structural edits, undo and redo,
 * and saving. Adding, removing or moving a sheet resets the book's transaction log, marks the book
 * dirty and notifies listeners through its ListenerList. The change log and name registry are made
 * lazily and withheld as null while undo is disabled or the book is protected, so callers check
 * for null. save either writes the book to a temporary file through writeFile and moves it into
 * place, or copies the last saved file when nothing has changed.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

public class SheetBook {
    final private BookTransaction transactions;
    private LinkTable linkTable;
    private NameTable nameTable;
    private SheetSettings sheetSettings;
    private WindowSettings windowSettings;
    private PageSettings pageSettings;
    private CommentTable commentTable;
    private CalcState calcState;
    private CellMover cellMover;
    private Protection protection;
    private CursorModel cursor;
    private ViewState viewState;
    private NameRegistry nameRegistry;
    private ChangeLog changeLog;
    private String filePath;
    private boolean readOnly;
    private boolean undoDisabled;
    private int fileFormat;
    private BookManager owner;
    private boolean dirty;
    private boolean embedded;
    private boolean pendingChanges;
    private boolean template;
    private SaveManager saveManager;
    private SheetList sheets;
    private StyleTable styleTable;
    private ValueTypePool fontTable;
    private byte[] thumbnail;
    private byte[] preview;
    private ListenerList listeners;

    /**
     * A new book is read-only with file format 7 until a reader or save sets otherwise;
     * createSheet adds one sheet.
     */
    SheetBook(BookManager manager, boolean createSheet) {
        this.fontTable = new ValueTypePool();
        this.undoDisabled = false;
        this.sheets = new SheetList(this);
        this.styleTable = new StyleTable();
        this.thumbnail = null;
        this.preview = null;
        this.calcState = new CalcState();
        this.pendingChanges = false;
        this.readOnly = true;
        this.cursor = new CursorModel();
        this.embedded = false;
        this.template = false;
        this.viewState = new ViewState(this);
        this.listeners = new ListenerList();
        this.transactions = new BookTransaction(this);
        this.nameTable = new NameTable();
        // A new book is not protected; the tab strip reads this on every tap on a tab.
        this.protection = new Protection(false, false);
        this.sheetSettings = new SheetSettings();
        this.windowSettings = new WindowSettings();
        this.pageSettings = new PageSettings();
        this.commentTable = new CommentTable(this);
        this.filePath = null;
        this.fileFormat = 7;
        this.cellMover = new CellMover(this);
        this.saveManager = new SaveManager(this);
        this.owner = manager;
        if (createSheet) {
            // Runs exactly once, appending a single sheet.
            for (int i = 0; i <= 0; i++) {
                this.sheets.append();
            }
        }
        // rangeCache is static, so creating any book empties it for every book.
        FormulaRangeManager.rangeCache.evictAll();
    }

    /**
     * Asks the process-wide transaction manager, not this book.
     */
    public static boolean isUndoAvailable() {
        return TransactionManagerBase.getInstance().canUndo();
    }

    public static boolean isRedoAvailable() {
        return TransactionManagerBase.getInstance().canRedo();
    }

    public final void addListener(ChangeListener listener) {
        listeners.addListener(listener);
    }

    public final void setStyleTable(StyleTable styleTable) {
        this.styleTable = styleTable;
    }

    public final void setCursorModel(CursorModel cursorModel) {
        this.cursor = cursorModel;
    }

    /**
     * A link table can be set once, and only before getLinkTable has created one; otherwise
     * IllegalStateException.
     */
    public final void setLinkTable(LinkTable linkTable) {
        Preconditions.requireNonNull(linkTable);
        if (this.linkTable != null) {
            throw new IllegalStateException("LinkTable已经存在");
        }
        this.linkTable = linkTable;
    }

    public final void setProtection(Protection protection) {
        this.protection = protection;
    }

    /**
     * Hook that save calls to write the book into the temporary file in the given format; the
     * version here writes nothing.
     */
    protected void writeFile(File tempFile, File tempDir, int format) throws IOException {
    }

    public final void addChanges(Iterator<StringEntry> iter, int index) {
        fontTable.addTextRun(iter, index);
    }

    public final ChangeListener getChangeListeners() {
        return listeners;
    }

    /**
     * The inverse of readOnly, which starts true and is set again by disableUndo.
     */
    public final boolean isWritable() {
        return !readOnly;
    }

    public final boolean isLegacyFormat() {
        return fileFormat == 1;
    }

    public final NameTable getNameTable() {
        return this.nameTable;
    }

    public final int getFileFormat() {
        return this.fileFormat;
    }

    public final CellMover getCellMover() {
        return this.cellMover;
    }

    public final SheetSettings getSheetSettings() {
        return this.sheetSettings;
    }

    public final WindowSettings getWindowSettings() {
        return this.windowSettings;
    }

    public final PageSettings getPageSettings() {
        return this.pageSettings;
    }

    public final CommentTable getCommentTable() {
        return this.commentTable;
    }

    public final CommentTable getEncryptionInfo() {
        return this.commentTable;
    }

    public final ValueTypePool getFontTable() {
        return this.fontTable;
    }

    public final Transaction getTransactionManager() {
        return transactions;
    }

    /** The undo log's transaction, under the name the validation command uses. */
    public final Transaction getUndoManager() {
        return getTransactionManager();
    }

    public final SaveManager getSaveManager() {
        return this.saveManager;
    }

    public final int getCursorPosition() {
        return cursor.getIndex();
    }

    /**
     * Counts sheets flagged selected; with one sheet active and none grouped, this may be 0 or 1
     * depending on Sheet.isSelected.
     */
    public final int countSelectedSheets() {
        int count = 0;
        for (int i = 0, max = sheets.size(); i < max; i++) {
            if (getSheet(i).isSelected()) {
                count += 1;
            }
        }
        return count;
    }

    public final Sheet addSheet() {
        Sheet sheet = sheets.append();
        // Adding a sheet clears the undo history.
        transactions.reset();
        setDirty(true);
        listeners.onStructureChanged();
        return sheet;
    }

    /** The book's sheets in tab order: hiding one goes through it. */
    final SheetList getSheetManager() {
        return sheets;
    }

    public final int getSheetCount() {
        return sheets.size();
    }

    /**
     * Removes the sheet under the cursor and moves the cursor to the sheet before it, or keeps
     * index 0. Example: removing index 2 leaves the cursor on 1; removing index 0 leaves it on 0,
     * now the next sheet.
     */
    public final void removeActiveSheet() {
        int index = cursor.getIndex();
        if (changeLog != null) {
            // The whole sheet, rows 0..65535 and columns 0..255, is recorded before removal and
            // committed after it.
            changeLog.recordRange(index, 0, 65535, 0, 255, false);
            changeLog.recordClear(index, 0, 65535, 0, 255);
        }
        // Called before sheets.remove, so a link table created lazily here is sized with the
        // removed sheet still counted.
        getLinkTable().removeSheet(index);
        sheets.remove(index);
        if (changeLog != null) {
            changeLog.commit();
        }
        // as adding a sheet does, the delete clears the steps: none could be taken back coherently
        transactions.reset();
        // the formulas that named the removed sheet now give #REF!
        new ChangeLog(this).registerFormulas();
        if (index > 0) {
            index -= 1;
        }
        cursor.setIndex(index);
        sheets.clampCursor(index);
        setDirty(true);
        // Any pending save is dropped along with the removed sheet.
        saveManager.clearPending();
        listeners.onStructureChanged();
    }

    /**
     * Detaches the book from its manager and its listeners; BookManager then removes it from its
     * list.
     */
    final void close() {
        owner = null;
        listeners.clear();
    }

    /**
     * Created on first use, sized to the sheet count at that moment.
     */
    public final LinkTable getLinkTable() {
        if (linkTable == null) {
            linkTable = new LinkTable(sheets.size());
        }
        return linkTable;
    }

    public final byte[] getThumbnailBytes() {
        return thumbnail;
    }

    public final byte[] getPreviewBytes() {
        return preview;
    }

    /**
     * null while undo is disabled or a Protection is present and protected; otherwise one log is
     * made on first call and reused.
     */
    public final ChangeLog getChangeLog() {
        return (undoDisabled || protection != null && protection.isProtected()) ?
                null :
                (changeLog == null ? (changeLog = new ChangeLog(this)) : changeLog);
    }

    /**
     * No method here clears undoDisabled again, so the change log and name registry stay null for
     * this book; read-only can be lifted by setReadOnly.
     */
    public final void disableUndo() {
        undoDisabled = true;
        readOnly = true;
        changeLog = null;
    }

    public final CalcState getCalcState() {
        return this.calcState;
    }

    public final Protection getProtection() {
        return this.protection;
    }

    public final CursorModel getCursorModel() {
        return cursor;
    }

    public final boolean isSingleSelection() {
        return cursor.isSingle();
    }

    public final boolean isTemplate() {
        return this.template;
    }

    public final ViewState getViewState() {
        return this.viewState;
    }

    /**
     * Resets the book's view state and then every sheet's views.
     */
    public final void resetViews() {
        viewState.reset();
        for (int i = 0, max = sheets.size(); i < max; i++) {
            Sheet sheet = sheets.get(i);
            SheetView sheetView = sheet.getView();
            sheetView.resetViews();
        }
    }

    public final Sheet getActiveSheet() {
        return getSheet(cursor.getIndex());
    }

    public final int getActiveSheetIndex() {
        return cursor.getIndex();
    }

    public final StyleTable getStyles() {
        return styleTable;
    }

    public final BookPalette getPalette() {
        return styleTable.getPalette();
    }

    /**
     * Same rule as getChangeLog: null while undo is disabled or the book is protected, else
     * created once.
     */
    public final NameRegistry getNameRegistry() {
        return (undoDisabled || protection != null && protection.isProtected()) ?
                null :
                (nameRegistry == null ? (nameRegistry = new NameRegistry()) : nameRegistry);
    }

    /**
     * Only a real change notifies, so repeated setDirty(true) fires onChanged once.
     */
    public final void setDirty(boolean dirty) {
        if (this.dirty != dirty) {
            this.dirty = dirty;
            listeners.onChanged();
        }
    }

    public final boolean isEmbedded() {
        return this.embedded;
    }

    public final int indexOfSheet(Sheet sheet) {
        return this.sheets.indexOf(sheet);
    }

    /** The index of the sheet named name, or -1 when the book has none. */
    public final int indexOfSheet(String name) {
        for (int i = 0, max = sheets.size(); i < max; i++) {
            if (getSheet(i).name().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public final void setPendingChanges(boolean pendingChanges) {
        this.pendingChanges = pendingChanges;
    }

    public final void setSelectionLocked(boolean locked) {
        cursor.setLocked(locked);
    }

    public final void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    public final void setTemplate(boolean template) {
        this.template = template;
    }

    public final boolean isDirty() {
        return dirty;
    }

    /**
     * A pending transaction is committed first so the undo takes it back too, and the cursor
     * returns to the sheet recorded for the undo step before the step is reverted. Every sheet is
     * then notified and its view refreshed.
     */
    public final synchronized void undo() {
        if (TransactionManagerBase.getInstance().canUndo()) {
            if (transactions.hasPending()) {
                transactions.commit();
            }
            setCursorIndex(transactions.getUndoCursor());
            TransactionManagerBase manager = TransactionManagerBase.getInstance();
            manager.undo();
            listeners.onChanged();
            for (int i = 0, max = sheets.size(); i < max; i++) {
                Sheet sheet = getSheet(i);
                sheet.getNotifier().fireChange();
                SheetView view  = sheet.getView();
                view.refresh();
            }
        }
    }

    /**
     * Unlike undo, nothing pending is committed first.
     */
    public final synchronized void redo() {
        if (TransactionManagerBase.getInstance().canRedo()) {
            setCursorIndex(transactions.getRedoCursor());
            TransactionManagerBase manager = TransactionManagerBase.getInstance();
            manager.redo();
            listeners.onChanged();
            for (int i = 0, max = sheets.size(); i < max; i++) {
                Sheet sheet = getSheet(i);
                sheet.getNotifier().fireChange();
                SheetView view  = sheet.getView();
                view.refresh();
            }
        }
    }

    /**
     * Moves the sheet at from to position to, and makes it the active sheet. Formulas name sheets
     * by their place in the link table, which follows the move.
     */
    public final void moveSheet(int from, int to) {
        // Moving a sheet onto itself returns at once, so undo history and the dirty flag are
        // untouched.
        if (from == to) {
            return;
        }
        sheets.move(from, to);
        getLinkTable().moveSheet(from, to);
        transactions.reset();
        setDirty(true);
        // setCursorIndex also notifies listeners of a structure change.
        setCursorIndex(to);
    }

    public final int findSheetIndex(String name) {
        return sheets.findIndex(name);
    }

    public final Sheet addNamedSheet(String name) {
        Sheet sheet = sheets.addNamed(name);
        transactions.reset();
        setDirty(true);
        listeners.onStructureChanged();
        return sheet;
    }

    /**
     * true for a null or empty name. Otherwise names are compared lowercased and normalized,
     * skipping excludeIndex so a sheet being renamed does not clash with itself. Example: "Sheet1"
     * against an existing "SHEET1" at another index gives false.
     */
    public final boolean isNameUnique(int excludeIndex, String name) {
        if (name != null && name.length() != 0) {
            String normalizedFormat = StringUtils.normalize(name.toLowerCase());
            for (int i = 0, max = sheets.size(); i < max; i++) {
                Sheet sheet = sheets.get(i);
                String normalizedSheet = StringUtils.normalize(sheet.name().toLowerCase());
                if (i != excludeIndex && normalizedFormat.equals(normalizedSheet)) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    public final void setThumbnail(byte[] data) {
        thumbnail = data;
    }

    public final void setPreview(byte[] data) {
        preview = data;
    }

    public final void setCursorIndex(int index) {
        cursor.setIndex(index);
        // clampCursor runs after the cursor is set, with the same index.
        sheets.clampCursor(index);
        listeners.onStructureChanged();
    }

    public final Sheet getSheet(int index) {
        return this.sheets.get(index);
    }

    public final void setFileFormat(int fileFormat) {
        this.fileFormat = fileFormat;
    }

    /**
     * Only formats 0 and 1 are saved; any other returns without writing or throwing. An xlt or
     * xltx extension turns the template flag on, any other turns it off, and either switch marks
     * the book dirty, which forces a fresh write below.
     */
    public final void save(String filePath, String tempDir, String backupDir, int fileFormat) throws IOException {
        if (fileFormat != 0 && fileFormat != 1)
            return;
        String ext = PrintHelper.getExtension(filePath).toLowerCase();
        if (ext.equals("xlt") || ext.equals("xltx")) {
            if (!template) {
                template = true;
                setDirty(true);
            }
        } else if (template) {
            template = false;
            setDirty(true);
        }
        File outFile = new File(filePath);
        // A fresh write is needed when the format changes, the book has no saved path, or it is
        // dirty.
        boolean writeToTemp =
                this.fileFormat != fileFormat ||
                        this.filePath == null || this.filePath.length() == 0 ||
                        dirty;

        // Unchanged book whose saved file still exists: copy that file instead of writing again
        if (!writeToTemp) {
            File existing = new File(this.filePath);
            if (!existing.exists()) {
                writeToTemp = true;
            }
        }

        if (writeToTemp) {
            File tempFolder = new File(tempDir);
            // The temporary file is named after the target and made in tempDir; the finally block
            // deletes it, and deleteOnExit covers a crash.
            File tmpFile = File.createTempFile(outFile.getName(), ".tmp", tempFolder);
            tmpFile.deleteOnExit();

            try {
                writeFile(tmpFile, tempFolder, fileFormat);

                // Any existing target is backed up before it is deleted.
                if (outFile.exists()) {
                    FileUtil.backup(outFile, backupDir);
                }

                if (outFile.exists() && !outFile.delete()) {
                    throw new IOException("failed to delete destination file");
                }

                // When renameTo fails, by returning false or throwing a runtime exception, the
                // temporary file is copied instead.
                boolean renamed = false;
                try {
                    renamed = tmpFile.renameTo(outFile);
                } catch (RuntimeException e) {
                    renamed = false;
                }

                if (!renamed) {
                    FileUtil.copyFile(tmpFile, outFile);
                }

                // Path and format change only after the file is in place; an exception above
                // leaves them as they were.
                this.filePath = filePath;
                this.fileFormat = fileFormat;
            } finally {
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            }
            // After a successful write the undo history is cleared and the book is clean.
            transactions.reset();
            pendingChanges = false;
            setDirty(false);
            listeners.onChanged();
        } else {
            File src = new File(this.filePath);
            // Saving an unchanged book to its own path writes nothing; to another path, the last
            // saved file is copied there and becomes the book's path.
            if (!this.filePath.equals(filePath)) {
                if (outFile.exists()) {
                    FileUtil.backup(outFile, backupDir);
                }
                FileUtil.copyFile(src, outFile);
                this.filePath = filePath;
            }

            if (saveManager.hasPendingSave()) {
                saveManager.clearPending();
            }
            transactions.reset();
            pendingChanges = false;
            listeners.onChanged();
        }
    }

    /** With writeAll, the next save writes the book afresh rather than copying its last saved file. */
    public final void prepareSave(boolean writeAll) {
        // Sets the field directly, so unlike setDirty no listener is notified.
        if (writeAll) {
            dirty = true;
        }
    }

    /** Saves in the given format, its temporary and backup copies in the system's temporary folder. */
    public final void saveTo(String filePath, int fileFormat) throws IOException {
        // The system temporary folder serves as both the temp and the backup directory.
        String tempDir = System.getProperty("java.io.tmpdir");
        save(filePath, tempDir, tempDir, fileFormat);
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Wraps around the sheet count. Example: with 3 sheets, index 2 forward gives 0, and index 0
     * back gives (0 - 1 + 3) % 3 = 2. With no sheets, the modulo by zero throws
     * ArithmeticException.
     */
    public final int nextSheetIndex(int index, boolean previous) {
        return (index + (previous ? -1 : 1) + sheets.size()) % sheets.size();
    }
}
