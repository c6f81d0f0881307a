/*
 * Holds a session's id, user and hash string, which Gson maps under the same names; all three are
 * stored as given, without checks.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SessionInfo {

	@Expose
	@SerializedName("sessionId")
	String sessionId;

	@Expose
	@SerializedName("user")
	String user;

	@Expose
	@SerializedName("hash")
	String hash;

	public SessionInfo(String sessionId, String user, String hash) {
		this.sessionId = sessionId;
		this.user = user;
		this.hash = hash;
	}

	/**
	 * The empty constructor lets Gson create the object before setting its fields, which start out
	 * null.
	 */
	public SessionInfo() {
	}

	public final String getSessionId() {
		return sessionId;
	}

	public final String getHash() {
		return hash;
	}

	public final String getUser() {
		return user;
	}

}
