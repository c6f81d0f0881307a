package unnamed;

/**
 * Downloads the newer server copy of the checked record; RoamingTab$VersionChecker$7 opens it.
 */
final class RoamingTab$VersionChecker$5 implements Runnable {
    final RoamingTab.VersionChecker checker;

    RoamingTab$VersionChecker$5(RoamingTab.VersionChecker checker) {
        this.checker = checker;
    }

    public final void run() {
        RoamingRecord record = checker.record;
        new RoamingDownloader(checker.tab.mContext, new RoamingTab$VersionChecker$7(checker))
                .download(record.recordId, record.name, record.fileId, true, true);
    }
}
