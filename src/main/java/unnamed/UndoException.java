/*
 * Unchecked exception that UndoManager throws when undo or redo is called inside an open
 * transaction.
 */
package unnamed;

public final class UndoException extends RuntimeException {
  private static final long serialVersionUID = -646346488458400147L;

  public UndoException(String message) {
    super(message);
  }
}
