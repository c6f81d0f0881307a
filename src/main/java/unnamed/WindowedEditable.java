package unnamed;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.lang.reflect.Array;

/**
 * An Editable which only keeps a small window of a larger source text in memory.
 */
public abstract class WindowedEditable implements Editable {
    /**
     * Shared default, so replace can loop over the filters without a null check; setFilters never
     * stores null.
     */
    private static final InputFilter[] EMPTY_FILTERS = new InputFilter[0];

    /** Point types as encoded in the start (bits 4-7) and end (bits 0-3) parts of span flags. */
    private static final int MARK = 1;
    /**
     * In the Android flag encoding, SPAN_EXCLUSIVE_EXCLUSIVE has start type POINT and end type
     * MARK, and SPAN_PARAGRAPH has PARAGRAPH in both parts.
     */
    private static final int POINT = 2;
    private static final int PARAGRAPH = 3;

    /** The offset in the source text of the first character included in this window. */
    public int windowStart;
    /** The offset in the source text just after the last character included in this window. */
    public int windowEnd;

    /**
     * True while replace is applying an edit. updateWindow does nothing while it is set, so the
     * buffer cannot be reloaded underneath an edit in progress.
     */
    private boolean replacing;

    /**
     * Cleared when clampStart or clampEnd changed the proposed edge on the last reload. endAligned
     * is also cleared once the window reaches the source end. Both feed the edge-reload test in
     * updateWindow.
     */
    private boolean startAligned = true;
    private boolean endAligned = true;

    /**
     * Read only by replace, after an edit has been applied. A rejected or empty edit leaves it
     * set.
     */
    private boolean deferRefresh = false;

    /**
     * Parallel arrays: index i in all four describes one span, and only the first spanCount
     * entries are valid. Offsets are local to the window buffer.
     */
    private Object[] spans;
    private int spanCount = 0;
    private int[] spanStarts;
    private int[] spanEnds;
    private int[] spanFlags;

    private StringBuilder text;
    private InputFilter[] filters = EMPTY_FILTERS;

    /**
     * Default constructor.
     */
    public WindowedEditable() {
        super();

        // idealArraySize(0) is 1, so each array starts with one slot and setSpan grows all four
        // together.
        int initialCapacity = ArrayPool.idealArraySize(0);
        spans = new Object[initialCapacity];
        spanStarts = new int[initialCapacity];
        spanEnds = new int[initialCapacity];
        spanFlags = new int[initialCapacity];

        this.text = new StringBuilder();
    }

    /**
     * Moves the span offset provided in {@code start} to reflect a change of {@code delta} in the text.
     *
     * @param start The span offset (start or end) to adjust.
     * @param deleteStart The start of the changed region.
     * @param delta The change in text size.
     * @param type The point type, dictating how the offset responds to the change.
     * @param hasReachedOlderAnchor Whether the changed region ends at the end of the text.
     * @param hasReachedNewerAnchor Whether the replacement text is empty.
     * @param linearLength The length of the text before the change.
     * @param isEnd Whether the end rather than the start of a span is adjusted.
     */
    private static int adjustSpanOffset(int start, int deleteStart, int delta, int type,
                                        boolean hasReachedOlderAnchor, boolean hasReachedNewerAnchor, int linearLength,
                                        boolean isEnd) {
        // Offsets before the changed region or beyond the old text length are never moved.
        if (start < deleteStart || start > linearLength) {
            return start;
        } else if (type == POINT) {
            // A POINT end moves only when strictly after deleteStart, while a POINT start at
            // deleteStart also moves. An end sitting at the edit start therefore stays put.
            if (isEnd ? start > deleteStart : start >= deleteStart) {
                return Math.max(start + delta, deleteStart);
            } else {
                return start;
            }
        } else if (type == PARAGRAPH) {
            // A PARAGRAPH bound moves to the new text end when the changed region ends at the end
            // of the text. Otherwise a bound after the edit start shifts by the size change.
            return hasReachedOlderAnchor ? linearLength + delta : (start > deleteStart ? start + delta : start);
        } else if (start == deleteStart || start + delta < deleteStart) {
            return deleteStart;
        } else {
            return start + delta;
        }
    }

