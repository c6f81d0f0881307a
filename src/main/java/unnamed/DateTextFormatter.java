/*
 * Scans a date pattern one character at a time, gets a shared token for each character from
 * TokenTable2, and collects the segment each token yields. If the scan set bit 8192 in the flags,
 * a renderer for that type comes from the handler cache. Otherwise every collected segment is
 * recycled and null is returned.
 */
package unnamed;

import java.util.ArrayList;

public final class DateTextFormatter {
    private ArrayList<PooledEntry> segments = new ArrayList<>();
    private NumeralUnits tokenizer = new NumeralUnits();
    private FormatHandlerCache handlerCache = new FormatHandlerCache();
    private LevelState flags = new LevelState((short) 1);

    /**
     * The segment list and flags are instance state reset at the start of each call, so each call
     * overwrites the previous call's scan.
     */
    public final SegmentRenderer formatDateText(String text, short locale, byte datePart) {
        segments.clear();
        flags.clear();
        int length = text.length();

        int advance;
        for (int pos = 0; pos < length; pos += advance) {
            Token token = TokenTable2.tokenFor(text.charAt(pos), (short) 2);
            // The token returns how many characters it consumed, and pos moves forward by that
            // count.
            advance = token.parseWithCase(text, pos, length, true, flags);
            if (token.result != null) {
                segments.add(token.result);
            }
        }

        SegmentRenderer renderer;
        if ((flags.indent & 8192) > 0) {
            // datePart and locale are packed into flags.prefix before the handler is fetched, so
            // the renderer built from these flags carries them.
            flags.prefix = NumeralShape.pack((byte) 0, datePart, locale);
            renderer = handlerCache.getHandler((short) 8192, segments, flags);
        } else {
            // The segments are pooled entries. They are recycled here because no renderer will
            // take them, and the list itself is emptied at the next call.
            for (int i = 0; i < segments.size(); ++i) {
                segments.get(i).recycle();
            }

            renderer = null;
        }

        return renderer;
    }
}
