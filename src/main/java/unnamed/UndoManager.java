/*
 * Records edits as commands grouped into transactions and moves finished transactions between two
 * lists for undo and redo. beginTransaction and endTransaction nest through level; only the
 * outermost pair creates the CompositeCommand and, if it holds commands, pushes it onto
 * history.redoStack, which is where undo takes from, while undo moves it to history.undoStack for
 * redo. state reads 0 when idle, 1 inside a transaction, 2 after undo or during rollback and 3
 * after redo. With enabled false, recording and transaction calls do nothing, and canUndo and
 * canRedo report false.
 */
package unnamed;

import java.util.ArrayList;

public final class UndoManager {
  UndoListener listener;
  UndoStacks history = new UndoStacks();
  CompositeCommand transaction = null;
  int level = 0;
  boolean enabled = true;
  public int state = 0;
  /** The node last handed to this manager; a disposed node clears it. */
  Object currentObject;

  public final void dispatch(Object value) {
    // Needs an open transaction; value reaches each ParamCommand child in recording order, and
    // other commands are skipped.
    ArrayList<UndoableCommand> children = this.transaction.children;
    int size = children.size();
    int i = 0;
    while(i < size) {
      UndoableCommand command = children.get(i);
      if((command instanceof ParamCommand)) {
        ((ParamCommand) command).apply(value);
      }

      ++i;
    }
  }

  public interface UndoListener {
    void onTransactionStart(String description);

    void onTransactionEnd(String description);

    void onUndoStart(String description);

    void onUndoEnd(String description);

    void onRedoStart(String description);

    void onRedoEnd(String description);
  }

  public final void addAction(UndoableCommand command) {
    if(this.enabled) {
      // The nesting level stamped here lets rollback undo only the commands of the innermost open
      // level. An open transaction is required.
      command.level = this.level;
      CompositeCommand current = this.transaction;
      if(command != null) {
        current.children.add(command);
        if((command instanceof SwapCommand)) {
          // A SwapCommand's target is remembered so that recordObject snapshots each object only
          // once per transaction.
          current.listeners.add(((SwapCommand) command).target);
        }
      }
    }
  }

  public final void setListener(UndoListener listener) {
    this.listener = listener;
  }

  public final void recordObject(Notifiable target) {
    // Snapshots the target's fields the first time it is seen in the open transaction; later calls
    // in the same transaction add nothing.
    if(this.enabled && (this.transaction != null) && !this.transaction.listeners.contains(target)) {
      this.addAction(new SwapCommand(target, FieldReflection.snapshotFields(target), null));
    }
  }

  public final CompositeCommand getTransaction() {
    return this.transaction;
  }

  public final void exitTransaction() {
    // Leaves one level without recording anything; at the outermost level the transaction is
    // dropped without undoing its commands or notifying the listener.
    if(this.enabled && this.level > 0) {
      --this.level;
      if(this.level == 0) {
        this.state = 0;
        this.transaction = null;
      }
    }
  }

  public final CompositeCommand undo() {
    CompositeCommand command = null;
    if (this.level != 0) {
      throw new UndoException("Can\'t perform undo within transaction");
    }

    // state becomes 2 even when there is nothing to undo, and it stays 2 afterwards.
    this.state = 2;
    if (this.enabled && this.canUndo()) {
      UndoStacks history = this.history;
      int size = history.redoStack.size();
      CompositeCommand next;
      // canUndo has already ensured that redoStack is not empty, so next is never null here.
      if (size == 0) {
        next = null;
      } else {
        next = history.redoStack.get(size - 1);
      }
      String description = next.getDescription();
      if (this.listener != null) {
        this.listener.onUndoStart(description);
      }

      int count = history.redoStack.size();
      if (count != 0) {
        command = history.redoStack.get(count - 1);
        // The newest recorded transaction is undone and moved to undoStack, from where redo takes
        // it back.
        command.undo();
        history.undoStack.add(command);
        history.redoStack.remove(count - 1);
      }
      description = command.getDescription();
      if (this.listener != null) {
        this.listener.onUndoEnd(description);
      }
    }

    return command;
  }

