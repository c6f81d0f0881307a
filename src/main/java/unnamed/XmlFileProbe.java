/*
 * Classifies an XML file by searching its header. If the header has a progid, the word-document id
 * gives WORD and the spreadsheet id gives ET. Without a progid, a Workbook element gives ET and a
 * w:document or w:wordDocument element gives WORD. Anything unmatched stays WORD.
 */
package unnamed;

import java.io.IOException;

public final class XmlFileProbe extends FileTypeProbe implements DocKindDetector {
    public XmlFileProbe(String path) {
        super(path);
    }

    @Override
    protected final DocKind parseHeader(String header) throws IOException {
        DocKind kind = DocKind.WORD;
        if (header.contains("progid")) {
            if (header.contains("Word.Document")) {
                kind = DocKind.WORD;
            } else if (header.contains("Excel.Sheet")) {
                kind = DocKind.ET;
            }
        } else if (header.contains("<Workbook")) {
            kind = DocKind.ET;
        } else if (header.contains("<w:document") || header.contains("<w:wordDocument")) {
            kind = DocKind.WORD;
        }
        return kind;
    }
}
