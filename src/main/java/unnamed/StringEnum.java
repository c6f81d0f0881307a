/*
 * Base for values identified by a name. Each value stores its name in lowercase along with an
 * index, and the nested EnumLookup indexes an array of values by that name for case-insensitive
 * lookup.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class StringEnum
{
    public String lowerName;
    public int index;
    
    public StringEnum(final String strName, final int index) {
        this.lowerName = strName.toLowerCase();
        this.index = index;
    }
    
    @Override
    public final String toString() {
        return this.lowerName;
    }
    
    public static final class EnumLookup
    {
        private Map<String, StringEnum> byName;
        
        public EnumLookup(final StringEnum[] values) {
            final int count = values.length;
            this.byName = new HashMap<String, StringEnum>(count);
            for (int i = 0; i < count; ++i) {
                // If two values share a lowercase name, the later one in the array replaces the
                // earlier.
                this.byName.put(values[i].lowerName, values[i]);
            }
        }
        
        public final StringEnum find(final String name) {
            // The query is lowercased to match the keys, so "Left" and "LEFT" both find a value
            // built as "left".
            final String lower = name.toLowerCase();
            return this.byName.get(lower);
        }
    }
}
