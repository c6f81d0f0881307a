/*
 * Accepts a plain section unless one of its non-empty tokens has weight 14.
 */
package unnamed;

public final class TextFormatParser extends PlainFormatParser {
    @Override
    protected final boolean matchesPattern() {
        int size = this.tokens.size();
        for (int i = 0; i < size; i++) {
            PooledEntry entry = this.tokens.get(i);
            if (!entry.isEmpty() && entry.getWeight() == 14) {
                return false;
            }
        }
        return true;
    }
}
