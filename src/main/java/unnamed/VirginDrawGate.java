/*
 * Lets non-main threads block until the first Virgin_draw event, which sets virginDrawn and wakes
 * every waiter on lock.
 */
package unnamed;

import android.os.Looper;

public final class VirginDrawGate extends EmptyEventListener {
    Object lock = new Object();
    boolean virginDrawn = false;
    private SpreadsheetEventBus.EventListener virginDrawListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] objArr) {
            VirginDrawGate.this.virginDrawn = true;
            try {
                synchronized (VirginDrawGate.this.lock) {
                    VirginDrawGate.this.lock.notifyAll();
                }
            } catch (IllegalMonitorStateException e) {
            } catch (Exception e2) {
            }
        }
    };

    public VirginDrawGate() {
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Virgin_draw, this.virginDrawListener);
    }

    @Override
    public final void waitForVirginDraw() {
        try {
            synchronized (this.lock) {
                // The main thread is detected by comparing thread names and never waits. A single
                // wait happens only while virginDrawn is false, and interruption or any other
                // exception simply returns.
                if (!Thread.currentThread().getName().equals(Looper.getMainLooper().getThread().getName()) && !this.virginDrawn) {
                    this.lock.wait();
                }
            }
        } catch (Exception e) {
        }
    }
}
