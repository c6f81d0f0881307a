/*
 * Base for stored states; each atom keeps the history level current at its creation, and
 * resetLevel sets it to 0.
 */
package unnamed;

public abstract class Atom {

    private int level;

    public Atom() {
        level = HistoryImpl.getHistoryInstance().getLevel();
    }

    public final int getLevel() {
        return level;
    }

    public abstract Atom reverse();

    public final void resetLevel() {
        level = 0;
    }
}
