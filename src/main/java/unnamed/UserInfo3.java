/*
 * Holds a user's profile from the server together with optional membership details. fromJson reads
 * the profile keys strictly, builds a MemberInfo from the optional "vip_info" object and a VipInfo
 * from its optional nested "vip" object; toJson writes the same keys back so the result can be
 * parsed again by fromJson.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户基本信息数据类。
 */
public final class UserInfo3 extends SerializableModel {
	private static final long serialVersionUID = 5837776339391831381L;
	/**
	 * 第三方ID。
	 */
	public final String thirdId;
	/**
	 * 是否为初次登录。
	 */
	public final long loginFirst;
	/**
	 * 用于标识用户类型的字符串。
	 */
	public final String userType;
	/**
	 * 活动标识。
	 */
	public final long activity;
	/**
	 * 用户ID。
	 */
	public final String userid;
	/**
	 * 注册时间戳。
	 */
	public final long regtime;
	/**
	 * 上次充值时间戳。
	 */
	public final long lastChargeTime;
	/**
	 * 用于标识群组状态的字符串。
	 */
	public final String groupStatus;
	/**
	 * 图标名称。
	 */
	public final String pic;
	/**
	 * 用户昵称。
	 */
	public final String nickname;
	/**
	 * 上次登录时间戳。
	 */
	public final long lastLoginTime;
	/**
	 * 漫游开关标志。
	 */
	public final boolean roamingSwitch;
	/**
	 * 会员信息。
	 */
	public final MemberInfo vipInfo;
	
	public UserInfo3(String thirdId, long loginFirst, String userType
			, long activity, String userid, long regtime, long lastChargeTime
			, String groupStatus, String pic, String nickname
			, long lastLoginTime, boolean roamingSwitch, MemberInfo vipInfo) {
		this.thirdId = thirdId;
		this.loginFirst = loginFirst;
		this.userType = userType;
		this.activity = activity;
		this.userid = userid;
		this.regtime = regtime;
		this.lastChargeTime = lastChargeTime;
		this.groupStatus = groupStatus;
		this.pic = pic;
		this.nickname = nickname; 
		this.lastLoginTime = lastLoginTime;
		this.roamingSwitch = roamingSwitch;
		this.vipInfo = vipInfo;
	}
	
	/**
	 * Parsing is layered: without "vip_info" vipInfo stays null; with it, "exp", "level" and
	 * "wealth" are required while "vip" may be absent, leaving the VipInfo null; inside "vip"
	 * every key is optional and has_ad is true only for 1.
	 */
	public static UserInfo3 fromJson(JSONObject obj) throws JSONException {
		MemberInfo vipInfo = null;
		JSONObject json = obj.optJSONObject("vip_info");
		if (json != null) {
			JSONObject vipJson = json.optJSONObject("vip");
			VipInfo vip = null;
			if (vipJson != null) vip = new VipInfo(vipJson.optLong("expire_time")
					, vipJson.optString("userid")
					, vipJson.optString("memberid")
					, vipJson.optInt("has_ad") == 1
					, vipJson.optString("name"));
			vipInfo = new MemberInfo(vip, json.getLong("exp")
					, json.getLong("level"), json.getLong("wealth"));
		}
		// Every profile key except "roamingswitch" is required; a missing roamingswitch reads as 0
		// and so as false.
		return new UserInfo3(obj.getString("thirdid")
				, obj.getLong("login_first"), obj.getString("utype")
				, obj.getLong("activity"), obj.getString("userid")
				, obj.getLong("regtime"), obj.getLong("last_charge_time")
				, obj.getString("group_status"), obj.getString("pic")
				, obj.getString("nickname"), obj.getLong("last_login_time")
				, obj.optLong("roamingswitch") == 1, vipInfo);
	}
	
	/**
	 * 从当前UserInfo3实例创建一个JSONObject对象。
	 * @return JSONObject对象。
	 */
	public final JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("thirdid", thirdId);
			obj.put("login_first", loginFirst);
			obj.put("utype", userType);
			obj.put("activity", activity);
			obj.put("userid", userid);
			obj.put("regtime", regtime);
			obj.put("last_charge_time", lastChargeTime);
			obj.put("group_status", groupStatus);
			obj.put("pic", pic);
			obj.put("nickname", nickname);
			obj.put("last_login_time", lastLoginTime);
			// Written as 1 or 0 because fromJson treats only 1 as true.
			obj.put("roamingswitch", roamingSwitch ? 1 : 0);
			// "vip_info" is left out when there is no membership, which fromJson reads back as a
			// null vipInfo.
			if (vipInfo != null) obj.put("vip_info", vipInfo.toJson());
		} catch (JSONException e) {
			// The error is passed to SdkLogger.errorWithCause and null is returned instead of a
			// partial object.
			SdkLogger.errorWithCause(e, "can not convert to json object.");
			obj = null;
		}
		return obj;
	}
}
