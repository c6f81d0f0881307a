/*
 * Parses XML with XmlParser in two ways: parse, and the read that mirrors it, turn a whole stream
 * into an XmlElement chosen by namespace and element name, while the read taking a FieldValue
 * drives a parse through TagHandlers. Strict mode is the inverse of lax. XmlException is logged
 * and rethrown as RuntimeException, and IOException reaches the caller. XmlElementFactory is
 * initialised once, when the class loads.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DocumentReader {
    private static final String TAG = null;

    static {
        XmlElementFactory.init();
    }

    private DocumentReader() {
    }

    public static XmlElement parse(InputStream stream, String namespace, String elementName, boolean lax) throws IOException {
        XmlParser parser = new XmlParser();
        parser.setStrict(!lax);
        parser.cache = null;
        // Buffered at 32 KiB; the caller's stream is not closed here.
        BufferedInputStream in = new BufferedInputStream(stream, 32768);
        try {
            return XmlElementFactory.createByNamespace(namespace, elementName, parser.parse(in));
        } catch (XmlException e) {
            Log.e(TAG, "DocumentException", e);
            throw new RuntimeException(e);
        }
    }

    public static XmlElement read(InputStream stream, String namespace, String elementName, boolean lax) throws IOException {
        return parse(stream, namespace, elementName, lax);
    }

    public static void read(FieldValue part, TagHandler[] tagHandlers, boolean lax, String[] customTags) throws IOException {
        XmlParser parser = new XmlParser();
        parser.setStrict(!lax);
        // Adds each custom tag to the parser's sorted registry with a null namespace unless it is
        // already there, so duplicates go in once; customTags must not be null.
        for (String tag : customTags) {
            ParserSettings.Registry registry = parser.settings.registry;
            ParserSettings.Cursor cursor = registry.cursor;
            int lo = 0;
            int hi = registry.entries.size();
            boolean found;
            // binary search for the tag among the registered entries
            while (true) {
                // lo ends as the insertion point. With four entries and a tag sorting after all of
                // them, lo goes 0, 3, 4 and the tag is inserted at index 4.
                if (lo >= hi) {
                    cursor.value = lo;
                    found = false;
                    break;
                }
                int mid = lo + ((hi - lo) / 2);
                ParserSettings.Entry entry = registry.entries.get(mid);
                int c = ParserSettings.Registry.compare(tag, entry.name);
                if (c == 0) {
                    c = ParserSettings.Registry.compare(null, entry.namespace);
                }
                if (c < 0) {
                    hi = mid;
                } else if (c > 0) {
                    lo = mid + 1;
                } else {
                    cursor.value = mid;
                    found = true;
                    break;
                }
            }
            if (!found) {
                // Inserting at the search position keeps the entries sorted for the search of the
                // next tag.
                registry.entries.add(registry.cursor.value, new ParserSettings.Entry(tag, null, 0));
                if (registry.mark < 0) {
                    registry.mark = 0;
                }
            }
        }
        for (int i = 0; i < tagHandlers.length; i++) {
            TagHandler handler = tagHandlers[i];
            parser.registerHandler(handler.tagName(), handler);
        }
        InputStream is = part.getInputStream();
        InputStream bis = new BufferedInputStream(is, 32768);
        // The buffered stream is closed in finally, which closes the part's stream even when
        // parsing throws.
        try {
            parser.parse(bis);
        } catch (XmlException e) {
            Log.e(TAG, "DocumentException: ", e);
            throw new RuntimeException(e);
        } finally {
            bis.close();
        }
        if (parser.cache != null) {
            ParserCache cache = parser.cache;
            cache.text = "";
            cache.entries.clear();
        }
    }
}
