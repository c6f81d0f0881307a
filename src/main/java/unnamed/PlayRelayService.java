package unnamed;

/**
 * The shared play relay as a host sees it: this side's role, the token it speaks as and the host
 * (the session number) that viewers join. The group cloud storage's service is another class;
 * the share hosts name this one.
 */
public abstract class PlayRelayService {

	public enum Role {
		MASTER, SLAVE
	}

	public static final int OK = 0;
	/** Launched while still holding a session: reset, then launch again. */
	public static final int ERROR_STALE = 1;
	public static final int ERROR_FAILED = 2;
	public static final int ERROR_SESSION_FULL = 6;
	public static final int ERROR_NO_SESSION = 7;
	/** The joining side speaks an older version than the session. */
	public static final int ERROR_OLDER_VERSION = 11;
	public static final int ERROR_NEWER_VERSION = 12;

	protected final ConnectionConfig config;
	protected Role role = Role.SLAVE;
	protected String token;
	protected String host;
	protected int errorCode = OK;

	protected PlayRelayService(ConnectionConfig config) {
		this.config = config;
	}

	final PlayRelayHub hub() {
		return PlayRelayHub.at(config.getAddress());
	}

	public final void setRole(Role role) {
		this.role = role;
	}

	public final Role getRole() {
		return role;
	}

	public final String getToken() {
		return token;
	}

	public final String getHost() {
		return host;
	}

	public final int getErrorCode() {
		return errorCode;
	}

	/** Names the token that this side speaks as, such as the one a channel is to close for. */
	public final void setPeer(String token) {
		this.token = token;
	}

	/** Leaves the session, if any, and forgets it. */
	public void reset() {
		if (token != null) {
			hub().leave(token);
		}
		token = null;
		host = null;
		errorCode = OK;
	}
}
