/*
 * Classifies an HTML file by searching its header text. The word-document markers give WORD, and
 * failing those the spreadsheet markers give ET. A header with neither also gives WORD, and
 * because the word check runs first, a header with both is WORD.
 */
package unnamed;

import java.io.IOException;

public final class HtmlFileProbe extends FileTypeProbe implements DocKindDetector {
    public HtmlFileProbe(String path) {
        super(path);
    }

    @Override
    protected final DocKind parseHeader(String header) throws IOException {
        DocKind kind = DocKind.WORD;
        if (header.contains("urn:schemas-microsoft-com:office:word") || header.contains("Word.Document")) {
            kind = DocKind.WORD;
        } else if (header.contains("urn:schemas-microsoft-com:office:excel") || header.contains("Excel.Sheet")) {
            kind = DocKind.ET;
        }
        return kind;
    }
}
