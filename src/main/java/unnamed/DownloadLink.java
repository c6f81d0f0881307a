/*
 * Pairs a download URL with the file's MD5 text; fromJson requires both "url" and "md5" and throws
 * JSONException if either is missing.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件下载URL和MD5
 */
public final class DownloadLink extends SerializableModel {
    private static final long serialVersionUID = 2848690811173021102L;
    /**
     * 文件下载链接URL
     */
    public final String url;
    /**
     * 文件MD5值
     */
    public final String md5;

    public DownloadLink(String url, String md5) {
        this.url = url;
        this.md5 = md5;
    }

    public static DownloadLink fromJson(JSONObject obj) throws JSONException {
        return new DownloadLink(obj.getString("url"), obj.getString("md5"));
    }
}