    /**
     * Formats a span range for use in exception messages.
     *
     * @param start The starting index of the span.
     * @param end The ending index of the span.
     */
    private static String formatRange(int start, int end) {
        return "(" + start + " ... " + end + ")";
    }

    /**
     * Checks if a specified range lies within the window (in buffer terms) and throws the appropriate
     * exceptions if this is not the case.
     *
     * @param kind The type of operation which is being performed.
     * @param start The proposed start of the range.
     * @param end The proposed end of the range.
     */
    private void checkRange(String kind, int start, int end) {
        // Checked in this order, so a reversed negative range such as (-1 ... -2) reports "has end
        // before start".
        if (end < start) {
            throw new IndexOutOfBoundsException(kind + " " + formatRange(start, end) + " has end before start");
        }

        int length = length();

        if (start > length || end > length) {
            throw new IndexOutOfBoundsException(kind + " " + formatRange(start, end) + " ends beyond length " + length);
        }

        if (start < 0 || end < 0) {
            throw new IndexOutOfBoundsException(kind + " " + formatRange(start, end) + " starts before 0");
        }
    }

    /**
     * Removes the span stored at the given {@code position}.
     */
    private void removeSpanAt(int position) {
        // Shifts later entries left, so the remaining spans keep their relative order.
        int moveCount = spanCount - (position + 1);

        System.arraycopy(spans, position + 1, spans, position, moveCount);
        System.arraycopy(spanStarts, position + 1, spanStarts, position, moveCount);
        System.arraycopy(spanEnds, position + 1, spanEnds, position, moveCount);
        System.arraycopy(spanFlags, position + 1, spanFlags, position, moveCount);

        // Only the object slot is cleared, so the span is not retained. The int slots past
        // spanCount keep stale values that are never read.
        spans[--spanCount] = null;
    }

    /**
     * Returns the current start of this window in global coordinates.
     */
    public final int getWindowStart() {
        return windowStart;
    }

    /**
     * Responds to a request to refresh the window.
     */
    public final void refresh() {
        updateWindow(false, false);
    }

    /**
     * Fetches the offset of the second bound of the source editable selection.
     *
     * @see Selection#getSelectionEnd
     */
    protected abstract int getSourceSelectionEnd();

    /**
     * Fetches the offset of the first bound of the source editable selection.
     *
     * @see Selection#getSelectionStart
     */
    protected abstract int getSourceSelectionStart();

    /**
     * Fetches the length of the source text.
     *
     * @see Editable#length
     */
    protected abstract int getSourceLength();

    /** Called after the window has been updated. */
    public void onWindowUpdated() { }

    /**
     * Checks whether a refresh is currently allowed (some implementations expect a local selection, etc, in order to
     * function properly).
     */
    public boolean isRefreshAllowed() { return true; }

    /**
     * Retrieves the text between two positions from the source text.
     *
     * @param start The start position of the requested text.
     * @param end The end position of the requested text.
     */
    protected abstract String loadText(int start, int end);

    /**
     * Checks whether the editable is allowed to include newline characters at a certain position.
     *
     * @param start The start position of the range to consider.
     * @param end The end position of the range to consider.
     */
    protected abstract boolean canReplaceNewline(int start, int end);

    /**
     * Checks whether replacing a range of the source text with {@code newText} is valid.
     *
     * @param newText The text which would replace the range.
     * @param start The starting point of the range which would be replaced by this edit.
     * @param end The ending point of the range which would be replaced by this edit.
     */
    protected abstract boolean canApplyEdit(String newText, int start, int end);

    /**
     * Checks whether the source selection should be used instead of the given range when the window is reloaded.
     *
     * @param start The starting point of the range in the source buffer.
     * @param end The ending point of the range in the source buffer.
     */
    public boolean needsFullReload(int start, int end) {
        return false;
    }

    /**
     * Forces a window update.
     */
    public final void forceRefresh(boolean useSelection) {
        updateWindow(useSelection, false);
    }

    public void onTextReplaceStart(boolean hasSpans) { }

    /**
     * Clamps a proposed window start value before it is finalized. The default implementation
     * returns it unchanged.
     */
    protected int clampStart(int start) {
        return start;
    }

