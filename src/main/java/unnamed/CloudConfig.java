/*
 * Holds process-wide cloud and roaming settings as static fields, plus lookup tables that the
 * static block fills once when the class loads. The tables map storage-quota labels to byte values
 * and back, login types to icon and label resources, upload states to icons, cloud service ids to
 * names and back, and membership level names to icons. Every field is static, so the single
 * instance from getInstance carries no state of its own, and all readers share the same mutable
 * values. The account strings start empty and the counters start at zero until other code assigns
 * them.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseIntArray;

import cn.norvavio.moffice_eng.R;

import java.util.HashMap;
import java.util.regex.Pattern;

public final class CloudConfig {
    public static String accountEmail = "";
    public static String accountName = "";
    public static String accountToken = "";
    /**
     * Inverse of cloudTypeNames: the same eight service names mapped to their numeric ids, for
     * example "webdav" to 2. A name that isn't listed gives null from get.
     */
    public static final HashMap<String, Integer> cloudTypeIds = new HashMap<>();
    /**
     * Maps a numeric cloud service id to its service name. The ids are 1 to 6 plus 12 and 13, so
     * get(7) returns null.
     */
    public static final SparseArray<String> cloudTypeNames = new SparseArray<>();
    public static final Pattern cloudUriPattern = Pattern.compile("([\\w_]++)://(.+?):(.+)");
    public static String helpUrl = "https://help.example/help/roamingMobileCN.html";
    public static long lastSyncTime = 0;
    /**
     * The four login type strings are the keys of loginIconByType and loginLabelByType. The maps
     * hold the values these fields had when the class loaded, so reassigning a field later does
     * not rekey the maps.
     */
    public static String loginTypeQq = "qq";
    public static String loginTypeSina = "sina";
    public static String loginTypeWps = "wps";
    public static String loginTypeXiaomi = "xiaomi";
    public static String loginUrl = "https://login.example/mobileLogin?appid=APP_ID_PLACEHOLDER";
    public static int maxRetryCount = 10;
    public static final HashMap<String, Integer> memberLevelIcons = new HashMap<>();
    /**
     * Defaults to 104857600 bytes, which is 100 × 1024 × 1024 and matches the 100m entry of the
     * traffic tables.
     */
    public static long trafficLimit = 104857600;
    /**
     * Filled in the static block. Both traffic tables must list the same seven pairs so that a
     * stored byte value maps back to the label it came from.
     */
    public static SparseIntArray trafficLabelByValue = null;
    public static SparseIntArray trafficValueByLabel = null;
    public static long usedTraffic = 0;
    /**
     * Maps an upload state code to an icon resource. States 1 and 2 get the pause and uploading
     * icons, and states 0, 3, 4 and 5 are set to -1. A state that isn't listed returns
     * SparseIntArray's default of 0 from get(int).
     */
    public static final SparseIntArray uploadStateIcon = new SparseIntArray();
    public static HashMap<String, Integer> loginIconByType = new HashMap<>();
    public static HashMap<String, Integer> loginLabelByType = new HashMap<>();
    /** The account's roaming folder and the temp folders for thumbnails and files, set by RoamingHelper.initTempDirs. */
    public static String accountDir;
    public static String contentDir;
    public static String emailDir;

    static {
        // Each size is a multiple of 1048576 bytes; for example, 5242880 = 5 × 1048576 for the 5m
        // label. Off is 0 and unlimited is -1.
        trafficValueByLabel = new SparseIntArray();
        trafficValueByLabel.append(R.string.documentmanager_qing_setting_traffic_off, 0);
        trafficValueByLabel.append(R.string.documentmanager_qing_setting_traffic_5m, 5242880);
        trafficValueByLabel.append(R.string.documentmanager_qing_setting_traffic_10m, 10485760);
        trafficValueByLabel.append(R.string.documentmanager_qing_setting_traffic_100m, 104857600);
        trafficValueByLabel.append(R.string.documentmanager_qing_setting_traffic_150m, 157286400);
        trafficValueByLabel.append(R.string.documentmanager_qing_setting_traffic_200m, 209715200);
        trafficValueByLabel.append(R.string.documentmanager_qing_setting_traffic_unlimited, -1);
        trafficLabelByValue = new SparseIntArray();
        // The keys rise from 0 to 209715200, and -1 comes last. SparseIntArray.append falls back
        // to a sorted insert when a key is not larger than the last one, so -1 still ends up in
        // the right place.
        trafficLabelByValue.append(0, R.string.documentmanager_qing_setting_traffic_off);
        trafficLabelByValue.append(5242880, R.string.documentmanager_qing_setting_traffic_5m);
        trafficLabelByValue.append(10485760, R.string.documentmanager_qing_setting_traffic_10m);
        trafficLabelByValue.append(104857600, R.string.documentmanager_qing_setting_traffic_100m);
        trafficLabelByValue.append(157286400, R.string.documentmanager_qing_setting_traffic_150m);
        trafficLabelByValue.append(209715200, R.string.documentmanager_qing_setting_traffic_200m);
        trafficLabelByValue.append(-1, R.string.documentmanager_qing_setting_traffic_unlimited);
        loginIconByType.put(loginTypeQq, Integer.valueOf(R.drawable.phone_documents_qq));
        loginIconByType.put(loginTypeWps, Integer.valueOf(R.drawable.phone_documents_wps));
        loginIconByType.put(loginTypeXiaomi, Integer.valueOf(R.drawable.phone_documents_xiaomi));
        loginIconByType.put(loginTypeSina, Integer.valueOf(R.drawable.documents_openid_sina));
        loginLabelByType.put(loginTypeQq, Integer.valueOf(R.string.documentmanager_qing_setting_common_account_login_type_qq));
        loginLabelByType.put(loginTypeWps, Integer.valueOf(R.string.documentmanager_qing_setting_common_account_login_type_wps));
        loginLabelByType.put(loginTypeXiaomi, Integer.valueOf(R.string.documentmanager_qing_setting_common_account_login_type_mi));
        loginLabelByType.put(loginTypeSina, Integer.valueOf(R.string.documentmanager_qing_setting_common_account_login_type_sina));
        uploadStateIcon.put(1, R.drawable.phone_documents_file_pause);
        uploadStateIcon.put(2, R.drawable.phone_documents_file_uploading);
        uploadStateIcon.put(3, -1);
        uploadStateIcon.put(4, -1);
        uploadStateIcon.put(5, -1);
        uploadStateIcon.put(0, -1);
        cloudTypeNames.put(6, "box");
        cloudTypeNames.put(4, "dropbox");
        cloudTypeNames.put(1, "kuaipan");
        cloudTypeNames.put(3, "ftp");
        cloudTypeNames.put(2, "webdav");
        cloudTypeNames.put(5, "googledrive");
        cloudTypeNames.put(13, "clouddocs");
        cloudTypeNames.put(12, "onedrive");
        cloudTypeIds.put("box", 6);
        cloudTypeIds.put("dropbox", 4);
        cloudTypeIds.put("kuaipan", 1);
        cloudTypeIds.put("ftp", 3);
        cloudTypeIds.put("webdav", 2);
        cloudTypeIds.put("googledrive", 5);
        cloudTypeIds.put("clouddocs", 13);
        cloudTypeIds.put("onedrive", 12);
        // The keys are four fixed level-name strings. Only an exact string match finds an icon,
        // and any other name gives null.
        memberLevelIcons.put("青铜会员", Integer.valueOf(R.drawable.phone_roaming_level_copper));
        memberLevelIcons.put("白银会员", Integer.valueOf(R.drawable.phone_roaming_level_silver));
        memberLevelIcons.put("黄金会员", Integer.valueOf(R.drawable.phone_roaming_level_gold));
        memberLevelIcons.put("白金会员", Integer.valueOf(R.drawable.phone_roaming_level_platinum));
    }

    /**
     * Created eagerly during class initialization, after the static block, and never replaced
     * because the field is final.
     */
    private static final CloudConfig instance = new CloudConfig();

    /** The settings that the cloud storage clients are built with. */
    public static CloudConfig getInstance() {
        return instance;
    }
}
