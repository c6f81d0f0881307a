/*
 * A single probe call that reports a DocKind and may fail with IOException.
 */
package unnamed;

import java.io.IOException;

public interface DocKindDetector {
    DocKind probe() throws IOException;
}