    /**
     * Clamps a proposed window end value before it is finalized. The default implementation
     * returns it unchanged.
     *
     * @param end The proposed end value.
     */
    protected int clampEnd(int end) {
        return end;
    }

    /**
     * Makes the next successful replacement force a window reload.
     */
    public final void setDeferRefresh(boolean deferRefresh) {
        this.deferRefresh = deferRefresh;
    }

    @Override
    public Editable append(char c) {
        return append(String.valueOf(c));
    }

    @Override
    public Editable append(CharSequence text) {
        int length = length();

        return replace(length, length, text, 0, text.length());
    }

    @Override
    public Editable append(CharSequence text, int start, int end) {
        int length = length();

        return replace(length, length, text, start, end);
    }

    @Override
    public char charAt(int index) {
        return text.charAt(index);
    }

    @Override
    public void clear() {
        replace(0, length(), "", 0, 0);
    }

    @Override
    public void clearSpans() {
        // Drops every entry from the end. The int arrays are left as they are, since nothing reads
        // past spanCount.
        for (int i = spanCount - 1; i >= 0; i--) {
            spanCount = i;
            spans[i] = null;
        }
    }

    @Override
    public Editable delete(int start, int end) {
        return replace(start, end, "", 0, 0);
    }

    @Override
    public void getChars(int start, int end, char[] dest, int destoff) {
        checkRange("getChars", start, end);
        text.getChars(start, end, dest, destoff);
    }

    @Override
    public InputFilter[] getFilters() {
        return filters;
    }

    @Override
    public int getSpanEnd(Object tag) {
        int count = spanCount;
        Object[] spans = this.spans;

        // Searches newest-first and compares by identity, not equals. Returns -1 when the span is
        // absent.
        for (int i = count - 1; i >= 0; i--) {
            if (spans[i] == tag) {
                return spanEnds[i];
            }
        }

        return -1;
    }

    @Override
    public int getSpanFlags(Object tag) {
        int count = spanCount;
        Object[] spans = this.spans;

        // Returns 0 for a span that is absent, which callers cannot tell apart from real zero
        // flags.
        for (int i = count - 1; i >= 0; i--) {
            if (spans[i] == tag) {
                return spanFlags[i];
            }
        }

        return 0;
    }

    @Override
    public int getSpanStart(Object tag) {
        int count = spanCount;
        Object[] spans = this.spans;

        for (int i = count - 1; i >= 0; i--) {
            if (spans[i] == tag) {
                return spanStarts[i];
            }
        }

        return -1;
    }

    @Override
    public <T> T[] getSpans(int queryStart, int queryEnd, Class<T> kind) {
        if (kind == null) {
            return ArrayPool.obtainArray(kind);
        }

        int count = spanCount;
        Object[] spans = this.spans;
        int[] starts = spanStarts;
        int end[] = spanEnds;
        int[] flags = spanFlags;

        Object returnValue = null;

        int spanCount = 0;

        Object firstSpan = null;

        // A span that touches the query is kept when either the span or the query is empty.
        for (int i = 0; i < count; i++) {
            // Non-empty spans that only touch a non-empty query range are skipped.
            if (starts[i] > queryEnd) {
                continue;
            } else if (end[i] < queryStart) {
                continue;
            } else if (starts[i] != end[i] && queryStart != queryEnd && starts[i] == queryEnd) {
                continue;
            } else if (starts[i] != end[i] && queryStart != queryEnd && end[i] == queryStart) {
                continue;
            } else if (!kind.isInstance(spans[i])) {
                continue;
            }

            if (spanCount == 0) {
                spanCount = 1;
                firstSpan = spans[i];
            } else {
                // No array is made until a second match. Its size count - i + 1 holds the first
                // match plus every remaining candidate. Example: count 10 with the second match at
                // i = 4 gives 7 slots.
                if (spanCount == 1) {
                    //noinspection unchecked
                    returnValue = (T[]) Array.newInstance(kind, (count - i) + 1);
                    ((T[]) returnValue)[0] = (T) firstSpan;
                }

                // A span with non-zero priority bits goes before the first collected span of lower
                // priority. Zero-priority spans are appended in storage order.
                int priority = flags[i] & Spanned.SPAN_PRIORITY;

                if (priority != 0) {
                    int j;
                    for (j = 0; j < spanCount; j++) {
                        int p = getSpanFlags(((T[]) returnValue)[j]) & Spanned.SPAN_PRIORITY;

                        if (priority > p) {
                            break;
                        }
                    }

                    System.arraycopy(returnValue, j, returnValue, j + 1, spanCount - j);

                    //noinspection unchecked
                    ((T[]) returnValue)[j] = (T) spans[i];

                    spanCount++;
                } else {
                    //noinspection unchecked
                    ((T[]) returnValue)[spanCount++] = (T) spans[i];
                }
            }
        }

        // No match returns the shared zero-length array from ArrayPool rather than a new one.
        if (spanCount == 0) {
            return ArrayPool.obtainArray(kind);
        }

        if (spanCount == 1) {
            //noinspection unchecked
            returnValue = (T[]) Array.newInstance(kind, 1);
            //noinspection unchecked
            ((T[]) returnValue)[0] = (T) firstSpan;

            return (T[]) returnValue;
        }

        // The oversized result is trimmed to the number of matches.
        if (spanCount == ((T[]) returnValue).length) {
            return ((T[]) returnValue);
        }

        T[] newReturnValue = (T[]) Array.newInstance(kind, spanCount);

        System.arraycopy(returnValue, 0, newReturnValue, 0, spanCount);

        return newReturnValue;
    }

