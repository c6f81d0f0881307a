package unnamed;

/**
 * Clears busy without starting a sync.
 */
final class RoamingTab$RoamingSyncer$3 implements Runnable {
    final RoamingTab.RoamingSyncer syncer;

    RoamingTab$RoamingSyncer$3(RoamingTab.RoamingSyncer syncer) {
        this.syncer = syncer;
    }

    public final void run() {
        syncer.busy = false;
    }
}
