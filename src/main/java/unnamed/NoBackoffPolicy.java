package unnamed;

/**
 * this policy does not grant additional back off for failed tasks
 */
public final class NoBackoffPolicy implements BackoffPolicy {

  /**
   * Both bounds are zero; SyncTaskProcessor uses this for first submissions.
   */
  @Override
  public final long getMinDelay() {
    return 0;
  }

  @Override
  public final long getMaxDelay() {
    return 0;
  }

}
