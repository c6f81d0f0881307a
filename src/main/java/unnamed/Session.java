/*
 * Keeps a signed-in user's profile, the key pair that signs requests and the user's store type,
 * and turns them to and from JSON and Base64 text. The JSON constructor and fromBase64 read the
 * nested "user", "authkeypair" and "store_type" form that toBase64 writes, while fromJsonString
 * reads a flatter form. signRequest adds a signature built from the key pair to each request,
 * along with client, device and locale headers read from CacheSettings and DeviceUtils.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class Session extends SerializableModel {
	private static final long serialVersionUID = -2847971952169982026L;

	private Session(String accessId, String secretKey, UserInfo3 user, int storeType) {
		this.credential = new BasicCredential(accessId, secretKey);
		this.user = user;
		this.storeType = storeType;
	}

	/**
	 * Throws when "user", "authkeypair" or "store_type" is missing, so an incomplete object never
	 * gives a Session.
	 */
	public Session(final JSONObject json) throws JSONException {
		super();
		final JSONObject user = json.getJSONObject("user");
		final JSONObject authkeypair = json.getJSONObject("authkeypair");
		this.credential = new BasicCredential(authkeypair);
		this.user = UserInfo3.fromJson(user);
		this.storeType = json.getInt("store_type");
	}

	/**
	 * Returns null instead of throwing when a value can't be put; toBase64 turns that null into a
	 * RuntimeException.
	 */
	private JSONObject toJson() {
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user", this.user.toJson());
			jsonObject.put("authkeypair", this.credential.toJson());
			jsonObject.put("store_type", this.storeType);
		} catch (JSONException e) {
			SdkLogger.errorWithCause(e, "can not convert to json object.");
			return null;
		}
		return jsonObject;
	}

	/**
	 * Reads a flatter form where the key pair sits at the top level as "accessid" and "secretkey".
	 * When "accessid" is absent or empty, the user's id becomes the access id and "secret_key"
	 * must be present. A missing "store_type" gives 1, and any JSON error gives null instead of an
	 * exception.
	 */
	public static Session fromJsonString(String jsonString) {
		try {
			final JSONObject json = new JSONObject(jsonString);
			final UserInfo3 user = UserInfo3.fromJson(json.getJSONObject("user"));
			String accessId = json.optString("accessid");
			String secretKey = json.optString("secretkey");
			if (TextUtils.isEmpty(accessId)) {
				accessId = user.userid;
				secretKey = json.getString("secret_key");
			}
			final int storeType = json.optInt("store_type", 1);
			return new Session(accessId, secretKey, user, storeType);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Reverses toBase64 by decoding the text, reading it as UTF-8 and parsing the nested form; any
	 * failure, such as bad Base64 or a missing field, is logged and gives null.
	 */
	public static Session fromBase64(String base64) {
		try {
			byte[] dataArray = Base64.decode(base64, Base64.DEFAULT);
			String jsonString = new String(dataArray, "utf-8");
			JSONObject jsonObject = new JSONObject(jsonString);
			return new Session(jsonObject);

		} catch (Exception e) {
			Log.d("Session", "can not decode session from string", e);
		}

		return null;
	}

	public final String toBase64() {
		final JSONObject jsonObject = toJson();
		if (jsonObject != null) {
			try {
				final byte[] dataArray = jsonObject.toString().getBytes("utf-8");
				return Base64.encodeToString(dataArray, Base64.DEFAULT);
			} catch (UnsupportedEncodingException e) {
				// Never happen
			}
		}
		// Reached only when toJson returned null.
		throw new RuntimeException("can not encode session to string");
	}

	/**
	 * 获取我的用户信息
	 */
	public final UserInfo3 getUser() {
		return this.user;
	}

	/**
	 * 获取到的Store存储ID
	 */
	public final int getStoreType() {
		return this.storeType;
	}

	/** 用户信息 */
	private final UserInfo3 user;
	/** 凭证信息 */
	private final BasicCredential credential;
	/** 该用户信息关联的Store类型 */
	private final int storeType;

	/**
	 * 为HTTP请求添加认证头
	 */
	public final void signRequest(SdkRequest<?> request) {
		// 设置认证头
		Credential credential = this.credential;
		// The content type, the body's MD5 and the date are signed and are also sent below as
		// headers with the same values, so all three must be computed once and reused.
		String contentType = request.getBodyContentType();
		String md5 = Credential.contentMd5(request);
		String date = SdkUtils.formatDate(new Date());
		String sign = credential.sign(contentType, md5, date);
		int signatureVersion = 2;
		// Locale.US keeps the version number in ASCII digits whatever the device locale is.
		String authorization = String.format(Locale.US, "WPS-%d:%s:%s", signatureVersion, credential.accessId, sign);

		request.addHeader("Content-Type", contentType);
		request.addHeader("Content-MD5", md5);
		request.addHeader("Date", date);
		request.addHeader("Authorization", authorization);
		request.addHeader("X-Sdk-Ver", "Android-2.2.16");
		String appName = CacheSettings.getInstance().getAppName();
		String accountName = CacheSettings.getInstance().getAccountName();
		String channel = CacheSettings.getInstance().getChannel();
		if (!TextUtils.isEmpty(appName)) {
			request.addHeader("X-App-Name", appName);
			// When the account name is null, the SDK's app id takes its place; for example, app
			// "Docs" with no account name gives "Android-Docs-" followed by the app id.
			String clientVersion = "Android-" + appName + "-" + (accountName != null ? accountName : QingSdk.appId);
			request.addHeader("X-Client-Ver", clientVersion);
		}
		if (!TextUtils.isEmpty(accountName)) {
			request.addHeader("X-App-Version", accountName);
		}
		if (!TextUtils.isEmpty(channel)) {
			request.addHeader("X-App-Channel", channel);
		}

		request.addHeader("Device-Id", DeviceUtils.getDeviceId());
		request.addHeader("Device-Name", SdkUtils.getDeviceName());
		request.addHeader("Device-Type", "android");

		// Accept-Language is sent only when a locale is cached.
		Locale locale = CacheSettings.getInstance().getLocale();
		if (locale != null) {
			request.addHeader("Accept-Language", SdkUtils.formatLocale(locale));
		}

		request.addHeader("X-Platform", DeviceUtils.getOsVersion());
		request.addHeader("X-Platform-Language", DeviceUtils.getLocaleTag());
	}
}
