package unnamed;

/**
 * The book's content as RemoteService hands it out. As with RemoteEngine, no file of the program
 * calls a member of it.
 */
public interface RemoteContentProvider extends android.os.IInterface {
}
