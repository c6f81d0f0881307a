package unnamed;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

/**
 * This dispatcher will look into newly submitted task queue and do necessary
 * preparations before task is really routed to specific task processor for
 * execution.
 */
public final class NetworkTaskDispatcher extends Thread {

  public NetworkTaskDispatcher(BlockingQueue<NetworkTask> queue,
      ApiTaskQueue listener) {
    this.queue = queue;
    this.listener = listener;
  }

  /**
   * tell this dispatcher to quit
   */
  public final void quit() {
    this.stopRequested = true;
    this.interrupt();
  }

  @Override
  public final void run() {
    SdkLogger.verbose("start task dispatcher: " + this);
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    while (true) {
      try {

        // take a task from the queue
        NetworkTask task = this.queue.take();

        // file tasks need a resolved file key
        if (task instanceof FileSequentialTask) {
          // An existing fileKey takes precedence over rawKey, and a new key is generated when both
          // are null.
          synchronized (this.queue) {
            FileSequentialTask fst = (FileSequentialTask) task;
            String key;
            key = (null != fst.fileKey) ? fst.fileKey : fst.rawKey;
            if (null == key) {

              // no key given, generate a new one
              fst.fileKey = SdkUtils.generateKey();
            } else {
              // A key already in file-key form is used as is. Anything else is treated as a raw
              // key and mapped through RoamingRecords.
              if (SdkUtils.isFileKey(key)) {
                fst.fileKey = key;
              } else {

                // this is a rawKey, replace it with fileKey
                String fileKey =
                    RoamingRecords.findFileId(task.getServer(), task
                        .getSession().getUser().userid, key);
                // On the first sight of a raw key, the mapping is saved, so later tasks with the
                // same raw key resolve to the same file key.
                if (null == fileKey) {

                  // this key is not seen before, generate a new one and save
                  // the record.
                  fileKey = SdkUtils.generateKey();
                  RoamingRecords
                      .saveRoaming(
                          task.getServer(),
                          task.getSession(),
                          new FidMapRecord(task.getServer(), task
                              .getSession().getUser().userid, fileKey, key));
                }
                fst.fileKey = fileKey;
              }
            }
          }
        }

        // Every task is routed, file task or not. An exception from routing or key resolution
        // escapes run() and ends this dispatcher.
        this.listener.routeTask(task);
      } catch (InterruptedException e) {
        // An interrupt without quit() is ignored.
        if (this.stopRequested) {
          break;
        }
      }
    }

    SdkLogger.verbose("end task dispatcher: " + this);
  }

  // control whether this dispatcher should quit
  private volatile boolean stopRequested = false;

  // the queue this dispatcher should process on
  private final BlockingQueue<NetworkTask> queue;

  // the listener will be notified after dispatching is done
  private final ApiTaskQueue listener;

}
