/*
 * Base class for the section parsers. parse resets the shared CellFormatState, lets the subclass
 * adjust the raw entries in prepare, keeps the non-empty entries in tokens and recycles the rest,
 * and then runs the subclass's analyze. build must follow parse. It rejects a section that fails
 * matchesPattern and gathers fill text. It writes any weight-15, 16 and 18 entries straight to the
 * output, then renders every non-empty token into its own buffer and appends that buffer as the
 * section's body.
 */
package unnamed;

import java.util.ArrayList;

public abstract class FormatParser implements FormatSection {
    protected CellFormatState state = new CellFormatState();
    protected ArrayList<PooledEntry> tokens = new ArrayList<>();
    protected StringBuffer buffer = new StringBuffer();

    /**
     * Allows one entry per kind: if an entry of this kind is already stored the call throws,
     * otherwise the candidate becomes the stored entry.
     */
    private static PooledEntry checkUnique(PooledEntry current, PooledEntry candidate) {
        if (current != null) {
            throw new SourceAnalyzeException("repeat the same bracket type");
        }
        return candidate;
    }

    /**
     * Weights 2, 3 and 4 count as digits here and in isNumberPart.
     */
    protected static boolean isDigitToken(PooledEntry entry) {
        boolean result;
        switch (entry.getWeight()) {
            case 2:
            case 3:
            case 4:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    protected abstract void prepare(ArrayList<PooledEntry> entries);

    @Override
    public final void parse(ArrayList<PooledEntry> entries, short flags) {
        // Every index starts at -1 and every count at 0, so nothing from the previous parse
        // carries over. The caller's flags are stored only after the reset.
        this.state.flags = 0;
        this.state.currentIndex = -1;
        this.state.digitCount = 0;
        this.state.firstDigitIndex = -1;
        this.state.lastDigitIndex = -1;
        this.state.firstTrailingDigit = -1;
        this.state.lastTrailingDigit = -1;
        this.state.decimalIndex = -1;
        this.state.lastNumericIndex = -1;
        this.state.exponentIndex = -1;
        this.state.expSeparatorIndex = -1;
        this.state.firstExpDigitIndex = -1;
        this.state.lastExpDigitIndex = -1;
        this.state.lastMantissaIndex = -1;
        this.state.savedDigitCount = 0;
        this.state.hasDecimal = false;
        this.state.hasFillToken = false;
        this.state.hasInnerFill = false;
        this.state.numeratorIndex = -1;
        this.state.denominatorIndex = -1;
        this.state.slashIndex = -1;
        this.state.starIndex = -1;
        this.state.pendingText.setLength(0);
        this.tokens.clear();
        this.buffer.setLength(0);
        this.state.flags = flags;
        // prepare sees the full entry list, empty entries included, before any filtering.
        prepare(entries);
        int count = entries.size();
        for (int i = 0; i < count; i++) {
            PooledEntry entry = entries.get(i);
            // Empty entries are recycled here and never enter tokens, so analyze indexes only
            // non-empty ones.
            if (!entry.isEmpty()) {
                this.tokens.add(entry);
            } else {
                entry.recycle();
            }
        }
        analyze();
    }

    @Override
    public final boolean build(FormatOutput output) {
        PooledEntry conditionColor = null;
        PooledEntry localeEntry = null;
        PooledEntry pctEntry = null;
        boolean hasAlign = false;
        boolean hasStar = false;
        this.buffer.setLength(0);
        // A section that fails its subclass's pattern check is rejected before anything is written
        // to the output.
        if (!matchesPattern()) {
            throw new SourceAnalyzeException();
        }
        // Fill text is gathered into state.pendingText before rendering, so it is already in the
        // state passed to each item.
        collectFillText();
        int count = this.tokens.size();
        for (int i = 0; i < count; i++) {
            PooledEntry entry = this.tokens.get(i);
            if (!entry.isEmpty()) {
                // This first pass only looks for weights 12, 15, 16 and 18. A second entry of
                // weight 15, 16 or 18 throws through checkUnique.
                switch (entry.getWeight()) {
                    case 12:
                        hasAlign = true;
                        break;
                    case 15:
                        conditionColor = checkUnique(conditionColor, entry);
                        break;
                    case 16:
                        pctEntry = checkUnique(pctEntry, entry);
                        hasStar = true;
                        break;
                    case 18:
                        localeEntry = checkUnique(localeEntry, entry);
                        break;
                }
            }
        }
        // The weight-15, 16 and 18 entries go straight to output.text in that order, ahead of the
        // body text.
        if (conditionColor != null) {
            conditionColor.resolveItem().appendPlain(output.text, this.state);
            conditionColor.setItem(null);
        }
        if (pctEntry != null) {
            // A weight-16 entry is refused when the output already counts two or more sections or
            // when a weight-12 token is present.
            if (output.sectionCount >= 2 || hasAlign) {
                throw new SourceAnalyzeException();
            }
            pctEntry.resolveItem().appendPlain(output.text, this.state);
            pctEntry.setItem(null);
        }
        if (localeEntry != null) {
            localeEntry.resolveItem().appendPlain(output.text, this.state);
            localeEntry.setItem(null);
        }
        for (int i = 0; i < this.tokens.size(); i++) {
            PooledEntry entry = this.tokens.get(i);
            if (!entry.isEmpty()) {
                // currentIndex is updated before each item renders, so the state passed to
                // appendPlain carries that token's position.
                this.state.currentIndex = i;
                entry.resolveItem().appendPlain(this.buffer, this.state);
            }
        }
        // An empty body falls back to the text "General". scaledByPercent is set only when a
        // weight-16 entry was seen and the body is something other than "General".
        if (this.buffer.length() > 0) {
            output.text.append(this.buffer);
            if (hasStar && !this.buffer.toString().equals("General")) {
                output.scaledByPercent = true;
            } else {
                output.scaledByPercent = false;
            }
        } else {
            output.text.append("General");
        }
        return true;
    }

    protected abstract boolean matchesPattern();

    protected abstract void collectFillText();

    /**
     * Number parts are the digit weights plus weight 14.
     */
    protected final boolean isNumberPart(PooledEntry entry) {
        return isDigitToken(entry) || entry.getWeight() == 14;
    }

    /**
     * Adds weight 9, the token recorded as decimalIndex, for the neighbour checks on fill tokens.
     */
    protected final boolean isNumberPartOrDot(PooledEntry entry) {
        return isNumberPart(entry) || entry.getWeight() == 9;
    }

    protected abstract void analyze() throws SourceAnalyzeException;
}
