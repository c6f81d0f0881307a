/*
 * Holds six rule groups, each a set of exact names plus a list of regex patterns, and a ready flag
 * that starts false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Pattern;

public final class PatternFilter implements FilterRules {
	
	Rules textRules = new Rules();
	Rules lineRules = new Rules();
	Rules arrowRules = new Rules();
	Rules shapeRules = new Rules();
	Rules pathRules = new Rules();
	Rules effectRules = new Rules();
	boolean ready = false;
	
	static final class Rules {
		
		HashSet<String> names = new HashSet<String>();
		ArrayList<Pattern> patterns = new ArrayList<Pattern>();
	}
}
