/*
 * Talks to the online template service: fetches the list of popular templates, resolves download
 * links, and keeps track of where templates are saved locally. The server base URLs are found once
 * through a redirect lookup and cached in static fields, and every request to the service goes
 * through getPrimaryUrl. Downloaded files are stored under the app's template folder, in a
 * subfolder named after each template's document id.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TemplateApi {
    /**
     * An empty string means "not resolved yet", so a failed lookup, which yields "", is tried
     * again on the next call.
     */
    private static String cachedPrimaryUrl = "";
    private static String cachedSecondaryUrl = "";
    /**
     * Can be preset by callers; when set, it replaces the configured server as the address given
     * to the redirect lookup.
     */
    public static String primaryUrl;
    public static String secondaryUrl;

    public enum AppType {
        wps,
        wpp,
        et,
        none;
    }

    public static class TemplateGroup {
        @Expose
        @SerializedName("items")
        public TemplateItem[] items;
        @Expose
        @SerializedName("name")
        public String name;

        public TemplateGroup(String name, TemplateItem[] items) {
            this.name = name;
            this.items = items;
        }

        public TemplateGroup() {
        }
    }

    public static final class TemplateItem {
        @Expose
        @SerializedName("maintype")
        public int mainType;
        public String localPath;
        public String pendingPath;
        @Expose
        @SerializedName("wdid")
        public String docId;
        @Expose
        @SerializedName("downloadnum")
        public int downloadCount;
        @Expose
        @SerializedName("favornum")
        public int favorCount;
        @Expose
        @SerializedName("thumb")
        public String thumbUrl;
        @Expose
        @SerializedName("pic")
        public String picUrl;
        @Expose
        @SerializedName("filesize")
        public int fileSize;
        @Expose
        @SerializedName("publictime")
        public long publicTime;
        @Expose
        @SerializedName("sourceurl")
        public String sourceUrl;
        @Expose
        @SerializedName("subject")
        public String subject;

        /**
         * Maps the service's main type: 1 to wpp, 2 to wps, 3 to et, and any other value to none.
         */
        public final AppType getAppType() {
            AppType wppType = AppType.none;
            switch (this.mainType) {
                case 1:
                    return AppType.wpp;
                case 2:
                    return AppType.wps;
                case 3:
                    return AppType.et;
                default:
                    return wppType;
            }
        }
    }

    /**
     * Returns null if no server URL could be resolved, if the request fails, or if the response's
     * "result" is not "ok". Otherwise it returns one item per entry of value.data, in order. A
     * malformed response throws JSONException; a non-numeric number field throws
     * NumberFormatException.
     */
    public static TemplateItem[] fetchTemplates(AppType appType, int numExpected) throws JSONException {
        String urlPrefix = getPrimaryUrl();
        if (urlPrefix != null && urlPrefix.length() != 0) {
            String url = urlPrefix + "?mod=moban&act=getMoban";
            // For appType wps and 20 items, this adds "app=wps&orderBy=downloadnum&num=20" to the
            // query.
            String extra = String.format("app=%s&orderBy=downloadnum&num=%d", new Object[]{appType.toString(), Integer.valueOf(numExpected)});
            String url2 = url + "&" + extra;
            try {
                // The reused variable now holds the response body instead of the query text.
                extra = NetworkHttpUtil.postForString(url2, "sig=" + PathUtil.sign("YOUR_TEMPLATE_SIGN_KEY"), null);
            } catch (IOException e) {
                new StringBuilder().append(e.getMessage()).toString();
                extra = null;
            }
            if (extra == null) {
                return null;
            }
            JSONObject resultJson = new JSONObject(extra);
            if (!"ok".equals(resultJson.getString("result"))) {
                return null;
            }
            JSONArray items = (JSONArray) ((JSONObject) resultJson.get("value")).get("data");
            int itemsCount = items.length();
            TemplateItem[] templateItems = new TemplateItem[itemsCount];
            for (int i = 0; i < itemsCount; i++) {
                JSONObject item = (JSONObject) items.get(i);
                TemplateItem templateItem = new TemplateItem();
                templateItem.docId = item.get("wdid").toString();
                templateItem.sourceUrl = item.get("sourceurl").toString();
                // Number fields are read as text and parsed, so both JSON numbers and quoted
                // numbers are accepted.
                templateItem.downloadCount = Integer.valueOf(item.get("downloadnum").toString()).intValue();
                templateItem.favorCount = Integer.valueOf(item.get("favornum").toString()).intValue();
                templateItem.subject = item.get("subject").toString();
                templateItem.fileSize = Integer.valueOf(item.get("filesize").toString()).intValue();
                templateItem.publicTime = Long.valueOf(item.get("publictime").toString()).longValue();
                templateItem.thumbUrl = item.get("thumb").toString();
                templateItem.picUrl = item.get("pic").toString();
                templateItem.mainType = Integer.valueOf(item.get("maintype").toString()).intValue();
                templateItems[i] = templateItem;
            }
            return templateItems;
        }
        return null;
    }

    private static String getPrimaryUrl() {
        if (cachedPrimaryUrl == null || cachedPrimaryUrl.length() == 0) {
            // The setting "template.server" points the template server at another one, such as the
            // stand-in on this machine; its files are served under "/cdn" of it.
            if (System.getProperty("template.server") != null) {
                primaryUrl = System.getProperty("template.server");
            }
            if (primaryUrl != null) {
                cachedPrimaryUrl = fetchRedirectUrl(primaryUrl);
            } else if (FeatureChecker.isJapanVersion()) {
                cachedPrimaryUrl = ServerConfig.templateRequestServerUrl;
            } else {
                cachedPrimaryUrl = fetchRedirectUrl(ServerConfig.templateRequestServerUrl);
            }
        }
        return cachedPrimaryUrl;
    }

    public static String getSecondaryUrl() {
        if (cachedSecondaryUrl == null || cachedSecondaryUrl.length() == 0) {
            if (System.getProperty("template.server") != null) {
                secondaryUrl = System.getProperty("template.server") + "/cdn";
            }
            if (secondaryUrl != null) {
                cachedSecondaryUrl = fetchRedirectUrl(secondaryUrl);
            } else if (FeatureChecker.isJapanVersion()) {
                cachedSecondaryUrl = ServerConfig.templateCdnUrl;
            } else {
                cachedSecondaryUrl = fetchRedirectUrl(ServerConfig.templateCdnUrl);
            }
        }
        return cachedSecondaryUrl;
    }

    /**
     * With templateDir "/t/", docId "42" and subject "a.doc", this gives "/t/42/a.doc".
     */
    public static String getDownloadFilePath(TemplateItem templateItem) {
        return getDownloadDir(templateItem) + templateItem.subject;
    }

    /**
     * Gives a path inside the item's own folder named after the document id again, for example
     * "/t/42/42".
     */
    public static String getDownloadFileDirById(TemplateItem templateItem) {
        return getDownloadDir(templateItem) + templateItem.docId;
    }

    /**
     * Creates the folder as a side effect, so even isDownloaded and isDownloadDirExists create the
     * item's folder.
     */
    private static String getDownloadDir(TemplateItem templateItem) {
        String downloadDir = OfficeApp.getInstance().templateDir + templateItem.docId + File.separator;
        File tmpDownloadDir = new File(downloadDir);
        if (!tmpDownloadDir.exists()) {
            tmpDownloadDir.mkdirs();
        }
        return downloadDir;
    }

    /**
     * Asks the primary server for the item's download link. Returns "" if the request fails, the
     * JSON cannot be parsed or the result is not "ok"; otherwise it returns the "value" field as
     * text.
     */
    public static String fetchDownloadUrl(TemplateItem templateItem) {
        String result = null;
        String url = String.format(getPrimaryUrl() + "?mod=moban&act=download&wdid=%s", new Object[]{templateItem.docId});
        String args = "sig=" + PathUtil.sign("YOUR_TEMPLATE_SIGN_KEY");
        try {
            result = NetworkHttpUtil.postForString(url, args, null);
        } catch (IOException e) {
            new StringBuilder().append(e.getMessage()).toString();
        }
        String downloadUrl = "";
        if (result == null) {
            return downloadUrl;
        }
        try {
            JSONObject resultJson = new JSONObject(result);
            return "ok".equals(resultJson.getString("result")) ? resultJson.get("value").toString() : downloadUrl;
        } catch (JSONException e2) {
            new StringBuilder().append(e2.getMessage()).toString();
            return downloadUrl;
        }
    }

    /**
     * Checks only that a file exists at the subject-named path, not that it is complete.
     */
    public static boolean isDownloaded(TemplateItem templateItem) {
        String path = getDownloadFilePath(templateItem);
        if (new File(path).exists()) {
            return true;
        }
        return false;
    }

    public static boolean isDownloadDirExists(TemplateItem templateItem) {
        String path = getDownloadFileDirById(templateItem);
        if (new File(path).exists()) {
            return true;
        }
        return false;
    }

    /**
     * Does a GET on the given address and returns the "url" field of the JSON reply. Any I/O
     * error, parse error or empty value gives "", which the callers treat as "not cached".
     */
    private static String fetchRedirectUrl(String urlPrefix) {
        String result = "";
        String url = "";
        try {
            url = NetworkHttpUtil.getForString(urlPrefix, null);
            JSONObject json = new JSONObject(url);
            String redirectUrl = json.getString("url");
            if (redirectUrl == null || redirectUrl.length() <= 0) {
                return "";
            }
            return redirectUrl;
        } catch (IOException e) {
            new StringBuilder().append("requestForUrl: ").append(urlPrefix).append(" ").append(e.getMessage()).toString();
            return result;
        } catch (JSONException e2) {
            return result;
        }
    }

    public static String encodeSubject(String name) {
        return StringUtils.encode(name);
    }
}