    @Override
    public Editable insert(int dest, CharSequence text) {
        return replace(dest, dest, text, 0, text.length());
    }

    @Override
    public Editable insert(int dest, CharSequence text, int start, int end) {
        return replace(dest, dest, text, start, end);
    }

    /**
     * Updates the window in response to or in anticipation of a text change.
     */
    public void updateWindow(boolean useSelection, boolean selfChange) {
        // The window spans about 40 characters on each side of the selection. A reload is
        // considered when the selection comes within 13 characters of an edge.
        int windowSize = 80;
        int windowAnchorTolerance = 6;
        int anchorEdgeTolerance = 13;

        if (!replacing) {
            int globalSelectionStart;
            int globalSelectionEnd;

            // After a local edit, the local selection is converted to source offsets by adding
            // windowStart.
            if (selfChange) {
                // Selection information from the local view.

                int selectionStart = Selection.getSelectionStart(this);
                globalSelectionStart = windowStart + selectionStart;
                globalSelectionEnd = Selection.getSelectionEnd(this) + windowStart;
            } else {
                // Selection information from the source editable.

                globalSelectionStart = getSourceSelectionStart();
                globalSelectionEnd = getSourceSelectionEnd();
            }

            // && binds tighter than ||, so useSelection forces a reload even when isRefreshAllowed
            // is false. The start-edge test applies only when the window does not begin at offset
            // 0. The end-edge test applies only when the window stops short of the source end.
            if (useSelection || isRefreshAllowed() && (windowEnd == 0
                    || (windowStart != 0 && (startAligned || globalSelectionStart < windowStart)
                            && (globalSelectionStart - windowStart) < anchorEdgeTolerance)
                    || ((windowEnd - globalSelectionEnd) < anchorEdgeTolerance
                            && (endAligned || globalSelectionEnd > windowEnd) && windowEnd < getSourceLength()))) {
                // The window needs to be reloaded.
                if (needsFullReload(globalSelectionStart, globalSelectionEnd)) {
                    globalSelectionStart = getSourceSelectionStart();
                    globalSelectionEnd = getSourceSelectionEnd();
                }

                int globalTextLength = getSourceLength();

                // Example: selection 100..105 in a 120-character source gives windowStart 60 and
                // windowEnd 120.
                windowStart = Math.max(globalSelectionStart - (windowSize / 2), 0);
                windowEnd = Math.min(globalSelectionEnd + (windowSize / 2), globalTextLength);

                int selectionStart = Selection.getSelectionStart(this);
                int selectionEnd = Selection.getSelectionEnd(this);

                // These are the source selection offsets measured from the new windowStart.
                int globalWindowStart = globalSelectionStart - windowStart;
                int globalWindowEnd = globalSelectionEnd - windowStart;

                // When the local selection already lies within 6 characters of its predicted
                // place, windowStart moves 6 later if the local start is after the prediction.
                // Otherwise it moves 6 earlier, floored at 0. windowEnd is not recomputed here.
                if ((!useSelection || !endAligned) && Math.abs(selectionStart - globalWindowStart) < windowAnchorTolerance
                        && Math.abs(selectionEnd - globalWindowEnd) < windowAnchorTolerance) {
                    windowStart = Math.max(globalSelectionStart - (((selectionStart > globalWindowStart)
                            ? (windowAnchorTolerance * -1) : windowAnchorTolerance) + globalWindowStart), 0);
                    // Keeps the window from starting after the selection it was built around.
                    if (windowStart > globalSelectionStart) {
                        windowStart = 0;
                    }
                }

                // The clamp hooks may move either edge. The aligned flags record whether they did.
                int newWindowStart = clampStart(windowStart);
                startAligned = windowStart == newWindowStart;
                if (!startAligned) {
                    windowStart = newWindowStart;
                }

                int newWindowEnd = clampEnd(windowEnd);
                endAligned = windowEnd == newWindowEnd && newWindowEnd < globalTextLength;
                if (!endAligned) {
                    windowEnd = newWindowEnd;
                }

                String newText = loadText(windowStart, windowEnd);

                // The whole buffer is replaced; spans keep their local offsets.
                text.replace(0, text.length(), newText);

                int i;
                // Each carriage return becomes one newline, so the buffer length still equals the
                // loaded range and windowStart + local offset stays a source offset.
                while ((i = text.indexOf("\r")) >= 0) {
                    text.replace(i, i + 1, "\n");
                }

                onWindowUpdated();
            }

            // Keeps windowEnd in step with the buffer whether or not a reload happened.
            windowEnd = windowStart + length();

            globalSelectionStart = globalSelectionStart - windowStart;
            globalSelectionEnd = globalSelectionEnd - windowStart;

            // Only set the selection when it does not lie before the window.
            if (globalSelectionStart >= 0 && globalSelectionEnd >= 0) {
                Selection.setSelection(this, globalSelectionStart, globalSelectionEnd);
            }
        }
    }

