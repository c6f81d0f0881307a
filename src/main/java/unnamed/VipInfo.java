/*
 * Holds VIP membership details: an expiry timestamp, user and member IDs, an ad flag and a name.
 * UserInfo3.fromJson builds it from a nested "vip" object, and MemberInfo.toJson nests the output
 * of toJson.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于表示VIP基本信息的数据类。
 */
public final class VipInfo {
	/**
	 * VIP过期时间戳。
	 */
	public final long expireTime;
	
	/**
	 * 所属用户ID。
	 */
	public final String userid;
	
	/**
	 * 所属会员ID。
	 */
	public final String memberId;
	
	/**
	 * 广告标志。
	 */
	public final boolean hasAd;
	
	/**
	 * 会员名称。
	 */
	public final String name;
	
	public VipInfo(long expireTime, String userid
			, String memberId, boolean hasAd, String name) {
		this.expireTime = expireTime;
		this.userid = userid;
		this.memberId = memberId;
		this.hasAd = hasAd;
		this.name = name;
	}
	
	/**
	 * 从当前VipInfo实例创建JSONObject对象。
	 * @return JSONObject对象。
	 */
	public final JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("expire_time", expireTime);
			obj.put("userid", userid);
			obj.put("memberid", memberId);
			// The flag goes out as 1 or 0, the form UserInfo3.fromJson compares with 1 when
			// reading "has_ad".
			obj.put("has_ad", hasAd ? 1 : 0);
			obj.put("name", name);
		} catch (JSONException e) {
			// On failure the error goes to SdkLogger.errorWithCause and null is returned.
			SdkLogger.errorWithCause(e, "can not convert to json object.");
			obj = null;
		}
		return obj;
	}
}
