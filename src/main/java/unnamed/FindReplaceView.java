/*
 * Contract between the dialog and the search panel widget, which exposes its keyword, replacement
 * text, options and buttons and reports user actions through a SearchViewListener.
 */
package unnamed;

import android.view.View;

public interface FindReplaceView {
    final class FindReplaceOptions {
        public enum ContentType {
            value, formula, comment
        }

        public enum SearchScope {
            book, sheet
        }

        /**
         * Defaults search cell values in the current sheet, with every flag off.
         */
        public ContentType target = ContentType.value;
        public SearchScope scope = SearchScope.sheet;
        public boolean matchCase;
        public boolean wholeWord;
        public boolean useRegex;
        public boolean includeHidden;
    }


    boolean isReplace();

    void setSearchViewListener(SearchViewListener listener);

    void reveal();

    String getKeyword();

    String getReplaceText();

    FindReplaceOptions getOptions();

    View getFindNextButton();

    View getFindPrevButton();

    View getInputView();

    void resetInput();

    void setSearchEnabled(boolean enabled);

    void setViewVisibility(int visibility);
}
