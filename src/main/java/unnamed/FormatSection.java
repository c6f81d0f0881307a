/*
 * A section parser receives tokens through parse and then writes its text into a FormatOutput
 * through build.
 */
package unnamed;

import java.util.ArrayList;

public interface FormatSection {
    void parse(ArrayList<PooledEntry> tokens, short options);
    boolean build(FormatOutput output);

    final class FormatOutput {
        public StringBuffer text = new StringBuffer();
        public short sectionCount;
        public boolean scaledByPercent = false;
    }
}
