/*
 * Loads four groups of dex code on background threads ahead of the Writer, Spreadsheet,
 * Presentation and PDF start activities. startPreload builds a chain of tasks, each of which first
 * waits for the one before it, so the loads run roughly one after another. awaitLoader lets a
 * caller block until the task for a given activity class is done. When a load thread overruns its
 * wait, waitFor stops it, runs the task's loadDex on the waiting thread and retries.
 */
package unnamed;

import cn.norvavio.moffice.startactivity.pdf.StartPDFActivity;
import cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity;
import cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity;
import cn.norvavio.moffice.startactivity.writer.StartWriterActivity;

import dalvik.system.DexFile;

public final class DexPreloader {
	private static final String TAG = null;
	private static DexLoadTask writerLoader;
	private static DexLoadTask spreadsheetLoader;
	private static DexLoadTask pptLoader;
	private static DexLoadTask pdfLoader;

	/**
	 * Waits with no time limit (waitFor(0)) for the loader that matches the activity class name. A
	 * name that matches none of the four classes, or a loader that startPreload has not created
	 * yet, returns at once. val must not be null.
	 */
	public static void awaitLoader(String val) {
		if (val.equals(StartWriterActivity.class.getName())) {
			if (writerLoader != null) {
				writerLoader.waitFor(0);
			}
		} else if (val.equals(StartSpreadsheetActivity.class.getName())) {
			if (spreadsheetLoader != null) {
				spreadsheetLoader.waitFor(0);
			}
		} else if (val.equals(StartPresentationActivity.class.getName())) {
			if (pptLoader != null) {
				pptLoader.waitFor(0);
			}
		} else if (val.equals(StartPDFActivity.class.getName())) {
			if (pdfLoader != null) {
				pdfLoader.waitFor(0);
			}
		}
	}

	/**
	 * Each loader is created only once, so repeated calls do nothing more. Order matters because
	 * each loader gets the one created just before it as its parent.
	 */
	public static void startPreload() {
		if (writerLoader == null) {
			writerLoader = new WriterLoader();
			writerLoader.start();
		}
		if (spreadsheetLoader == null) {
			spreadsheetLoader = new SsLoader(writerLoader, 10000);
			spreadsheetLoader.start();
		}
		if (pptLoader == null) {
			pptLoader = new PptLoader(spreadsheetLoader, 20000);
			pptLoader.start();
		}
		if (pdfLoader == null) {
			pdfLoader = new PdfLoader(pptLoader, 30000);
			pdfLoader.start();
		}
	}

	static final class WriterLoader extends DexLoadTask {
		@Override
		protected final Thread newThread() {
			return new WriterLoadThread();
		}

		@Override
		protected final void loadDex() {
			dexSource.initCore();
		}

		final class WriterLoadThread extends Thread {
			public WriterLoadThread() {
				super("LoadWrDex thread");
			}

			@Override
			public final void run() {
				// Priority 10 is Android's background level, below the default 0.
				android.os.Process.setThreadPriority(10);
				// WriterLoader uses the no-argument constructor, so parent is null and it loads at
				// once.
				if (parent != null) {
					parent.waitFor(timeoutMs);
				}
				DexFile writerDex = (DexFile) dexSource.getPluginObject();
				if (writerDex != null) {
					DexLoader.load(writerDex);
				}
			}
		}
	}

	static final class SsLoader extends DexLoadTask {
		public SsLoader(DexLoadTask parent, int timeoutMs) {
			super(parent, 10000);
		}

		@Override
		protected final Thread newThread() {
			return new SsLoadThread();
		}

		@Override
		protected final void loadDex() {
			dexSource.initUi();
		}

		final class SsLoadThread extends Thread {
			public SsLoadThread() {
				super("LoadSsDex thread");
			}

			@Override
			public final void run() {
				android.os.Process.setThreadPriority(10);
				// Example: parent.waitFor(10000) gives the writer thread up to 10 s per attempt
				// before it is stopped and reloaded.
				if (parent != null) {
					parent.waitFor(timeoutMs);
				}
				DexFile ssDex = (DexFile) dexSource.getHostObject();
				if (ssDex != null) {
					DexLoader.load(ssDex);
				}
			}
		}
	}

	static final class PptLoader extends DexLoadTask {
		public PptLoader(DexLoadTask parent, int timeoutMs) {
			super(parent, 20000);
		}

		@Override
		protected final Thread newThread() {
			return new PptLoadThread();
		}

		@Override
		protected final void loadDex() {
			dexSource.initServices();
		}

		final class PptLoadThread extends Thread {
			public PptLoadThread() {
				super("LoadPptDex thread");
			}

			@Override
			public final void run() {
				android.os.Process.setThreadPriority(10);
				if (parent != null) {
					parent.waitFor(timeoutMs);
				}
				DexFile coreDex = (DexFile) dexSource.getCoreObject();
				if (coreDex != null) {
					DexLoader.load(coreDex);
				}
			}
		}
	}

	static final class PdfLoader extends DexLoadTask {
		public PdfLoader(DexLoadTask parent, int timeoutMs) {
			super(parent, 30000);
		}

		@Override
		protected final Thread newThread() {
			return new PdfLoadThread();
		}

		@Override
		protected final void loadDex() {
			dexSource.initAll();
		}

		final class PdfLoadThread extends Thread {
			public PdfLoadThread() {
				super("LoadPdfDex thread");
			}

			@Override
			public final void run() {
				android.os.Process.setThreadPriority(10);
				if (parent != null) {
					parent.waitFor(timeoutMs);
				}
				DexFile uiDex = (DexFile) dexSource.getUiObject();
				if (uiDex != null) {
					DexLoader.load(uiDex);
				}
			}
		}
	}

	static abstract class DexLoadTask {
		protected DexLoadTask parent;
		protected ServiceLocator dexSource;
		protected int timeoutMs;
		private Thread thread;

		/**
		 * newThread is called here, before any subclass constructor body runs and before parent
		 * and timeoutMs are set. This is fine because the thread classes read those fields only in
		 * run, after start.
		 */
		public DexLoadTask() {
			this.dexSource = DexPluginManager.getInstance();
			this.thread = newThread();
		}

		public DexLoadTask(DexLoadTask parent, int timeoutMs) {
			this();
			this.parent = parent;
			this.timeoutMs = timeoutMs;
		}

		public final synchronized void start() {
			thread.start();
		}

		// 等待加载线程结束; 仍未结束时停止它并重新加载, 最多尝试四次
		public final synchronized void waitFor(int timeout) {
			// Trace with timeout 10000 and a thread that never ends: attempts 0 to 2 each join for
			// 10 s, stop the thread, run loadDex and start a fresh thread. Attempt 3 stops the
			// thread and runs loadDex, then leaves without a new thread. That is at most 40 s of
			// joins and four loadDex calls.
			for (int i = 0;; i++) {
				if (i >= 4)
					break;
				try {
					if (timeout > 0) {
						thread.join(timeout);
					} else {
						// A timeout of 0 or less joins with no limit.
						thread.join();
					}
				} catch (InterruptedException e) {
				}
				if (!thread.isAlive()) {
					break;
				}
				try {
					// On Android Thread.stop throws UnsupportedOperationException. It is ignored
					// so that loadDex still runs on the caller's thread.
					thread.stop();
				} catch (UnsupportedOperationException e2) {
				}
				loadDex();
				if (i == 3)
					break;
				thread = newThread();
				thread.start();
			}
		}

		protected abstract Thread newThread();

		protected abstract void loadDex();
	}
}
