/*
 * Counts words, characters with spaces and characters without spaces on a background task, then
 * shows the results. startCount first shows a loading state (the popup on phones, the wait dialog
 * elsewhere) and then starts a CountTask unless one is already running. The task sums statistics
 * over the document's stories into the shared counts array and returns it. onPostExecute closes
 * the wait dialog and hands the numbers to callback, which builds the view that dialogView shows.
 * callback must be set before startCount is called.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.writer.Writer;

public final class WordCountController {
    /**
     * Set by WordCountResultView's constructor; startCount dereferences it on phones, and
     * onPostExecute skips showing results while it is null.
     */
    public CountResultView callback;
    private CountTask countTask;
    CountView dialogView;
    /**
     * Minimum time in milliseconds that a count takes, enforced by sleeping after the count.
     */
    private final int minDurationMs = 1500;
    /**
     * Shared running totals, in the order words, characters with spaces, characters without
     * spaces; reset at the start of each count.
     */
    int[] counts = new int[3];
    Writer writer;
    CountView waitView;

    final class CountTask extends BackgroundTask2<Void, Void, int[]> {
        private CountTask() {
        }

        private int[] countInBackground() {
            KeyboardUtils.hideKeyboard(WordCountController.this.writer.getTextEditor());
            for (int i = 0; i < WordCountController.this.counts.length; i++) {
                WordCountController.this.counts[i] = 0;
            }
            long currentTimeMillis = System.currentTimeMillis();
            StatisticType[] statisticTypeArr = new StatisticType[]{StatisticType.wtStatisticWords, StatisticType.wtStatisticCharactersWithSpaces, StatisticType.wtStatisticCharacters};
            DocumentEditor documentEditor = WordCountController.this.writer.getDocument();
            int[] iArr = new int[3];
            // Stories 0 to 6 are visited, skipping 2 and 3; a story that is null is skipped too.
            for (int i2 = 0; i2 < 7; i2++) {
                // Stop when the wait dialog was closed on a tablet
                if (!DeviceUtil.isPhone() && !WordCountController.this.waitView.isShowing()) {
                    return null;
                }
                if (i2 != 2 && i2 != 3) {
                    Story section = documentEditor.getSection(i2);
                    if (section != null) {
                        // Each story's figures land in iArr in the order of statisticTypeArr and
                        // are then added to the shared totals.
                        section.countStatistics(statisticTypeArr, iArr);
                        for (int i3 = 0; i3 < iArr.length; i3++) {
                            WordCountController.this.counts[i3] += iArr[i3];
                        }
                    }
                }
            }
            long currentTimeMillis2 = System.currentTimeMillis();
            // Keep the progress visible for at least the minimum duration
            if (currentTimeMillis2 - currentTimeMillis < 1500) {
                try {
                    // For example, a count that took 400 ms sleeps a further 1100 ms.
                    Thread.sleep(1500 - (currentTimeMillis2 - currentTimeMillis));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return WordCountController.this.counts;
        }

        @Override
        protected final int[] doInBackground(Void... params) {
            return countInBackground();
        }

        @Override
        protected final void onPostExecute(int[] obj) {
            int[] iArr = obj;
            // A null result means the count stopped early, so nothing is shown.
            if (iArr != null) {
                // On non-phone devices the result shows only if the wait dialog is still open, and
                // that dialog is closed first.
                if (DeviceUtil.isPhone() || WordCountController.this.waitView.isShowing()) {
                    if (!DeviceUtil.isPhone()) {
                        WordCountController.this.waitView.close();
                    }
                    if (WordCountController.this.callback != null) {
                        WordCountController.this.dialogView.showAt(WordCountController.this.callback.buildResultView(iArr), false);
                    }
                }
            }
        }
    }

    public interface CountResultView {
        View getLoadingView();

        View buildResultView(int[] iArr);
    }

    public WordCountController(Writer writer, CountView countView, CountView countView2) {
        this.writer = writer;
        this.dialogView = countView;
        this.waitView = countView2;
    }

    public final void startCount() {
        if (DeviceUtil.isPhone()) {
            this.dialogView.showAt(this.callback.getLoadingView(), true);
        } else {
            this.waitView.show();
        }
        // A second start while a task is running reuses that task and only shows the loading state
        // again.
        if (this.countTask == null || !this.countTask.isRunning()) {
            this.countTask = new CountTask();
            this.countTask.execute(new Void[0]);
        }
    }
}
