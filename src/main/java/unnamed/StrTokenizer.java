package unnamed;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * A StringTokenizer that can be pointed at new text with setString, so one tokenizer serves a
 * whole loop. Empty tokens between delimiters are skipped. Without text it has no tokens.
 */
public final class StrTokenizer {
    private final String delimiters;
    private StringTokenizer tokens;

    public StrTokenizer(final String text, final String delimiters) {
        this.delimiters = delimiters;
        setString(text);
    }

    public void setString(final String text) {
        this.tokens = text == null ? null : new StringTokenizer(text, this.delimiters);
    }

    public int countTokens() {
        return this.tokens == null ? 0 : this.tokens.countTokens();
    }

    public boolean hasMoreTokens() {
        return this.tokens != null && this.tokens.hasMoreTokens();
    }

    public String nextToken() {
        if (this.tokens == null) {
            throw new NoSuchElementException();
        }
        return this.tokens.nextToken();
    }
}
