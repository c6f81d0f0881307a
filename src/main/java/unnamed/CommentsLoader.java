/*
 * Reads the package's comments part, if it has one, by streaming its XML through a ComponentReader
 * bound to the host and the given style table. Nothing happens when the part is absent.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class CommentsLoader {
    private WorkbookContext host;
    private StyleTable2 targetSheet;

    public CommentsLoader(WorkbookContext host, StyleTable2 targetSheet) {
        this.host = host;
        this.targetSheet = targetSheet;
    }

    public final void open() throws IOException {
        PackagePart part = host.getPackageSource().getCommentsPart();
        if (part != null) {
            InputStream inputStream = part.getInputStream();
            XmlParsing.parse(inputStream, new ComponentReader(host, targetSheet));
        }
    }
}
