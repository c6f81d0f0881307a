package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * What an XmlParser keeps between elements: the character data not yet handed on, and the
 * names it has met, so that each name is held once however often it comes.
 */
public final class ParserCache {
    public String text = "";
    public final Map<String, String> entries = new HashMap<String, String>();
}
