/*
 * Keeps a list of change listeners and, whenever notifyChanged runs, calls each one in the order
 * added with this object as the source.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * ChangeNotifier用于通知监听者，内容已经被更改.
 */
public class ChangeNotifier implements ChangeSource {
  private List<ChangeSource.ChangeListener> listeners = new ArrayList<ChangeSource.ChangeListener>();

  public final void clearListeners() {
    listeners.clear();
  }
  
  public final void addListener(ChangeSource.ChangeListener listener) {
    // Null listeners are ignored; duplicates are kept and called once per add.
    if (listener != null) {
      listeners.add(listener);
    }
  }

  public final void notifyChanged() {
    for (ChangeSource.ChangeListener listener : listeners) {
      listener.onChanged(this);
    }
  }
}