  public final CompositeCommand redo() {
    CompositeCommand command = null;
    if (this.level != 0) {
      throw new UndoException("Can\'t perform redo within transaction");
    }

    this.state = 3;
    if (this.enabled && this.canRedo()) {
      UndoStacks history = this.history;
      int size = history.undoStack.size();
      CompositeCommand next;
      if (size == 0) {
        next = null;
      } else {
        next = history.undoStack.get(size - 1);
      }
      String description = next.getDescription();
      if (this.listener != null) {
        this.listener.onRedoStart(description);
      }

      // Mirror of undo: the newest undone transaction runs again and returns to redoStack.
      int count = history.undoStack.size();
      if (count != 0) {
        command = history.undoStack.get(count - 1);
        command.execute();
        history.redoStack.add(command);
        history.undoStack.remove(count - 1);
      }
      description = command.getDescription();
      if (this.listener != null) {
        this.listener.onRedoEnd(description);
      }
    }

    return command;
  }

  public final UndoStacks getHistory() {
    return this.history;
  }

  public final void clearHistory() {
    UndoStacks history = this.history;
    // Both lists are replaced and any open transaction is dropped without undoing it; state and
    // listener are left alone.
    history.redoStack = new ArrayList<>();
    history.undoStack = new ArrayList<>();
    this.transaction = null;
    this.level = 0;
  }

  public final int getLevel() {
    return this.level;
  }

  public final int getState() {
    return this.state;
  }

  public final boolean canUndo() {
    boolean result = (!this.enabled || (this.history.redoStack.size() == 0)) ? false : true;
    return result;
  }

  public final boolean canRedo() {
    boolean result = (!this.enabled || (this.history.undoStack.size() == 0)) ? false : true;
    return result;
  }

  public final void beginTransaction(String description) {
    if(this.enabled) {
      if(this.level == 0) {
        if(this.listener != null) {
          this.listener.onTransactionStart(description);
        }

        this.transaction = new CompositeCommand();
        this.state = 1;
      }

      ++this.level;
    }
  }

  public final void endTransaction(String description) {
    if(this.enabled) {
      --this.level;
      if(this.level == 0) {
        // An empty transaction is discarded, though the listener still hears onTransactionEnd.
        if(this.transaction.children.size() > 0) {
          this.transaction.setProperty("description", description);
          UndoStacks history = this.history;
          CompositeCommand current = this.transaction;
          if(current != null) {
            history.redoStack.add(current);
            current.listeners.clear();
            current.listeners = null;
          }

          // A newly recorded transaction empties undoStack, so earlier undone work can no longer
          // be redone.
          history.undoStack.clear();
        }

        this.state = 0;
        this.transaction = null;
        if(this.listener != null) {
          this.listener.onTransactionEnd(description);
        }
      }
    }
  }

  public final void rollback() {
    if (this.enabled) {
      int previousState = this.state;
      this.state = 2;
      CompositeCommand current = this.transaction;
      int currentLevel = this.level;
      // Undo only the commands recorded at the current nesting level
      while (current.children.size() > 0) {
        UndoableCommand command = current.children.get(current.children.size() - 1);
        // Example: A is added at level 1, then B and C at level 2; rolling back at level 2 undoes
        // C and then B, stops at A, and leaves level 1 open.
        if (command.level != currentLevel) {
          break;
        }

        command.undo();
        current.children.remove(current.children.size() - 1);
      }

      // The earlier state comes back; closing the outermost level resets it to 0 and drops the
      // transaction. An open transaction is required, and the listener is not told.
      this.state = previousState;
      --this.level;
      if (this.level == 0) {
        this.state = 0;
        this.transaction = null;
      }

      return;
    }
  }

  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
