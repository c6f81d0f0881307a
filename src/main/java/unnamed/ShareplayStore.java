/*
 * Saves and loads ShareplayRecord JSON in a private preferences file, one string per document
 * path.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.util.JSONUtil;

public final class ShareplayStore {
    public static void save(ShareplayRecord record, Context context) {
        String json = JSONUtil.toJSONString(record);
        SharedPreferences perferences = context.getSharedPreferences("sharedplayjson", Context.MODE_PRIVATE);
        // commit writes synchronously; a second save for the same path replaces the earlier
        // record.
        perferences.edit().putString(record.getFilePath(), json).commit();
    }

    public static ShareplayRecord load(String key, Context context) {
        SharedPreferences perferences = context.getSharedPreferences("sharedplayjson", Context.MODE_PRIVATE);
        String json = perferences.getString(key, null);
        // Returns null when nothing is stored under key.
        return json != null ? JSONUtil.instance(json, ShareplayRecord.class) : null;
    }
}
