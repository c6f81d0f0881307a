package unnamed;

/**
 * An atom whose reverse is itself.
 */
final class EmptyAtom extends Atom {
    /**
     * Level 0 puts it below the level of any started transaction.
     */
    public EmptyAtom() {
        resetLevel();
    }

    @Override
    public final Atom reverse() {
        return this;
    }
}
