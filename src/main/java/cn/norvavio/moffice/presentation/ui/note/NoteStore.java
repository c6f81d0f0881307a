/*
 * Holds one static map from string keys to objects, shared by all callers; get returns null for a
 * key never put, or any key after clear.
 */
package cn.norvavio.moffice.presentation.ui.note;

import java.util.HashMap;

public final class NoteStore 
{
    private static HashMap<String, Object> store = new HashMap <String, Object>();
    
    public static void clear()
    {
        store.clear();
    }

    public static void put(String key, Object object) 
    {
        store.put(key, object);
    }

    public static Object get(String key) 
    {
        return store.get(key);
    }
}
