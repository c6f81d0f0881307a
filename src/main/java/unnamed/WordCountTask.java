/*
 * Counts the selection's characters, spaces included, on a background thread and appends the
 * number to the panel's word-count label when done.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;

@SuppressWarnings("boxing")
final class WordCountTask extends BackgroundTask2<Void, Void, Integer> {
    final WriterSharePanel panel;

    WordCountTask(WriterSharePanel panel) {
        this.panel = panel;
    }

    @Override
    protected final Integer doInBackground(Void... params) {
        return this.panel.writer.getTextEditor().getSelection().getStatistics().getValue(StatisticType.wtStatisticCharactersWithSpaces);
    }

    @Override
    protected final void onPostExecute(Integer resultWords) {
        // The label text is the localized prefix followed directly by the number, with no
        // separator added.
        this.panel.wordCountView.setText(this.panel.wordCountView.getContext().getResources().getString(R.string.public_write_share_wordcount) + String.valueOf(resultWords));
    }
}
