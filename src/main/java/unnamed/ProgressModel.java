/*
 * Holds a progress value and a finished flag, notifying listeners on every change. Any value of
 * 100 or more ends it: setProgress(120) leaves finished true and progress 0.
 */
package unnamed;

public final class ProgressModel extends ChangeNotifier implements Selectable.SelectionHost {
  public boolean finished = false;
  public int     progress;

  @Override
  public final int getIndex() {
    return progress;
  }

  @Override
  public final boolean isSelected() {
    return finished;
  }
  
  public final void setProgress(int value) {
    progress = value;
    if (value >= 100) {
      stop();
    } else {
      notifyChanged();
    }
  }

  public final void stop() {
    finished = true;
    progress = 0;
    notifyChanged();
  }
}
