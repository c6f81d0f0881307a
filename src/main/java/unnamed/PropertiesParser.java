/*
 * Parses text in the java.util.Properties format into a Properties table. It reads one character
 * at a time and builds each line's key followed directly by its value in one char buffer.
 * keyLength marks where the key ends, and a small mode state machine handles escapes, line
 * continuations and whitespace. At each line end, the buffer is split at keyLength and stored, and
 * the per-line state is reset.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public final class PropertiesParser {
    /**
     * Reads key/value pairs in the java.util.Properties text format into the given table.
     */
    static synchronized void load(Reader reader, Properties properties) throws IOException {
        if (reader == null) {
            throw new NullPointerException();
        }
        // The buffer starts at 40 chars and doubles when full.
        char[] buf = new char[40];
        BufferedReader in = new BufferedReader(reader);
        boolean firstChar = true;
        // keyLength is -1 until the key ends; after that it is the buffer offset where the value
        // begins.
        int keyLength = -1;
        int offset = 0;
        int count = 0;
        int unicode = 0;
        // 0: plain, 1: after backslash, 2: inside \\u escape, 3: after escaped '\r',
        // 4: key ended by whitespace, 5: skipping leading whitespace
        int mode = 0;

        readLoop:
        while (true) {
            int read = in.read();
            if (read == -1) {
                break;
            }
            char nextChar = (char) read;
            char[] target;
            // The buffer grows before the next char is stored. The 41st char, for example, copies
            // the 40 chars into an 80-char array. Each continue path assigns buf = target so the
            // larger array is kept.
            if (offset == buf.length) {
                target = new char[buf.length << 1];
                System.arraycopy(buf, 0, target, 0, offset);
            } else {
                target = buf;
            }
            if (mode == 2) {
                int digit = Character.digit(nextChar, 16);
                if (digit >= 0) {
                    unicode = digit + (unicode << 4);
                    count++;
                    if (count < 4) {
                        buf = target;
                        continue;
                    }
                } else if (count <= 4) {
                    throw new IllegalArgumentException("Invalid Unicode sequence: illegal character");
                }
                target[offset++] = (char) unicode;
                mode = 0;
                // The last hex digit is consumed here. Only a newline falls through, so that it
                // can end the line.
                if (nextChar != '\n') {
                    buf = target;
                    continue;
                }
            }
            escaped:
            {
                if (mode != 1) {
                    lineEnd:
                    {
                        switch (nextChar) {
                            case '\n':
                                // A newline after an escaped carriage return is part of the same
                                // continuation, so leading whitespace on the next line is skipped.
                                if (mode == 3) {
                                    buf = target;
                                    mode = 5;
                                    continue;
                                }
                                break lineEnd;
                            case '\r':
                                break lineEnd;
                            case '!':
                            case '#':
                                // '#' or '!' starts a comment only before any char of the line has
                                // been stored, so leading whitespace does not stop a comment. The
                                // rest of the line is discarded up to '\r', '\n' or end of input.
                                if (firstChar) {
                                    // skip the comment line
                                    while (true) {
                                        int commentRead = in.read();
                                        if (commentRead == -1) {
                                            break;
                                        }
                                        char commentChar = (char) commentRead;
                                        if (commentChar == '\r') {
                                            break;
                                        }
                                        if (commentChar == '\n') {
                                            buf = target;
                                            continue readLoop;
                                        }
                                    }
                                    buf = target;
                                    continue;
                                }
                                break;
                            case ':':
                            case '=':
                                // Only the first ':' or '=' ends the key; later ones become part
                                // of the value.
                                if (keyLength == -1) {
                                    keyLength = offset;
                                    buf = target;
                                    mode = 0;
                                    continue;
                                }
                                break;
                            case '\\':
                                // A backslash after a whitespace-ended key ends the key there, so
                                // "a \=" yields key "a" and value "=".
                                if (mode == 4) {
                                    keyLength = offset;
                                }
                                buf = target;
                                mode = 1;
                                continue;
                            default:
                                break;
                        }
                        if (Character.isWhitespace(nextChar)) {
                            if (mode == 3) {
                                mode = 5;
                            }
                            // Whitespace is dropped before the key, right after the separator and
                            // on continuation lines.
                            if (offset == 0 || offset == keyLength || mode == 5) {
                                buf = target;
                                continue;
                            }
                            // The first whitespace in a key ends it. For "key value", the key ends
                            // at offset 3, and the space is dropped when 'v' arrives.
                            if (keyLength == -1) {
                                buf = target;
                                mode = 4;
                                continue;
                            }
                        }
                        if (mode == 5 || mode == 3) {
                            mode = 0;
                        }
                        break escaped;
                    }
                    // end of line: store the collected pair
                    if (offset > 0 || offset == 0 && keyLength == 0) {
                        if (keyLength == -1) {
                            keyLength = offset;
                        }
                        String line = new String(target, 0, offset);
                        properties.put(line.substring(0, keyLength), line.substring(keyLength));
                    }
                    keyLength = -1;
                    offset = 0;
                    firstChar = true;
                    mode = 0;
                    buf = target;
                    continue;
                }
                // The char after a backslash: a line break starts a continuation, the letters b,
                // f, n, r and t map to control chars, 'u' starts a Unicode escape, and any other
                // char is kept as itself.
                mode = 0;
                switch (nextChar) {
                    case '\n':
                        buf = target;
                        mode = 5;
                        continue;
                    case '\r':
                        buf = target;
                        mode = 3;
                        continue;
                    case 'b':
                        nextChar = '\b';
                        break;
                    case 'f':
                        nextChar = '\f';
                        break;
                    case 'n':
                        nextChar = '\n';
                        break;
                    case 'r':
                        nextChar = '\r';
                        break;
                    case 't':
                        nextChar = '\t';
                        break;
                    case 'u':
                        unicode = 0;
                        buf = target;
                        mode = 2;
                        count = 0;
                        continue;
                    default:
                        break;
                }
            }
            // The first non-space char after a whitespace-ended key begins the value, so the key
            // ends at the current offset.
            if (mode == 4) {
                mode = 0;
                keyLength = offset;
            }
            target[offset++] = nextChar;
            firstChar = false;
            buf = target;
        }
        if (mode == 2 && count <= 4) {
            throw new IllegalArgumentException("Invalid Unicode sequence: expected format \\uxxxx");
        }
        // A last line with no separator becomes a key with an empty value.
        if (keyLength == -1 && offset > 0) {
            keyLength = offset;
        }
        if (keyLength >= 0) {
            String line = new String(buf, 0, offset);
            String key = line.substring(0, keyLength);
            String value = line.substring(keyLength);
            // A trailing backslash at end of input leaves mode 1, which appends a NUL char to the
            // value.
            properties.put(key, mode == 1 ? value + "\0" : value);
        }
    }
}