    @Override
    public int length() {
        return text != null ? text.length() : 0;
    }

    @Override
    public int nextSpanTransition(int start, int limit, Class kind) {
        // Returns the nearest span start or end strictly between start and limit, or limit when
        // there is none. A null kind matches every span.
        int count = spanCount;
        Object[] spans = this.spans;
        int[] starts = spanStarts;
        int[] ends = spanEnds;

        if (kind == null) {
            kind = Object.class;
        }

        for (int i = 0; i < count; i++) {
            int st = starts[i];
            int en = ends[i];

            if (st > start && st < limit && kind.isInstance(spans[i])) {
                limit = st;
            }

            if (en > start && en < limit && kind.isInstance(spans[i])) {
                limit = en;
            }
        }

        return limit;
    }

    @Override
    public void removeSpan(Object what) {
        // setSpan keeps one entry per object, so stopping at the first match removes the span
        // entirely.
        for (int i = spanCount - 1; i >= 0; i--) {
            if (spans[i] == what) {
                removeSpanAt(i);

                break;
            }
        }
    }

    @Override
    public Editable replace(int start, int end, CharSequence tb) {
        return replace(start, end, tb, 0, tb.length());
    }

    /**
     * Applies the filters, lets the subclass validate the edit in source offsets, updates span
     * offsets, edits the buffer, and may then reload the window.
     */
    @Override
    public synchronized Editable replace(int st, int en, CharSequence source, int start, int endIndex) {
        checkRange("replace", st, en);


        int filterCount = filters.length;

        CharSequence temp = source;

        // Filters run in order, each seeing the previous output. A non-null result replaces the
        // source and resets the range to the whole result.
        for (int i = 0; i < filterCount; i++) {
            CharSequence out = filters[i].filter(temp, start, endIndex, this, st, en);

            if (out != null) {
                temp = out;
                start = 0;
                endIndex = out.length();
            }
        }

        int filteredLength = endIndex - start;

        if (en - st == 0 && filteredLength == 0) {
            // Nothing is replaced; only go on if the source carries spans other than exclusive-exclusive ones.
            boolean spanNonTrivial = false;
            if (temp instanceof Spanned) {
                Spanned sp = (Spanned) temp;
                Object[] spans = sp.getSpans(start, start, Object.class);

                for (Object span : spans) {
                    int flags = sp.getSpanFlags(span);
                    if (flags != Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) {
                        spanNonTrivial = true;
                        break;
                    }
                }
            }
            if (!spanNonTrivial) return this;
        }

        this.replacing = true;

        boolean hasSpans = temp instanceof Spanned;
        // Called before validation, so it also runs for edits that are then rejected.
        onTextReplaceStart(hasSpans);

        int globalStart = windowStart + st;
        int globalEnd = windowStart + en;

        String replacing = temp.subSequence(start, endIndex).toString();

        // Replacement text equal to "\n" is checked with canReplaceNewline and any other edit with
        // canApplyEdit. Only the start..endIndex range is compared.
        if (replacing.equals("\n") ? !canReplaceNewline(globalStart, globalEnd) : !canApplyEdit(replacing, globalStart, globalEnd)) {
            // Cleared first, because updateWindow does nothing while replacing is set. The forced
            // reload then restores the buffer and selection from the source.
            this.replacing = false;
            updateWindow(true, false);

            return this;
        }

        int selectionStart = Selection.getSelectionStart(this);
        int selectionEnd = Selection.getSelectionEnd(this);

        // nb is the inserted length, origLen the removed length, and newLen the size change.
        // Replacing 3 characters with 5 gives 5, 3 and 2.
        int nb = endIndex - start;
        int origLen = en - st;
        int newLen = nb - origLen;

        {

            // Runs before the buffer changes, so the newline scan reads the old text.
            for (int i = spanCount - 1; i >= 0; i--) {
                int spanStart = spanStarts[i];
                int spanEnd = spanEnds[i];


                if ((spanFlags[i] & Spanned.SPAN_PARAGRAPH) == Spanned.SPAN_PARAGRAPH) {
                    int length = length();

                    // Paragraph bounds inside the replaced range move to the next paragraph boundary after it.
                    if (spanStart > st && spanStart <= en) {
                        spanStart = en;
                        // Moves the bound to the first position after en that follows a newline,
                        // or to the buffer end. Example: en 5 and a newline at index 7 give 8.
                        while (spanStart < length && (spanStart <= en || charAt(spanStart - 1) != '\n')) {
                            spanStart++;
                        }
                    }

                    if (spanEnd > st && spanEnd <= en) {
                        spanEnd = en;
                        while (spanEnd < length && (spanEnd <= en || charAt(spanEnd - 1) != '\n')) {
                            spanEnd++;
                        }
                    }

                    if (spanStart != spanStarts[i] || spanEnd != spanEnds[i]) {
                        setSpan(spans[i], spanStart, spanEnd, spanFlags[i]);
                    }
                }
            }
        }

        // True when the replacement is empty.
        boolean atEndOfDocument = nb == 0;
        int linearLength = length();

        if (origLen > 0) {
            // The old text is non-empty.
            nextSpan:
            for (int i = 0; i < spanCount; i++) {
                // The mask test matches any flags containing the SPAN_EXCLUSIVE_EXCLUSIVE bits,
                // which includes SPAN_PARAGRAPH.
                if ((spanFlags[i] & Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) {
                    if (spanStarts[i] < st || spanStarts[i] > en || spanEnds[i] < st || spanEnds[i] > en) {
                        continue nextSpan;
                    }
                    // Only matching spans with both bounds from st to en reach this point, and
                    // those that would become empty are removed. i-- re-examines the entry
                    // shifted into this slot.
                    if (atEndOfDocument || spanStarts[i] > st || spanEnds[i] < en) {
                        removeSpanAt(i--);

                        continue;
                    }

                }
            }
        }

        // Span offsets are shifted whenever text is removed, replaced or inserted.
        if (origLen > 0 || nb > 0) {
            boolean atEndIndex = en == linearLength;

            // Shift the span offsets to account for the replaced text.
            for (int i = 0; i < spanCount; i++) {
                // Start type from bits 4-7, end type from bits 0-3.
                int spanType = (spanFlags[i] & 0xF0) >> 4;
                spanStarts[i] = adjustSpanOffset(spanStarts[i], st, newLen, spanType, atEndIndex, atEndOfDocument, linearLength, false);

                spanType = spanFlags[i] & 0x0F;

                spanEnds[i] = adjustSpanOffset(spanEnds[i], st, newLen, spanType, atEndIndex, atEndOfDocument, linearLength, true);
            }
        }

        text.replace(st, en, replacing);

        // Cleared before the final updateWindow so that call can run.
        this.replacing = false;

        // Source spans are clipped to the inserted range and mapped to buffer offsets. Spans this
        // editable already holds are left where they are.
        if (hasSpans) {
            Spanned sp = (Spanned) temp;
            Object[] spans = sp.getSpans(start, endIndex, Object.class);

            for (int i = 0; i < spans.length; i++) {
                int spanStart = sp.getSpanStart(spans[i]);
                int spanEnd = sp.getSpanEnd(spans[i]);

                if (spanStart < start) {
                    spanStart = start;
                }

                if (spanEnd > endIndex) {
                    spanEnd = endIndex;
                }

                int currentSpanStart = getSpanStart(spans[i]);

                if (currentSpanStart < 0) {
                    setSpan(spans[i], spanStart - start + st, spanEnd - start + st, sp.getSpanFlags(spans[i]));
                }
            }
        }

        // Places the caret after the inserted text, collapsing any selection.
        Selection.setSelection(this, st + filteredLength, st + filteredLength);

        windowEnd = windowStart + length();

        // A deferred refresh reloads around the source selection and is consumed by this edit.
        if (deferRefresh) {
            forceRefresh(true);
            deferRefresh = false;
        } else {
            updateWindow(false, true);
        }

        return this;
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // The array is stored by reference, not copied.
        if (filters == null) {
            throw new IllegalArgumentException();
        }

        this.filters = filters;
    }

    @Override
    public void setSpan(Object what, int start, int end, int flags) {
        checkRange("setSpan", start, end);

        int flagsStart = (flags & 0xF0) >> 4;
        if (flagsStart == PARAGRAPH) {
            // A paragraph bound must be at 0, at the buffer end, or just after a newline.
            if (start != 0 && start != length() && charAt(start - 1) != '\n') {
                throw new RuntimeException("PARAGRAPH span must start at paragraph boundary");
            }
        }

        int flagsEnd = flags & 0x0F;
        if (flagsEnd == PARAGRAPH) {
            if (end != 0 && end != length() && charAt(end - 1) != '\n') {
                throw new RuntimeException("PARAGRAPH span must end at paragraph boundary");
            }
        }

        // 0-length Spanned.SPAN_EXCLUSIVE_EXCLUSIVE spans are invisible.
        if (flagsStart == POINT && flagsEnd == MARK && start == end) {
            return;
        }

        int count = spanCount;
        Object[] spans = this.spans;

        // An object already present is updated in place, keeping one entry per object.
        for (int i = 0; i < count; i++) {
            if (spans[i] == what) {
                spanStarts[i] = start;
                spanEnds[i] = end;
                spanFlags[i] = flags;

                return;
            }
        }

        // All four arrays grow together and keep existing entries in order.
        if (spanCount + 1 >= this.spans.length) {
            int newSize = ArrayPool.idealArraySize(spanCount + 1);

            Object[] newSpans = new Object[newSize];
            int[] newSpanStarts = new int[newSize];
            int[] newSpanEnds = new int[newSize];
            int[] newSpanFlags = new int[newSize];

            System.arraycopy(this.spans, 0, newSpans, 0, spanCount);
            System.arraycopy(spanStarts, 0, newSpanStarts, 0, spanCount);
            System.arraycopy(spanEnds, 0, newSpanEnds, 0, spanCount);
            System.arraycopy(spanFlags, 0, newSpanFlags, 0, spanCount);

            this.spans = newSpans;
            this.spanStarts = newSpanStarts;
            this.spanEnds = newSpanEnds;
            this.spanFlags = newSpanFlags;
        }

        this.spans[spanCount] = what;
        spanStarts[spanCount] = start;
        spanEnds[spanCount] = end;
        spanFlags[spanCount] = flags;
        spanCount++;
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        checkRange("subSequence", start, end);

        // Copies characters only; this editable's spans are not carried over.
        return new SpannableStringBuilder(text, start, end);
    }
}
