package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * A ActionTrace to trace your CloudFile action.For Example:save your path when
 * you browse your cloud
 *
 * @param <T>
 *            the action's type
 */
public final class ActionTrace<T extends CloudFileEntry> {

    private static final String TAG = null;
    /**
     * your trace's tag
     */
    @Expose
    @SerializedName("tag")
    public String tag;
    /**
     * Serialized by Gson under "actionTrace", bottom item first.
     */
    @Expose
    @SerializedName("actionTrace")
    private Stack<T> actionStack;

    public ActionTrace(String tag) {
        this.tag = tag;
        actionStack = new Stack<T>();
    }

    /**
     * your trace is empty or not
     *
     * @return is empty
     */
    public final boolean isEmpty() {
        return actionStack.isEmpty();
    }

    /**
     * Posts to the main thread. The list is built when the runnable runs, so it shows the stack at
     * that moment: the default storage first, then each item from bottom to top. Event 2 is sent
     * when featureEnabled is set, otherwise event 1.
     */
    private void notifyTraceChanged() {
        UiThread.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                if (CloudStorageConfig.featureEnabled) {
                    // New cloud log.
                    List<PathItem> values = new ArrayList<PathItem>();
                    values.add(CloudStorageConfig.defaultStorage);
                    if (actionStack != null && !actionStack.isEmpty()) {
                        for (int i = 0; i < actionStack.size(); i++) {
                            T t = actionStack.get(i);
                            PathItem item = new PathItem();
                            item.displayName = t.getName();
                            item.id = t.getKey();
                            item.path = t.getPath();
                            values.add(item);
                        }
                    }
                    ObserverHub.notifyObservers(2, values);
                } else {
                    List<PathItem> values = new ArrayList<PathItem>();
                    values.add(CloudStorageConfig.defaultStorage);
                    if (actionStack != null && !actionStack.isEmpty()) {
                        for (int i = 0; i < actionStack.size(); i++) {
                            T t = actionStack.get(i);
                            PathItem item = new PathItem();
                            item.displayName = t.getName();
                            item.id = t.getKey();
                            item.path = t.getPath();
                            values.add(item);
                        }
                    }
                    ObserverHub.notifyObservers(1, values);
                }
            }
        }, false);
    }

    /**
     * Refresh.
     */
    public final void refresh() {
        notifyTraceChanged();
    }

    /**
     * get your trace's size
     *
     * @return size
     */
    public final int size() {
        return actionStack.size();
    }

    /**
     * Save your a objcet
     *
     * @param action
     *            A object your want to save
     */
    public final void push(final T action) {
        // add places the item on top, the same as push.
        actionStack.add(action);
        notifyTraceChanged();
    }

    /**
     * Pop The last object
     *
     * @return the last object
     */
    public final T pop() {
        // Throws EmptyStackException on an empty trace, as peek does.
        T file = actionStack.pop();
        notifyTraceChanged();
        return file;
    }

    /**
     * Peek The last object
     *
     * @return the last object
     */
    public final T peek() {
        return actionStack.peek();
    }

    /**
     * if your trace contain a object
     *
     * @param action
     * @return if contain
     */
    public final boolean contains(final T action) {
        return actionStack.contains(action);
    }

    /**
     * Rollback your trace from the position
     *
     * @param action
     *            the position to stop
     */
    public final synchronized void rollbackTo(final T action) {
        // search gives the 1-based distance from the top, or -1 if absent. For example, with size
        // 5 and the action at index 1, pos is 4, start is 2, and indices 2 to 4 are cleared.
        // Observers are notified even when nothing is found.
        int pos = actionStack.search(action);

        if (pos >= 0) {
            // Index just after the action; everything above it is dropped.
            int start = actionStack.size() + 1 - pos;
            actionStack.subList(start, actionStack.size()).clear();
        }
        notifyTraceChanged();
    }

    /**
     * Clear your trace
     */
    public final void clear() {
        // Unlike push, pop and rollbackTo, this does not notify observers.
        actionStack.clear();
    }

    /**
     * Get your trace item from the position
     *
     * @param pos
     *            your position
     * @return object
     */
    public final T getAt(final int pos) {
        // A negative position gives null; a position at or past the size throws.
        if (pos < 0) {
            return null;
        }

        return actionStack.get(pos);
    }

    /**
     * get your trace;s appearnce
     *
     * @return your trace's a String
     */
    public final String getPathString() {
        // Skips the bottom item, and every name is followed by a separator, e.g. [root, A, B]
        // gives "A/B/". Needs at least one item, or subList throws.
        List<T> subList = actionStack.subList(1, actionStack.size());
        StringBuffer s0 = new StringBuffer();
        for (int i = 0; i < subList.size(); i++) {
            String str = subList.get(i).getName() + File.separator;
            s0.append(str);
        }
        return s0.toString();
    }

    @Override
    public final String toString() {
        return "ActionTrace [tag=" + tag + ", actionTrace=" + actionStack + "]";
    }

}
