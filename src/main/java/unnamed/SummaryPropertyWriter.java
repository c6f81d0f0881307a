package unnamed;

import org.apache.poi.hpsf.WritingNotSupportedException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Writes a property set in its stream format into a stream of a compound file.
 */
public final class SummaryPropertyWriter {
    private final SummaryPropertySet propertySet;

    public SummaryPropertyWriter(SummaryPropertySet propertySet) {
        this.propertySet = propertySet;
    }

    public final void write(DocStream stream) throws WriteException, IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            propertySet.propertySet.write(bytes);
        } catch (WritingNotSupportedException e) {
            throw new WriteException(e);
        }
        stream.write(bytes.toByteArray());
    }
}
