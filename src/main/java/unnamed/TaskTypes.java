/*
 * A type counts as sync when bit 0x10000000 is set; for example, 268435457 (0x10000001) is sync.
 */
package unnamed;

public final class TaskTypes {

  public static boolean isSyncType(int type) {
    return (type & TASK_TYPE_BITS_SYNC) == TASK_TYPE_BITS_SYNC;
  }

  private static final int TASK_TYPE_BITS_SYNC = 0x10000000;
}
