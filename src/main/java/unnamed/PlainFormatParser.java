/*
 * Base class for sections with no number layout: analyze and collectFillText do nothing. prepare
 * turns star and fill tokens, and weight-9 tokens not followed by a weight-3 token, into element
 * 0, and cuts the fill's tag to one character.
 */
package unnamed;

import java.util.ArrayList;

public abstract class PlainFormatParser extends FormatParser {
    @Override
    protected final void analyze() {
    }

    @Override
    protected final void prepare(ArrayList<PooledEntry> entries) {
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            PooledEntry entry = entries.get(i);
            switch (entry.getWeight()) {
                case 6:
                    entry.setItem(ElementRegistry.getElement((short) 0));
                    break;
                case 8:
                    entry.setItem(ElementRegistry.getElement((short) 0));
                    entry.tag = entry.tag.substring(0, 1);
                // The fill case has no break and runs into this check as well. A weight-9 token
                // keeps its own item only when a weight-3 token comes right after it.
                case 9:
                    if (i + 1 >= size || entries.get(i + 1).getWeight() != 3) {
                        entry.setItem(ElementRegistry.getElement((short) 0));
                    }
                    break;
            }
        }
    }

    @Override
    protected final void collectFillText() {
    }
}
