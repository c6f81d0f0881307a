package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.Writer;

/**
 * Saves the writer's document to a copy in the auto-save folder while it is edited, so that it
 * can be recovered. Messages: 0 the edit timer ran out, 1 save the copy now, 2 a save of the
 * document itself begins, 5 the document was edited, 9 (obj a path) copy the running save to that
 * path as well. Other numbers are the writer's to send and change nothing here. In recovered mode
 * the writer opens the copy while the original path stays the document's.
 */
public final class AutoSaveHandler extends Handler {

	/** Hears where the copy was written: path, and the path it stands for. */
	public interface SaveCallback {
		void onPathReady(String path, String sourcePath);
	}

	private final Writer writer;
	private String originalPath;
	private boolean recoveredMode;
	private volatile boolean saving;
	private boolean pendingChanges;
	private SaveCallback saveCallback;
	private String copyTarget;

	public AutoSaveHandler(Writer writer) {
		super(Looper.getMainLooper());
		this.writer = writer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (pendingChanges) {
				startSave();
			}
			break;
		case 1:
			startSave();
			break;
		case 2:
			removeMessages(0);
			removeMessages(1);
			break;
		case 5:
			pendingChanges = true;
			break;
		case 9:
			copyTarget = (String) msg.obj;
			break;
		default:
			break;
		}
	}

	private void startSave() {
		final TextDocument doc = writer.getDocument();
		if (saving || doc == null || originalPath == null) {
			return;
		}
		saving = true;
		pendingChanges = false;
		final String path = getAutoSavePath();
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean saved;
				try {
					new File(path).getParentFile().mkdirs();
					doc.autoSaveTo(path, getFormat());
					saved = true;
				} catch (DocumentSaveException e) {
					saved = false;
				}
				final boolean done = saved;
				post(new Runnable() {
					@Override
					public void run() {
						finishSave(done, path);
					}
				});
			}
		}, "writer-autosave").start();
	}

	private void finishSave(boolean saved, String path) {
		if (saved && copyTarget != null) {
			saved = copy(new File(path), new File(copyTarget));
		}
		copyTarget = null;
		if (!saved) {
			pendingChanges = true;
		} else {
			OfficeApp.getInstance().markAutoSaved(originalPath, true);
		}
		SaveCallback callback = saveCallback;
		saveCallback = null;
		saving = false;
		if (saved && callback != null) {
			callback.onPathReady(path, originalPath);
		}
	}

	private static boolean copy(File from, File to) {
		try {
			InputStream in = new FileInputStream(from);
			try {
				OutputStream out = new FileOutputStream(to);
				try {
					byte[] buffer = new byte[8192];
					int count;
					while ((count = in.read(buffer)) > 0) {
						out.write(buffer, 0, count);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** A new document of the template type is saved first under a name in the auto-save folder. */
	public void prepareNewDocument(boolean isNew, String templateType) {
		if (isNew && originalPath == null) {
			String extension = "memo".equals(templateType) ? "txt" : "doc";
			originalPath = OfficeApp.getInstance().autoSaveDir + "new_" + System.currentTimeMillis() + "." + extension;
		}
	}

	public void setFilePath(String path) {
		originalPath = path;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	/** The copy sits in the auto-save folder under the original file's name. */
	public String getAutoSavePath() {
		if (originalPath == null) {
			return null;
		}
		return OfficeApp.getInstance().autoSaveDir + "." + new File(originalPath).getName();
	}

	public File getAutoSaveFile() {
		return new File(getAutoSavePath());
	}

	/** The copy is written in the original file's format. */
	public FileFormat getFormat() {
		int dot = originalPath == null ? -1 : originalPath.lastIndexOf('.');
		FileFormat format = dot < 0 ? null : FileFormat.fromExtension(originalPath.substring(dot + 1));
		return format == null ? FileFormat.FF_DOC : format;
	}

	public boolean isSaving() {
		return saving;
	}

	/** A file brought in from a transfer differs from the copy until the next save writes it. */
	public void setFileChanged(boolean changed) {
		pendingChanges = changed;
	}

	public boolean hasPendingChanges() {
		return pendingChanges;
	}

	public boolean isRecoveredMode() {
		return recoveredMode;
	}

	public void setRecoveredMode(boolean recoveredMode) {
		this.recoveredMode = recoveredMode;
	}

	public void setSaveCallback(SaveCallback callback) {
		saveCallback = callback;
	}

	/** The document itself was saved: the copy is no longer needed. */
	public void onSaved() {
		pendingChanges = false;
		recoveredMode = false;
		if (originalPath != null) {
			getAutoSaveFile().delete();
			OfficeApp.getInstance().markAutoSaved(originalPath, false);
		}
	}

	/** The writer is closing: a copy with no changes after it is of no use. */
	public void onFinish() {
		removeMessages(0);
		if (!pendingChanges && !saving && writer.getDocument() != null && !writer.getDocument().isModified()
				&& originalPath != null) {
			getAutoSaveFile().delete();
		}
	}
}
