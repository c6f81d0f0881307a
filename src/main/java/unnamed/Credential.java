/*
 * Holds an access ID and secret key and uses them to sign requests. contentMd5 fingerprints a
 * request from its body bytes or, when there is no body, from its URL path and query. sign then
 * hashes the secret key together with that fingerprint, the content type and the date. toJson and
 * the JSON constructor round-trip the two fields under access_id and secret_key, and equals and
 * hashCode compare both fields.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访问ID与密钥。
 */
public abstract class Credential implements Serializable {
	private static final long serialVersionUID = 7922441663869535953L;

	public final String accessId;
	public final String secretKey;

	public Credential(String accessId, String secretKey) {
		this.accessId = accessId;
		this.secretKey = secretKey;
	}

	public Credential(JSONObject jsonObject) throws JSONException {
		// Both keys must be present; a missing one makes getString throw JSONException.
		this(jsonObject.getString("access_id"), jsonObject.getString("secret_key"));
	}

	/**
	 * 计算签名Json内容的Content-md5字段值。
	 */
	static String contentMd5(SdkRequest<?> request) {
		String md5;
		HttpEntity post = request.getBody();
		if (post != null) {
			// The body is read here to hash it and is read again when sent, so a one-shot entity
			// would be used up before sending.
			if (!post.isRepeatable()) {
				throw new RuntimeException("post body must be repeatable.");
			}
			byte[] datas = null;
			try {
				datas = SdkUtils.toByteArray(post);
			} catch (IOException e) {
				throw new RuntimeException("can not convert post entity to byte array");
			}
			md5 = SdkUtils.md5(datas);
		} else {
			// Get
			Uri uri = Uri.parse(request.mUrl);
			String path = uri.getEncodedPath();
			String query = uri.getEncodedQuery();
			String pq = path;
			if (query != null) {
				pq += "?" + query;
			}
			try {
				md5 = SdkUtils.md5(pq.getBytes("utf-8"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException("get md5 error: unsupported encoding.");
			}
		}

		return md5;
	}

	/**
	 * 使用签名密钥，计算请求的签名。
	 * 
	 * @param contentType
	 *            Body的内容类型
	 * @param md5
	 *            Content-MD5的值
	 * @param date
	 *            请求日期
	 * @return 签名字符串
	 */
	String sign(String contentType, String md5, String date) {
		try {
			// The digest covers the secret key, MD5, content type and date concatenated in that
			// order, so changing the order changes every signature.
			MessageDigest digest = MessageDigest.getInstance("SHA1");
			digest.update(this.secretKey.getBytes("utf-8"));
			digest.update(md5.getBytes("utf-8"));
			digest.update(contentType.getBytes("utf-8"));
			digest.update(date.getBytes("utf-8"));
			return SdkUtils.encodeDigest(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("sign error: no such algorithm.");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("sign error: unsupported encoding.");
		}
	}

	public final JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_id", this.accessId);
			jsonObject.put("secret_key", this.secretKey);
		} catch (JSONException e) {
			SdkLogger.errorWithCause(e, "can not convert to json object.");
			// Callers get null rather than an exception when the object cannot be built.
			jsonObject = null;
		}
		return jsonObject;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so credentials of different subclasses with the same
		// fields are never equal.
		if (getClass() != obj.getClass())
			return false;
		Credential other = (Credential) obj;
		if (this.accessId == null) {
			if (other.accessId != null)
				return false;
		} else if (!this.accessId.equals(other.accessId))
			return false;
		if (this.secretKey == null) {
			if (other.secretKey != null)
				return false;
		} else if (!this.secretKey.equals(other.secretKey))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.accessId == null) ? 0 : this.accessId.hashCode());
		result = prime * result + ((this.secretKey == null) ? 0 : this.secretKey.hashCode());
		return result;
	}
}
