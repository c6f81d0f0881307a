/*
 * Names a String-to-String map type and adds no methods of its own.
 */
package unnamed;

import java.util.Map;

public interface ValidationInfo extends Map<String, String> {

}
