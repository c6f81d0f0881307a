package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader over a stream held in memory. It serves two kinds of callers:
 * the binary tables and the TIFF directory, which seek and read little- or big-endian values,
 * and the streaming XML handlers, which see the element being read through getNode and
 * register handlers for paths under it through addHandler.
 *
 * The origin shifts what a position means: with origin 0, seek(p) makes p the next byte read
 * (the Word tables); with origin 1, a position is the last byte read, so seek(-1) rewinds to
 * the first byte (the TIFF readers).
 */
public class StreamReader {
    private byte[] data;
    private int length;
    private int origin;
    /** Index of the next byte to read. */
    private int pos;

    private final Map<String, ElementHandler> handlers = new HashMap<String, ElementHandler>();
    private final Map<String, ElementHandler> nameHandlers = new HashMap<String, ElementHandler>();
    private final List<String> path = new ArrayList<String>();
    private final List<XmlNode> nodes = new ArrayList<XmlNode>();

    public StreamReader() {
        this(new byte[0], 0);
    }

    public StreamReader(final byte[] data) {
        this(data, 0);
    }

    public StreamReader(final byte[] data, final int origin) {
        this.data = data;
        this.length = data.length;
        this.origin = origin;
        this.pos = 0;
    }

    public StreamReader(final InputStream in, final int origin) throws IOException {
        this(readAll(in), origin);
    }

    public static byte[] readAll(final InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /**
     * Reads up to length bytes; a stream that ends early gives a shorter array.
     */
    public static byte[] readBytes(final InputStream in, final int length) throws IOException {
        final byte[] bytes = new byte[Math.max(length, 0)];
        int total = 0;
        while (total < bytes.length) {
            final int count = in.read(bytes, total, bytes.length - total);
            if (count == -1) {
                final byte[] shorter = new byte[total];
                System.arraycopy(bytes, 0, shorter, 0, total);
                return shorter;
            }
            total += count;
        }
        return bytes;
    }

    public final byte[] getBytes() {
        return this.data;
    }

    public final void seek(final int position) {
        this.pos = position + this.origin;
    }

    public final int position() {
        return this.pos - this.origin;
    }

    public final int getPosition() {
        return position();
    }

    public final void skip(final int count) {
        this.pos += count;
    }

    /** Bytes left after the current position. */
    public final int available() {
        return Math.max(this.length - this.pos, 0);
    }

    public final int read(final byte[] buffer, final int offset, final int count) {
        final int n = Math.min(count, available());
        System.arraycopy(this.data, this.pos, buffer, offset, n);
        this.pos += n;
        return n;
    }

    public final void readFully(final byte[] buffer) {
        if (buffer.length > available()) {
            throw new ArrayIndexOutOfBoundsException("read past the end: " + (this.pos + buffer.length));
        }
        read(buffer, 0, buffer.length);
    }

    private int next() {
        if (this.pos < 0 || this.pos >= this.length) {
            throw new ArrayIndexOutOfBoundsException(this.pos);
        }
        return this.data[this.pos++] & 0xFF;
    }

    public final int readUnsignedByte() {
        return next();
    }

    public final int readUnsignedShort() {
        final int low = next();
        return low | (next() << 8);
    }

    public final int readUShort() {
        return readUnsignedShort();
    }

    public final int readUnsignedShortBE() {
        final int high = next();
        return (high << 8) | next();
    }

    public final short readShort() {
        return (short) readUnsignedShort();
    }

    public final short readShortBE() {
        return (short) readUnsignedShortBE();
    }

    public final int readInt() {
        final int low = readUnsignedShort();
        return low | (readUnsignedShort() << 16);
    }

    public final int readIntLE() {
        return readInt();
    }

    public final int readIntBE() {
        final int high = readUnsignedShortBE();
        return (high << 16) | readUnsignedShortBE();
    }

    public final int readIntBigEndian() {
        return readIntBE();
    }

    public final long readLong() {
        final long low = readInt() & 0xFFFFFFFFL;
        return low | ((long) readInt() << 32);
    }

    public final long readLongBE() {
        final long high = readIntBE();
        return (high << 32) | (readIntBE() & 0xFFFFFFFFL);
    }

    public final float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public final float readFloatBE() {
        return Float.intBitsToFloat(readIntBE());
    }

    public final double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    public final double readDoubleBE() {
        return Double.longBitsToDouble(readLongBE());
    }

    public void close() {
        this.data = new byte[0];
        this.length = 0;
        this.pos = 0;
    }

    // Streaming XML side

    /** The element being read: the one whose start or end the handler is told of. */
    public final XmlNode getNode() {
        return this.nodes.isEmpty() ? null : this.nodes.get(this.nodes.size() - 1);
    }

    public final XmlNode currentElement() {
        return getNode();
    }

    /** The path of the element being read, such as "/document/body/p". */
    public final String getPath() {
        final StringBuilder builder = new StringBuilder();
        for (final String name : this.path) {
            builder.append('/').append(name);
        }
        return builder.toString();
    }

    /**
     * A path starting with "/" is absolute; any other path is taken under the element being
     * read, so "tbl" added at /document/body handles /document/body/tbl.
     */
    public final void addHandler(final String handlerPath, final ElementHandler handler) {
        this.handlers.put(resolve(handlerPath), handler);
    }

    public final void registerHandler(final String handlerPath, final ElementHandler handler) {
        addHandler(handlerPath, handler);
    }

    /**
     * The handler is told of every element with this local name, at any depth, unless a handler
     * is registered for the element's path.
     */
    public final void addNameHandler(final String localName, final ElementHandler handler) {
        this.nameHandlers.put(localName, handler);
    }

    private ElementHandler handlerOfCurrent() {
        final ElementHandler handler = this.handlers.get(getPath());
        return handler != null || this.path.isEmpty() ? handler
                : this.nameHandlers.get(this.path.get(this.path.size() - 1));
    }

    public final void removeHandler(final String handlerPath) {
        this.handlers.remove(resolve(handlerPath));
    }

    private String resolve(final String handlerPath) {
        return handlerPath.startsWith("/") ? handlerPath : getPath() + "/" + handlerPath;
    }

    /** Enters an element and tells the handler registered for its path. */
    public final void startElement(final String localName, final XmlNode node) {
        this.path.add(localName);
        this.nodes.add(node);
        final ElementHandler handler = handlerOfCurrent();
        if (handler != null) {
            handler.handleStart(this);
        }
    }

    /** Leaves the element being read, after telling the handler registered for its path. */
    public final void endElement() {
        final ElementHandler handler = handlerOfCurrent();
        if (handler != null) {
            handler.handleEnd(this);
        }
        this.path.remove(this.path.size() - 1);
        this.nodes.remove(this.nodes.size() - 1);
    }
}
