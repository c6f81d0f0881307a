/*
 * Runs a background loop that raises progress by one per step from 0, holding at 90 until
 * setFinishCallback is called, then running to 100 and firing the callback. Listeners registered
 * through ChangeNotifier are notified after every step, from the loop's thread. isSelected reports
 * completion and getSelectionCount reports the current value.
 */
package unnamed;

public class AutoProgress extends ChangeNotifier implements Selectable {
  public int duration;
  volatile int progress;
  int divisor = 100;
  volatile boolean   targetReached;
  boolean             finished = true;
  Runnable finishCallback;
  ProgressTask task;

  public AutoProgress(int animLength) {
    duration = animLength;
  }
  
  @Override
  public final boolean isSelected() {
    return finished;
  }

  public final void start() {
    progress = 0;
    targetReached = false;
    finished = false;
    task = new ProgressTask();
    task.execute(new Void[0]);
  }

  @Override
  public final int getSelectionCount() {
    return progress;
  }
  
  public final synchronized void setFinishCallback(Runnable callback) {
    finishCallback = callback;
    targetReached = true;
    // Speeds up the remaining steps so they share about 500 ms: at progress 60, divisor becomes 40
    // and each pause is 500/40 = 12 ms.
    if (progress < 100) {
      divisor = 100 - progress;
      duration = 500;
    }
  }
  
  final class ProgressTask extends BackgroundTask2 {
    private Integer runProgress() {
      AutoProgress model = AutoProgress.this;
      while (true) {
        model.progress++;
        // 未收到结束通知前，进度最多停在90
        if (!model.targetReached && model.progress > 90) {
          model.progress = 90;
        }
        model.notifyChanged();
        if (model.progress >= 100) {
          model.finished = true;
          model.notifyChanged();
          if (model.task != null) {
            model.task = null;
          }
          return 1;
        }
        try {
          int pause;
          synchronized (model) {
            // Integer milliseconds; before setFinishCallback this is animLength/100, e.g. 3000
            // gives 30 ms per step. It is read under the lock so duration and divisor come from
            // the same update.
            pause = model.duration / model.divisor;
          }
          Thread.sleep(pause);
        } catch (InterruptedException e) {}
      }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
      return runProgress();
    }
    
    @Override
    protected final void onPostExecute(Object result) {
      if (AutoProgress.this.finishCallback != null) {
        AutoProgress.this.finishCallback.run();
      }
    }
  }
}
