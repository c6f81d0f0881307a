package unnamed;

import android.widget.Toast;

import cn.norvavio.moffice.spreadsheet.DocumentState;
import cn.norvavio.moffice.spreadsheet.UiHelper;
import cn.norvavio.moffice_eng.R;

/**
 * The spreadsheet's document loader: a thread that opens the file through the workbook host's
 * book manager and reports to the load callback. The password of an encrypted file is asked from
 * the callback on this thread. After a layout rebuild the activity hands the book back (setBook) and
 * rebind binds it to the new views again.
 */
public final class DocumentLoader extends Thread {
	private final ResourceLoader host;
	private final String path;
	private final DocumentLoadCallback callback;
	private volatile SheetBook book;
	private volatile boolean destroyed;

	public DocumentLoader(ResourceLoader host, String path, DocumentLoadCallback callback) {
		super("spreadsheet-loader");
		this.host = host;
		this.path = path;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			BookManager manager = host.getBookManager();
			BookOptions options = new BookOptions(new PasswordProvider() {
				@Override
				public String getPassword() {
					return callback.requestPassword();
				}
			});
			SheetBook loaded;
			// a password that does not open the file is told, and asked for again
			while (true) {
				try {
					loaded = manager.createBook(path, options);
					break;
				} catch (LoadException wrongPassword) {
					if (!DocumentState.passwordEntered || destroyed) {
						throw wrongPassword;
					}
					UiHelper.showToast(R.string.public_error_password, Toast.LENGTH_SHORT);
				}
			}
			if (loaded == null) {
				throw new LoadException(path);
			}
			if (destroyed) {
				return;
			}
			book = loaded;
			callback.onBookOpened(loaded);
			manager.onBookLoaded(loaded);
			callback.onBookLoaded(loaded);
		} catch (Throwable e) {
			// A failure after the activity has gone is nobody's to report.
			if (!destroyed) {
				callback.onLoadError(e);
			}
		}
	}

	/** Takes the book that the rebuilt views are to show. */
	public final void setBook(SheetBook sheetBook) {
		book = sheetBook;
	}

	/** Binds the book to the views again, as after its load; nothing happens before it has loaded. */
	public final void rebind() {
		SheetBook current = book;
		if (current != null) {
			callback.onBookLoaded(current);
		}
	}

	/** The activity is going: nothing more is reported, and a wait for a password ends. */
	public final void onDestroy() {
		destroyed = true;
		book = null;
		interrupt();
	}
}
