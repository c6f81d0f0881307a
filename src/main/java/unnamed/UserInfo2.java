/*
 * Gson-mapped user profile with id, name, login type, picture URL and nested VIP details.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo2 {

    @Expose
    @SerializedName("userId")
    public String userId;

    @Expose
    @SerializedName("userName")
    public String userName;

    @Expose
    @SerializedName("userLoginType")
    public String userLoginType;

    @Expose
    @SerializedName("picUrl")
    public String picUrl;

    /**
     * Null when the JSON has no vipInfo object.
     */
    @Expose
    @SerializedName("vipInfo")
    public VipInfo vipInfo;

    @Override
    public String toString() {
        // Prints only id, name and login type; picUrl and vipInfo are left out.
        StringBuilder builder = new StringBuilder();
        builder.append("WPSUserInfo [userId=").append(userId)
                .append(", userName=").append(userName)
                .append(", userLoginType=").append(userLoginType)
                .append("]");
        return builder.toString();
    }

    /**
     * Gson-mapped VIP details: level, credits, exp and levelIcon; absent keys leave the zero
     * defaults.
     */
    public static final class VipInfo {

        @Expose
        @SerializedName("level")
        public long level;

        @Expose
        @SerializedName("credits")
        public long credits;

        @Expose
        @SerializedName("exp")
        public long exp;

        @Expose
        @SerializedName("levelIcon")
        public int levelIcon;
    }
}
