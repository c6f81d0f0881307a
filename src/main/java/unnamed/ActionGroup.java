/*
 * Holds the steps of one undo transaction, each a trackable paired with a saved state. replay
 * swaps every saved state into its trackable and keeps the state swapped out, so the same call
 * both undoes and redoes. Going backward walks the steps newest first, and onBegin and onEnd
 * bracket each swap with the direction.
 */
package unnamed;

import java.util.ArrayList;

final class ActionGroup {
    final class Step {
        public Trackable<? extends Atom> atom;
        public Atom state;
    }
    private ArrayList<Step> steps;

    public ActionGroup() {
        steps = new ArrayList<Step>();
    }

    public final void replay(boolean backward) {
        if (!backward) {
            for (Step step : steps) {
                step.atom.onBegin(backward);
                step.state = step.atom.swap(step.state);
                step.atom.onEnd(backward);
            }
        } else {
            final int size = steps.size();
            for (int i = size - 1; i >= 0; --i) {
                Step step = steps.get(i);
                step.atom.onBegin(backward);
                step.state = step.atom.swap(step.state);
                step.atom.onEnd(backward);
            }
        }
    }

    public final void add(Trackable<? extends Atom> trackable, Atom atom) {
        Step step = new Step();
        step.atom = trackable;
        step.state = atom;
        steps.add(step);
    }

    public final void clear() {
        steps.clear();
    }

    public final boolean isEmpty() {
        return steps.isEmpty();
    }

}
