/*
 * Holds a concurrent map of string keys to long times, which Gson writes and reads under the field
 * name loginTimeMap.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.concurrent.ConcurrentHashMap;

// 缓存登录用户最后一次登录的时间
public class LoginTimeStore {
    @Expose
    @SerializedName("loginTimeMap")
    private ConcurrentHashMap<String, Long> loginTimeMap = new ConcurrentHashMap();

    public LoginTimeStore() {
    }

    /**
     * Returns the live map, not a copy, so callers' writes change this store.
     */
    public final ConcurrentHashMap<String, Long> getLoginTimeMap() {
        return this.loginTimeMap;
    }
}
