package unnamed;

import java.io.IOException;
import java.util.concurrent.Semaphore;

/**
 * Reads a spreadsheet file into the program's book on a thread of its own, through BookManager's
 * readers. The callback hears the start, is asked for the password of an encrypted file, and is
 * handed the book; the reader then waits on its signal until the screen has shown the book, and
 * ends with onFinish. A file that can't be read ends with onError instead.
 */
public class XlsReader implements Runnable {

	public interface Callback extends PasswordProvider {
		void onStart();

		/** On the reader's thread; the screen releases getSignal() once the book is shown. */
		void onLoaded(SpreadsheetBook book);

		void onFinish();

		void onError(IOException error);
	}

	private final String path;
	private final Callback callback;
	private final Semaphore signal = new Semaphore(0);

	public XlsReader(String path, Callback callback) {
		this.path = path;
		this.callback = callback;
	}

	public final String getPath() {
		return path;
	}

	public final Semaphore getSignal() {
		return signal;
	}

	public final void start() {
		Thread thread = new Thread(this, "SpreadsheetLoader");
		// a screen closed before it showed the book never releases the signal
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public final void run() {
		callback.onStart();
		SheetBook book;
		try {
			book = BookManager.getInstance().createBook(path, new BookOptions(callback));
		} catch (IOException e) {
			callback.onError(e);
			return;
		}
		callback.onLoaded(new SpreadsheetBook(book));
		signal.acquireUninterruptibly();
		callback.onFinish();
	}
}
