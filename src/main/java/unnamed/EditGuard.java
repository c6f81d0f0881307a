package unnamed;

/** Tells whether the book may take a new edit now. */
final class EditGuard {
    private EditGuard() {
    }

    /** True while a transaction is still open: a new edit would land inside it. */
    static boolean isEditBlocked() {
        return TransactionManagerBase.getInstance().isActive();
    }
}
