/*
 * A FIFO of record ids kept in memory and mirrored to a JSON file of QueuedItem entries. Reads
 * reload the file only when its modification time is newer than the last load, and they replace
 * the in-memory contents. enqueue, removeIds and clear rewrite the whole file. pollId touches only
 * memory, so a polled id stays in the file until the next write, such as the one at the end of
 * processPending. Every public method locks the instance.
 */
package unnamed;

import cn.norvavio.util.JSONUtil;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PersistentIdQueue {
	static final String TAG = PersistentIdQueue.class.getSimpleName();
	private String filePath;
	/**
	 * Starting at -1 makes the first read load any existing file, since its modification time is
	 * never below zero.
	 */
	private long lastModified = -1;
	private ConcurrentLinkedQueue<QueuedItem> queue;

	public PersistentIdQueue(String filepath) {
		queue = new ConcurrentLinkedQueue<>();
		this.filePath = filepath;

		File queueFile = new File(this.filePath);
		if (!queueFile.exists()) {
			try {
				queueFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private synchronized void read() {
		File queueFile = new File(this.filePath);
		if (queueFile.exists()) {
			if (queueFile.lastModified() > this.lastModified) {
				this.lastModified = queueFile.lastModified();

				String jsonString;
				try {

					// The queue is cleared before parsing, so an unreadable or empty file leaves
					// it empty, as the exception is swallowed.
					queue.clear();
					Type typeResponse = new TypeToken<ConcurrentLinkedQueue<QueuedItem>>() {
					}.getType();

					jsonString = FileUtils.readString(this.filePath);
					ConcurrentLinkedQueue<QueuedItem> saved = JSONUtil.getGson().fromJson(jsonString, typeResponse);
					queue.addAll(saved);
				} catch (Exception e) {
				}
			}
		}

	}

	public final synchronized String pollId() {
		QueuedItem item = queue.poll();
		return item != null ? item.id : null;
	}

	public final synchronized void clear() {
		queue.clear();
		write();
	}

	public final synchronized boolean isEmpty() {
		read();
		return queue.isEmpty();
	}

	public final synchronized void write() {
		try {
			Type typeResponse = new TypeToken<ConcurrentLinkedQueue<QueuedItem>>() {
			}.getType();
			// An empty queue is written as an empty string, not as an empty JSON array.
			String jsonResponse = queue.size() == 0 ? "" : JSONUtil.getGson().toJson(queue, typeResponse);
			JSONUtil.writeFile(jsonResponse, this.filePath);
		} catch (Exception e) {
		}

	}

	public final synchronized void enqueue(String[] ids) {
		read();
		for (String id : ids) {
			QueuedItem item = new QueuedItem(id);
			// Removing an id before adding it again moves an already queued id to the tail, so the
			// id appears once as far as QueuedItem equality decides.
			if (queue.contains(item)) {
				queue.remove(item);
			}
			queue.add(item);
		}
		write();
	}

	public final synchronized void removeIds(String[] ids) {
		read();
		for (String id : ids) {
			queue.remove(new QueuedItem(id));
		}
		write();
	}
}
