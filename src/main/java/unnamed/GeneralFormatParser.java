/*
 * Accepts a plain section unless it has both a weight-14 token and a weight-12 token among its
 * non-empty tokens; either one alone passes.
 */
package unnamed;

public final class GeneralFormatParser extends PlainFormatParser {
    @Override
    protected final boolean matchesPattern() {
        boolean hasQuestion = false;
        boolean hasParen = false;
        int size = this.tokens.size();
        for (int i = 0; i < size; i++) {
            PooledEntry entry = this.tokens.get(i);
            if (!entry.isEmpty()) {
                if (entry.getWeight() == 14) {
                    hasQuestion = true;
                }
                if (entry.getWeight() == 12) {
                    hasParen = true;
                }
            }
        }
        return !hasQuestion || !hasParen;
    }
}
