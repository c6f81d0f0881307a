/*
 * Applies one row or column insert or delete as a single undo transaction. It starts the book's
 * UndoTransaction, builds an InsertOp or DeleteOp from the request's index with true for rows,
 * records it and commits.
 */
package unnamed;

public final class RowColumnEditor {

	public static void applyChange(SheetContext context, ChangeRequest request) {
		UndoTransaction trans = context.getBook().getUndoTransaction();
		trans.start();
		Trackable<Atom> trackable = null;
		switch (request.type) {
		case INSROW:
			trackable = new InsertOp(context, request.index, true);
			break;
		case INSCOL:
			trackable = new InsertOp(context, request.index, false);
			break;
		case DELROW:
			trackable = new DeleteOp(context, request.index, true);
			break;
		case DELCOL:
			trackable = new DeleteOp(context, request.index, false);
			break;
		// Any other type still starts and commits a transaction that records nothing.
		default:
		}
		if (trackable != null) {
			trackable.record();
		}
		trans.commit();
	}

}
