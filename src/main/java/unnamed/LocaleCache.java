/*
 * Caches per-locale string tables keyed by locale id. Each table is loaded from a resource named
 * locale_ followed by the id in hex. A lookup falls back in order: the requested locale, then the
 * locale LocaleManager maps it to, then 1033. A LocaleData is created and cached at each step even
 * when its resource fails to load. Each LocaleData holds one Entry per format token type, filled
 * from the resource as a single string or as a string array.
 */
package unnamed;

import cn.norvavio.kfc.numfmt.resource.ResourceLoader;

import java.util.HashMap;

public final class LocaleCache {
    private static final HashMap<Short, LocaleData> cache = new HashMap<>();

    public static LocaleData get(short locale) {
        LocaleData data = cache.get(locale);
        // A locale of zero or below is never created at this step and goes straight to the mapped
        // lookup.
        if (data == null && locale > 0) {
            data = new LocaleData(locale);
            cache.put(locale, data);
        }

        // This step runs both when nothing was found and when the cached entry's resource did not
        // load.
        if (data == null || !data.loaded) {
            // 先获取支持的语言环境（LocaleManager.mapSupportedLocale），
            // 再根据该语言环境从缓存中获取 LocaleData，
            // 如果不存在，则创建一个新的 LocaleData 并放入缓存
            short mapped = LocaleManager.mapSupportedLocale(locale);
            data = cache.get(mapped);
            if (data == null) {
                data = new LocaleData(mapped);
                cache.put(mapped, data);
            }
        }

        // This is the last resort. If the 1033 resource also fails, that unloaded entry is still
        // returned, and its entry slots are all null.
        if (data == null || !data.loaded) {
            data = cache.get((short) 1033);
            if (data == null) {
                data = new LocaleData((short) 1033);
                cache.put((short) 1033, data);
            }
        }

        return data;
    }

    public static final class LocaleData {
        boolean loaded;
        public LocaleCache.Entry[] entries = new Entry[FormatTokenType.tokenCount()];
        private final String resourceName;

        public LocaleData(short locale) {
            // shortToHex writes the high byte and then the low byte with uppercase digits, so
            // locale 1033 (0x0409) gives locale_0409.
            resourceName = HexUtil.shortToHex(locale, "locale_");
            reload();
        }

        private void reload() {
            // A null resource leaves loaded false and every slot in entries null.
            LocaleResource resource = ResourceLoader.open(resourceName);
            if (resource != null) {
                int i;
                Entry entry;
                for (i = 0; i < entries.length; ++i) {
                    // isNonDate(i) decides whether entry i is read as a string array or as a
                    // single string.
                    entry = new Entry(FormatTokenType.getName(i), FormatTokenType.isNonDate(i));
                    entries[i] = entry;
                }

                for (Entry entry1 : entries) {
                    entry = entry1;
                    if (entry.array) {
                        entry.values = ResourceLoader.getStringArray(resource, entry.NAME);
                    } else {
                        entry.values = new String[1];
                        entry.values[0] = ResourceLoader.getString(resource, entry.NAME);
                    }
                }

                // The resource is released once every entry is filled, and loaded becomes true
                // only after that.
                resource.destroy();
                loaded = true;
            }

        }

        public final String[] getStrings(int index) {
            return entries[index].values;
        }

        public final String getString(int index) {
            // For a non-array entry the first element is the single string that was read. index
            // must be below tokenCount, and the data must be loaded, or the slot is null.
            return entries[index].values[0];
        }
    }

    public static final class Entry {
        public String[] values;
        public final String NAME;
        public final boolean array;

        public Entry(String name, boolean isArray) {
            NAME = name;
            array = isArray;
        }

        public final boolean isEmpty() {
            return values == null || values.length == 0;
        }
    }
}
