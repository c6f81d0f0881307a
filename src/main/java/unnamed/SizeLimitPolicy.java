/*
 * Defines rate-limit checks that decide whether a transfer at a byte offset may proceed, with a
 * default window of 500. OffsetPolicy wraps another policy, shifting offsets and reusing its
 * window.
 */
package unnamed;

/**
 * 限速策略
 */
public abstract class SizeLimitPolicy {

  /**
   * @param offset 字节偏移
   * @param size   限速值
   * @return 校验是否通过，true则表示通过
   */
  public abstract boolean allow(long offset, long size);

  public long getWindow() {
    return 500;
  }


  static public final class OffsetPolicy extends SizeLimitPolicy {
    private final SizeLimitPolicy mPolicy;
    private final long mOffset;
    private final long mExtra;

    public OffsetPolicy(SizeLimitPolicy policy, long offset, long extra) {
      super();
      mPolicy = policy;
      mOffset = offset;
      mExtra = extra;
    }

    @Override
    public final long getWindow() {
      return mPolicy.getWindow();
    }

    @Override
    public final boolean allow(long offset, long size) {
      // With mOffset 1000, allow(200, s) asks the inner policy about offset 1200 with mExtra as
      // the size, whatever s is.
      return mPolicy.allow(mOffset + offset, mExtra);
    }
  }


}
