package unnamed;

/**
 * Keeps count of the bytes that slide and picture bitmaps take, against a budget of a quarter of
 * the heap. A caller reserves room before it decodes; when the count would pass the budget, the
 * count is dropped and the collector runs so that released bitmaps give their memory back.
 */
public final class BitmapMemoryManager {
	private static BitmapMemoryManager instance;

	private final long budget;
	private long usedBytes;

	private BitmapMemoryManager() {
		this.budget = Runtime.getRuntime().maxMemory() / 4;
	}

	public static synchronized BitmapMemoryManager getInstance() {
		if (instance == null)
			instance = new BitmapMemoryManager();
		return instance;
	}

	/** Bytes counted as held by bitmaps now. */
	public synchronized long getCacheSize() {
		return this.usedBytes;
	}

	/** Makes room for bytes without counting them as held. */
	public synchronized void reserve(long bytes) {
		if (this.usedBytes + bytes > this.budget)
			clear();
	}

	/** Makes room for a bitmap of bytes, then counts it as held. */
	public synchronized void allocate(long bytes) {
		reserve(bytes);
		this.usedBytes += bytes;
	}

	/** A bitmap of bytes was released. */
	public synchronized void freeBytes(long bytes) {
		this.usedBytes = Math.max(0, this.usedBytes - bytes);
		System.gc();
	}

	public synchronized void clear() {
		this.usedBytes = 0;
		System.gc();
	}

	/** Called when the presentation closes: nothing it counted stays held. */
	public synchronized void clearAll() {
		clear();
		instance = null;
	}
}
