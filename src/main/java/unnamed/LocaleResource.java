/*
 * A named string resource: load it from a stream, read single strings or string lists by name,
 * then release it with destroy.
 */
package unnamed;

import java.io.InputStream;
import java.util.List;

public interface LocaleResource {
    String getString(String name);

    List<String> getStringArray(String name);

    void destroy();

    boolean load(InputStream stream);
}
