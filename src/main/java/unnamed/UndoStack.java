/*
 * Stores ActionGroups in a list, with top indexing the newest applied group and later entries
 * forming the redo tail. redoCount is the size minus top plus one, so three groups with top 0 give
 * 2. push and beginGroup append only when there is no redo tail; otherwise they just move top onto
 * the kept group.
 */
package unnamed;

import java.util.LinkedList;

class UndoStack {

    private LinkedList<ActionGroup> groups;
    private int top;
    private int limit;

    public UndoStack() {
        groups = new LinkedList<>();
        top = -1;
        limit = 20;
    }

    /**
     * Keeps at most limit applied groups: with limit 20, top reaching 20 drops one oldest group,
     * clearing it and bringing top back to 19.
     */
    private void trimHistory() {
        if (top < limit) {
            return;
        }
        int galls = top - limit + 1;
        for (int i = 0; i < galls; ++i) {
            groups.get(0).clear();
            groups.remove(0);
            --top;
        }
    }

    public final void push(ActionGroup ag) {
        if (redoCount() == 0) {
            groups.add(ag);
        }
        ++top;
        trimHistory();
    }

    public final boolean isEmpty() {
        return (top == -1);
    }

    public final void beginGroup() {
        if (redoCount() == 0) {
            groups.add(new ActionGroup());
        }
        ++top;
        trimHistory();
    }

    public final void pop() {
        if (top >= 0) {
            --top;
        }
    }

    public final int redoCount() {
        return groups.size() - (top + 1);
    }

    /**
     * The pass count is fixed at the start, and each pass removes the current last element,
     * leaving entries up to top.
     */
    public final void discardRedo() {
        for (int i = top + 1, size = groups.size(); i < size; ++i) {
            groups.remove(groups.size() - 1);
        }
    }

    /**
     * An empty list yields a fresh detached group, after the assert fails when assertions are
     * enabled.
     */
    public final ActionGroup currentGroup() {
        ActionGroup ag = null;
        if (groups.isEmpty()) {
            assert false;
            ag = new ActionGroup();
        } else {
            ag = groups.get(top);
        }
        return ag;
    }

    /**
     * Clears every group's steps, empties the list and restores top to -1 and limit to 20.
     */
    public final void reset() {
        for (int i = 0; i < groups.size(); ++i) {
            groups.get(i).clear();
        }
        groups.clear();
        top = -1;
        limit = 20;
    }
}
