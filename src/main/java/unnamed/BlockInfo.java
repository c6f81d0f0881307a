/*
 * Describes one block of a file: its sha1 text, its size and the download URLs it can be fetched
 * from. fromJson parses it, and BlockList uses it as its element type.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 块信息数据类
 */
public final class BlockInfo extends SerializableModel {
    private static final long serialVersionUID = -3896717630025743115L;
    /**
     * 块sha1值
     */
    public final String sha1;
    /**
     * 块大小
     */
    public final long size;
    /**
     * 可用下载链接列表
     */
    public final ArrayList<String> urls;

    public BlockInfo(String sha1, long size, ArrayList<String> urls) {
        this.sha1 = sha1;
        this.size = size;
        this.urls = urls;
    }

    /**
     * All three keys are required; URLs are copied in array order, so an empty "urls" array gives
     * an empty list rather than null.
     */
    public static BlockInfo fromJson(JSONObject obj) throws JSONException {
        JSONArray a = obj.getJSONArray("urls");
        ArrayList<String> urls = new ArrayList<>(a.length());
        for (int i = 0; i < a.length(); i++) urls.add(a.getString(i));
        return new BlockInfo(obj.getString("sha1"), obj.getLong("size"),
                urls);
    }
}
