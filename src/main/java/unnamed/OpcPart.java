package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A package part whose data is held in memory: a part made for a new document, or one whose data
 * has been written since the package was opened.
 */
public class OpcPart extends FieldValue {

    private byte[] data;

    public OpcPart(AccessorBase accessor, FieldKey key, String contentType) {
        super(accessor, key, contentType);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return new ByteArrayInputStream(data == null ? new byte[0] : data);
    }

    @Override
    public final OutputStream getOutputStream() {
        return new ByteArrayOutputStream() {
            @Override
            public void close() throws IOException {
                super.close();
                setData(toByteArray());
            }
        };
    }

    protected final boolean hasData() {
        return data != null;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }
}
