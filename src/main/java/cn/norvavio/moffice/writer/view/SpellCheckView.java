/*
 * Lists the words that the platform spell checker flags in the document's main text. check splits
 * the body at paragraph marks and sends each non-empty paragraph as a TextInfo whose cookie is its
 * index in paragraphStarts. The answers arrive asynchronously in onGetSentenceSuggestions, which
 * maps each one back to body offsets through that table. It drops any answer that comes after the
 * pane was disabled or after the body text changed from checkedText. The pane's height follows the
 * mistake count, so each change to mistakes is followed by requestLayout. Rows are lineHeight tall
 * for drawing and hit testing alike.
 */
package cn.norvavio.moffice.writer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;

import java.util.ArrayList;
import java.util.Locale;

import cn.norvavio.moffice.writer.view.editor.TextEditor;

import unnamed.TextDocument;

/**
 * The spelling pane under the editor. While enabled it has the device's spell checker read the
 * document's main text, paragraph by paragraph, and lists each word it finds misspelled with its
 * first suggestion; a tap on a line selects that word in the editor. A device without a spell
 * checker gives an empty list.
 */
public class SpellCheckView extends View implements WriterFrame.FrameListener,
        SpellCheckerSession.SpellCheckerSessionListener {
    /** A misspelled word: where it stands in the body, and what the checker offers instead. */
    static final class Mistake {
        /**
         * Offsets into the body text as it stood when checked; end is exclusive and clamped to the
         * text length.
         */
        final int start;
        final int end;
        final String word;
        final String suggestion;

        Mistake(int start, int end, String word, String suggestion) {
            this.start = start;
            this.end = end;
            this.word = word;
            this.suggestion = suggestion;
        }
    }

    /**
     * Kept in arrival order; row i on screen and under a tap is entry i.
     */
    private final ArrayList<Mistake> mistakes = new ArrayList<Mistake>();
    /**
     * Body offset of each non-empty paragraph sent. An entry's index is the cookie of its
     * TextInfo, so indexes can differ from the paragraph's position in the text.
     */
    private final ArrayList<Integer> paragraphStarts = new ArrayList<Integer>();
    /**
     * The exact text sent to the checker; answers are used only while the body still equals it.
     */
    private String checkedText;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 24 dp per row, shared by measuring, drawing and touch.
     */
    private final float lineHeight;
    private TextEditor editor;
    private SpellCheckerSession session;
    private boolean enabled;

    public SpellCheckView(Context context) {
        this(context, null);
    }

    public SpellCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(14 * density);
        lineHeight = 24 * density;
        setVisibility(View.GONE);
    }

    public void bindEditor(TextEditor editor) {
        this.editor = editor;
    }

    public final boolean isSpellCheckEnabled() {
        return enabled;
    }

    public void setSpellCheckEnabled(boolean enable) {
        setSpellCheckEnabled(enable, true);
    }

    /** relayout false leaves the editor as it is, as when the writer closes. */
    public void setSpellCheckEnabled(boolean enable, boolean relayout) {
        enabled = enable;
        setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            check();
        } else {
            // Closing the session stops further answers; any that still arrive are dropped because
            // enabled is false.
            closeSession();
            clearHighlights();
        }
        if (relayout && editor != null) {
            editor.requestLayout();
        }
    }

    public void clearHighlights() {
        mistakes.clear();
        // Height depends on the mistake count, so emptying the list also needs a new measure.
        requestLayout();
        invalidate();
    }

    /** Sends each paragraph of the main text to the checker; the answers come to onGetSentenceSuggestions. */
    private void check() {
        clearHighlights();
        TextDocument document = editor == null ? null : editor.getDocument();
        if (document == null || document.getBody() == null) {
            return;
        }
        // Only one session is kept; a new check replaces the old session, so answers for earlier
        // text stop coming.
        closeSession();
        TextServicesManager services = (TextServicesManager) getContext().getSystemService(
                Context.TEXT_SERVICES_MANAGER_SERVICE);
        // A null session means no spell checker is available, and the list stays empty.
        session = services == null ? null : services.newSpellCheckerSession(null, Locale.getDefault(), this, true);
        if (session == null) {
            return;
        }
        String text = document.getBody().getText();
        checkedText = text;
        ArrayList<TextInfo> paragraphs = new ArrayList<TextInfo>();
        paragraphStarts.clear();
        int start = 0;
        // Splits the text at '\r' and skips empty paragraphs. For "ab\r\rcd", only "ab" at 0 and
        // "cd" at 4 are sent, so paragraphStarts is [0, 4].
        while (start < text.length()) {
            int end = text.indexOf('\r', start);
            if (end < 0) {
                end = text.length();
            }
            if (end > start) {
                paragraphStarts.add(start);
                // The cookie and sequence number are both the paragraph's index, which is the same
                // index used in paragraphStarts.
                paragraphs.add(new TextInfo(text.substring(start, end), 0, end - start, paragraphs.size(), paragraphs.size()));
            }
            start = end + 1;
        }
        if (!paragraphs.isEmpty()) {
            // Asks for at most one suggestion per word, the only one the list shows.
            session.getSentenceSuggestions(paragraphs.toArray(new TextInfo[paragraphs.size()]), 1);
        }
    }

    private void closeSession() {
        if (session != null) {
            session.close();
            session = null;
        }
    }

    @Override
    public void onGetSuggestions(SuggestionsInfo[] results) {
    }

    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
        // Answers can arrive after the pane was turned off or the editor lost its document; they
        // are ignored.
        if (!enabled || editor == null || editor.getDocument() == null) {
            return;
        }
        String text = editor.getDocument().getBody().getText();
        // If the body changed since sending, the offsets no longer fit and the whole answer is
        // dropped.
        if (!text.equals(checkedText)) {
            return;
        }
        for (SentenceSuggestionsInfo sentence : results) {
            if (sentence == null) {
                continue;
            }
            for (int i = 0; i < sentence.getSuggestionsCount(); i++) {
                SuggestionsInfo info = sentence.getSuggestionsInfoAt(i);
                // Only entries the checker marks as likely typos become mistakes.
                if ((info.getSuggestionsAttributes() & SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO) == 0) {
                    continue;
                }
                int paragraph = info.getCookie();
                if (paragraph < 0 || paragraph >= paragraphStarts.size()) {
                    continue;
                }
                // The word offset is relative to its paragraph. For paragraph 1 starting at 4,
                // offset 1 with length 1 gives 5 to 6.
                int start = paragraphStarts.get(paragraph) + sentence.getOffsetAt(i);
                int end = Math.min(text.length(), start + sentence.getLengthAt(i));
                // A flagged word without suggestions shows an empty suggestion.
                String suggestion = info.getSuggestionsCount() > 0 ? info.getSuggestionAt(0) : "";
                // Results add to the list without clearing it; check clears it before each new
                // round.
                mistakes.add(new Mistake(start, end, text.substring(start, end), suggestion));
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While enabled, the height is between one and four rows: with density 2 and six mistakes,
        // 48 × 4 = 192 px. A disabled pane measures 0.
        int height = enabled ? (int) (lineHeight * Math.max(1, Math.min(4, mistakes.size()))) : 0;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The baseline sits at 70% of each row. The word is drawn in red from half a row in, and
        // the suggestion in grey from the middle of the width.
        float y = lineHeight * 0.7f;
        for (Mistake mistake : mistakes) {
            paint.setColor(Color.RED);
            canvas.drawText(mistake.word, lineHeight / 2, y, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(mistake.suggestion, getWidth() / 2f, y, paint);
            y += lineHeight;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The row under the finger is y divided by the row height.
        int line = (int) (event.getY() / lineHeight);
        // A selection happens only on lift. Returning true for every event keeps the gesture on
        // this view, so the up event reaches it.
        if (event.getAction() == MotionEvent.ACTION_UP && line >= 0 && line < mistakes.size() && editor != null
                && editor.getDocument() != null) {
            Mistake mistake = mistakes.get(line);
            editor.getTextLayout().select(editor.getDocument().getBody(), mistake.start, mistake.end);
            editor.ensureCursorVisible();
            editor.invalidate();
        }
        return true;
    }

    @Override
    public void willOrientationChanged(int orientation) {
    }

    @Override
    public void didOrientationChanged(int orientation) {
        // The new width may change the layout, so the pane is measured again.
        requestLayout();
    }
}
