/*
 * Holds membership data, an optional VipInfo plus experience, level and wealth values, and writes
 * it back to JSON; UserInfo3 builds it from "vip_info" and nests its toJson output.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于表示会员基本信息的数据类。
 */
public final class MemberInfo {
	/**
	 * VIP信息。
	 */
	public final VipInfo vip;
	
	/**
	 * 经验值。
	 */
	public final long exp;
	
	/**
	 * 等级。
	 */
	public final long level;
	
	/**
	 * 财富值。
	 */
	public final long wealth;

	public MemberInfo(VipInfo vip, long exp, long level, long wealth) {
		this.vip = vip;
		this.exp = exp;
		this.level = level;
		this.wealth = wealth;
	}
	
	/**
	 * 从当前MemberInfo实例创建JSONObject对象。
	 * @return JSONObject对象。
	 */
	public final JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			// "vip" is omitted when there is no VipInfo, matching UserInfo3.fromJson, which leaves
			// vip null when that key is absent.
			if (vip != null) obj.put("vip", vip.toJson());
			obj.put("exp", exp);
			obj.put("level", level);
			obj.put("wealth", wealth);
		} catch (JSONException e) {
			SdkLogger.errorWithCause(e, "can not convert to json object.");
			obj = null;
		}
		return obj;
	}
}
