/*
 * Holds an ordered list of changes, each pairing an atom with a saved state, and replays them in
 * either direction by swapping each saved state with the atom's current one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

final class ChangeBatch {
   ArrayList<ChangeBatch.Change> frames = new ArrayList();

   // Applies the changes in order, or from last to first when reverse is set.
   public final void apply(boolean reverse) {
      if(!reverse) {
         Iterator<ChangeBatch.Change> iterator = this.frames.iterator();
         while(true) {
            if(!iterator.hasNext()) {
               return;
            }
            ChangeBatch.Change change = iterator.next();
            change.processor.onUndo(reverse);
            // The state swapState returns is stored back, so applying the batch again swaps the
            // previous state back in.
            change.value = change.processor.swapState(change.value);
            change.processor.onRedo(reverse);
         }
      }
      for(int i = this.frames.size() - 1; i >= 0; --i) {
         ChangeBatch.Change change = this.frames.get(i);
         change.processor.onUndo(reverse);
         change.value = change.processor.swapState(change.value);
         change.processor.onRedo(reverse);
      }
   }

   final class Change {
      public TransactionAtom<? extends AtomState> processor;
      public AtomState value;
   }
}
