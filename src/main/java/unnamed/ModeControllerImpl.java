/*
 * Owns one instance per mode at array indices 0 to 4 and activates them through a ModeStack. push
 * enables a mode before putting it on top and ignores an id already on the stack, so the stack
 * never holds more than five entries. pop and remove take a mode off and disable it. destroy
 * releases every mode and drops both fields, so no other method may be called afterwards.
 */
package unnamed;

public class ModeControllerImpl implements ModeController {
   private Mode[] modes = new Mode[5];
   private ModeControllerImpl.ModeStack stack;

   public ModeControllerImpl(Host host) {
      this.stack = new ModeControllerImpl.ModeStack(5);
      this.modes[0] = new SearchGotoMode(host);
      this.modes[1] = new PasteMode(host);
      this.modes[2] = new KeyboardFocusMode(host);
      this.modes[3] = new FormatPainterMode(host);
      this.modes[4] = new SelectionMode(host);
   }

   @Override
   public final Mode currentMode() {
      return this.stack.peek();
   }

   @Override
   public final int currentModeId() {
      // An empty stack gives -1.
      Mode mode = this.stack.peek();
      int modeId;
      if (mode != null) {
         modeId = mode.getModeId();
      } else {
         modeId = -1;
      }

      return modeId;
   }

   @Override
   public final void destroy() {
      Mode[] allModes = this.modes;
      int count = allModes.length;

      for(int i = 0; i < count; ++i) {
         Mode mode = allModes[i];
         if (mode != null) {
            mode.release();
         }
      }

      this.modes = null;
      this.stack = null;
   }

   @Override
   public final boolean hasModes() {
      return this.stack.isEmpty() ^ true;
   }

   @Override
   public final void pop() {
      assert !this.stack.isEmpty();
      Mode mode = this.stack.pop();
      if (mode != null) {
         mode.disable();
      }
   }

   @Override
   public final void push(int modeId, Object... args) {
      // The id also serves as the array index here. args go to enable unchanged.
      assert modeId >= 0 && modeId < 5;
      if (!this.stack.containsMode(modeId)) {
         Mode mode = this.modes[modeId];
         mode.enable(args);
         this.stack.push(mode);
      }
   }

   @Override
   public final void remove(int modeId) {
      // A mode can be removed from any depth; an id that is not on the stack does nothing.
      Mode mode = this.stack.remove(modeId);
      if (mode != null) {
         mode.disable();
      }
   }

   /**
    * Stack on a five-slot array. top is the index of the top entry and is -1 when the stack is
    * empty.
    */
   static final class ModeStack {
      Mode[] modes = new Mode[5];
      int top = -1;

      public ModeStack(int capacity) {
      }

      public final boolean containsMode(int modeId) {
         boolean found = false;

         int i;
         // Scans from the top down and stops at the first id match.
         for(i = this.top; i >= 0; --i) {
            if (this.modes[i].getModeId() == modeId) {
               found = true;
               break;
            }
         }

         return found;
      }

      public final boolean isEmpty() {
         boolean empty;
         if (this.top == -1) {
            empty = true;
         } else {
            empty = false;
         }

         return empty;
      }

      public final Mode peek() {
         Mode mode;
         if (this.top >= 0) {
            mode = this.modes[this.top];
         } else {
            mode = null;
         }

         return mode;
      }

      public final Mode pop() {
         Mode mode;
         if (this.top >= 0) {
            mode = this.modes[this.top--];
         } else {
            mode = null;
         }

         return mode;
      }

      public final void push(Mode mode) {
         Mode[] stackModes = this.modes;
         int next = this.top + 1;
         this.top = next;
         stackModes[next] = mode;
      }

      /**
       * Finds the highest entry with the id, then shifts the entries above it down one slot. For
       * example, with top 2 and the match at index 1, the entry at 2 moves to 1 and top becomes 1.
       * With no match, i ends at -1 and null is returned.
       */
      public final Mode remove(int modeId) {
         Mode removed = null;
         int i = this.top;

         while(true) {
            if (i >= 0) {
               if (this.modes[i].getModeId() != modeId) {
                  --i;
                  continue;
               }

               removed = this.modes[i];
               this.modes[i] = null;
            }

            if (removed != null) {
               System.arraycopy(this.modes, i + 1, this.modes, i, this.top - i);
               --this.top;
            }

            return removed;
         }
      }
   }
}
