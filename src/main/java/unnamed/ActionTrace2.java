/*
 * Keeps a tagged last-in-first-out stack of items; both fields carry Gson's @Expose and are
 * serialized under the names tag and actionTrace.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Stack;

public class ActionTrace2<T> {
    private static final String TAG = null;
    @Expose
    @SerializedName("tag")
    public String tag;
    @Expose
    @SerializedName("actionTrace")
    private Stack<T> actionTrace;

    public ActionTrace2(String tag) {
        this.tag = tag;
        this.actionTrace = new Stack();
    }

    public final void add(T item) {
        this.actionTrace.add(item);
    }

    public final void clear() {
        this.actionTrace.clear();
    }

    public final boolean isEmpty() {
        return this.actionTrace.isEmpty();
    }

    /**
     * Returns null instead of throwing when the stack is empty, so a null item pushed earlier
     * looks the same as an empty stack.
     */
    public final T peek() {
        return!this.actionTrace.isEmpty() ? this.actionTrace.peek() : null;
    }

    /**
     * Follows the same null-on-empty rule as peek, but removes the top item.
     */
    public final T pop() {
        return this.actionTrace.size() > 0 ? this.actionTrace.pop() : null;
    }

    public final int size() {
        return this.actionTrace.size();
    }

    public String toString() {
        return "ActionTrace [tag=" + this.tag + ", actionTrace=" + this.actionTrace + "]";
    }
}
