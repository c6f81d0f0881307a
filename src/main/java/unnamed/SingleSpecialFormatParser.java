/*
 * Accepts a plain section holding at most one token of weight 28, 29 or 30. The scan returns false
 * as soon as a second such token appears.
 */
package unnamed;

public final class SingleSpecialFormatParser extends PlainFormatParser {
    @Override
    protected final boolean matchesPattern() {
        int count = 0;
        int size = this.tokens.size();
        for (int i = 0; i < size; i++) {
            boolean isSpecial;
            switch (this.tokens.get(i).getWeight()) {
                case 28:
                case 29:
                case 30:
                    isSpecial = true;
                    break;
                default:
                    isSpecial = false;
                    break;
            }
            if (isSpecial && ++count > 1) {
                return false;
            }
        }
        return true;
    }
}
