/*
 * Hands out task ids from one shared atomic counter: the first call returns 1, and each later call
 * returns one more, even across threads.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * used to generate Task's id
 */
public final class SequenceGenerator {

  public static long getSequenceNumber() {
    return counter.incrementAndGet();
  }

  private static AtomicLong counter = new AtomicLong();
}
