/*
 * Keeps a shared free list of at most 16 entries, each pairing a format part with a tag, so obtain
 * and recycle can reuse entries under one lock.
 */
package unnamed;

public class PooledEntry {
  private static PooledEntry pool;
  private static Object poolLock = new Object();
  private static int poolSize = 0;
  private PooledEntry nextPooled;
  private boolean pooled = false;
  public FormatPart item;
  public String tag;

  public static PooledEntry obtain() {
    Object object = poolLock;
    synchronized (object) {
      if (pool != null) {
        PooledEntry result = pool;
        pool = result.nextPooled;
        result.nextPooled = null;
        result.pooled = false;
        poolSize--;
        return result;
      }
    }
    return new PooledEntry();
  }

  public final void setItem(FormatPart fmtPart) {
    item = fmtPart;
  }

  public final boolean isEmpty() {
    return item == null;
  }

  public final FormatPart resolveItem() {
    FormatPart element = item;
    element.setText(tag);
    return element;
  }

  public final short getWeight() {
    assert item != null;
    return item.typeCode;
  }

  public final void recycle() {
    Object object = poolLock;
    synchronized (object) {
      // The pooled flag turns a second recycle of the same entry into a no-op, which keeps it from
      // being linked into the list twice; once 16 entries are held, further entries are not kept.
      if (!pooled && poolSize < 16) {
        tag = null;
        item = null;
        nextPooled = pool;
        pool = this;
        poolSize++;
        pooled = true;
      }
    }
  }
}
