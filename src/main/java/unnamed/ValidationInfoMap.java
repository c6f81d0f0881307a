/*
 * A HashMap of strings that is also a ValidationInfo, which is the type OpenIdAccount takes as its
 * validation info.
 */
package unnamed;

import java.util.HashMap;

public final class ValidationInfoMap extends HashMap<String, String> implements ValidationInfo {

	private static final long serialVersionUID = 1264654818945405808L;

}
