package unnamed;

/**
 * Reports checker.filePath only when a listener is set.
 */
final class RoamingTab$VersionChecker$6 implements Runnable {
    final RoamingTab.VersionChecker checker;

    RoamingTab$VersionChecker$6(RoamingTab.VersionChecker checker) {
        this.checker = checker;
    }

    public final void run() {
        if (checker.listener != null) {
            checker.listener.onResult(checker.filePath);
        }
    }
}
