/*
 * Adds document commands to AppIdSource: undo, redo, save and print. It also adds queries for read
 * mode, unsaved changes, and whether saving or printing is enabled.
 */
package unnamed;

public abstract interface DocumentController extends AppIdSource {
    public abstract void undo();

    public abstract boolean isReadMode();

    public abstract void print();

    public abstract boolean isPrintEnabled();

    public abstract boolean isDirty();

    public abstract void redo();

    public abstract void save();

    public abstract boolean isSaveEnabled();
}
