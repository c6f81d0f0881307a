/*
 * Builds roaming file URIs from a type, user name and file id, and parses them back with
 * CloudConfig.cloudUriPattern into scheme, host and file id. A scheme holding an underscore
 * carries its variant after the underscore. Otherwise getVariant finds the variant later by
 * looking the scheme up in CloudConfig.cloudTypeIds.
 */
package unnamed;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RoamingFileInfo {

    public String scheme;
    public String host;
    public String fileId;
    private String variant;

    public static String buildKeyedUrl(String type, String key, String userName, String fileId){
        return String.format("%s_%s://%s:%s", type, key, userName, fileId);
    }
    
    public static String buildUrl(String type, String userName, String fileId){
        return String.format("%s://%s:%s", type, userName, fileId);
    }

    public RoamingFileInfo(String uri) {
        Pattern pattern = CloudConfig.cloudUriPattern;
        Matcher matcher = pattern.matcher(uri);
        // With no match, every field stays null.
        if (matcher.find()) {
            String _scheme = matcher.group(1);
            if(_scheme.contains("_")){
                // Only the first two parts are kept, so "a_b_c" gives scheme a and variant b.
                String[] scs = _scheme.split("_");
                scheme = scs[0];
                variant = scs[1];
            }else{
                this.scheme = _scheme;
            }
            this.host = matcher.group(2);
            this.fileId = matcher.group(3);
        }
    }

    public final String getVariant(){
        // Null or empty counts as unset. A found type id is cached as text. A missing one leaves
        // variant null, so the lookup runs again on the next call.
        if(TextUtils.isEmpty(variant)){
            Object typeId = CloudConfig.cloudTypeIds.get(scheme);
            variant = typeId == null ? null : String.valueOf(typeId);
        }
        return variant;
    }
}
