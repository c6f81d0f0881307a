/*
 * Holds one current Atom state for history to exchange: record keeps whatever
 * HistoryImpl.recordAtom returns, swap trades states during replay, and subclasses can hook
 * onBegin and onEnd.
 */
package unnamed;

abstract public class Trackable<AtomRawDataType extends Atom> {


    private Atom data;
    
    protected Trackable(AtomRawDataType data) {
        this.data = data;
    }

    public final Atom swap(Atom data) {
        Atom t = this.data;
        this.data = data;
        return t;
    }

    @SuppressWarnings("unchecked")
    protected final AtomRawDataType getData() {
        return (AtomRawDataType) data;
    }

    public void onBegin(boolean forUndo) {
    }

    public final void record() {
    	data = HistoryImpl.getHistoryInstance().recordAtom(this, data);
    }

    public void onEnd(boolean forUndo) {
    }
}
