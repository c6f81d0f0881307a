package cn.norvavio.kfc.numfmt.resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import unnamed.LocaleResource;
import unnamed.XmlResourceParser;

/**
 * Loads the number-format resources (name + ".xml") through the stream opener the application
 * sets at start. A resource that is missing or does not parse gives null, so callers can fall
 * back to another locale.
 */
public final class ResourceLoader {

    public interface StreamOpener {
        InputStream open(String name);
    }

    private static StreamOpener provider;

    private ResourceLoader() {
    }

    public static void setProvider(StreamOpener opener) {
        provider = opener;
    }

    public static LocaleResource load(String name) {
        return parse(name);
    }

    public static LocaleResource open(String name) {
        return parse(name);
    }

    public static LocaleResource loadResource(String name) {
        return parse(name);
    }

    /** All strings and arrays of a resource, keyed by element name; null when it can't be read. */
    public static Properties loadProperties(String name) {
        XmlResourceParser parser = parse(name);
        return parser == null ? null : parser.getProperties();
    }

    @SuppressWarnings("unchecked")
    public static List<String> getList(Properties properties, String name) {
        Object value = properties == null ? null : properties.get(name);
        return value instanceof List ? (List<String>) value : null;
    }

    public static String getString(LocaleResource resource, String name) {
        return resource == null ? null : resource.getString(name);
    }

    public static String[] getStringArray(LocaleResource resource, String name) {
        List<String> list = resource == null ? null : resource.getStringArray(name);
        return list == null ? null : list.toArray(new String[list.size()]);
    }

    private static XmlResourceParser parse(String name) {
        if (provider == null) {
            return null;
        }
        InputStream stream = provider.open(name + ".xml");
        if (stream == null) {
            return null;
        }
        XmlResourceParser parser = XmlResourceParser.Factory.create();
        try {
            if (parser == null || !parser.load(stream)) {
                return null;
            }
            return parser;
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }
}
