package unnamed;

public final class SessionImpl implements Session2 {

	String sessionId;
	String user;
	String token;
	long createTime;
	long lastAccessTime;

	/**
	 * 
	 * @param sessionId
	 *            the sessionId to set
	 * @param user
	 *            the user to set
	 * @param token
	 *            the token to set
	 */
	public SessionImpl(String sessionId, String user, String token) {
		this.sessionId = sessionId;
		this.user = user;
		this.token = token;
		// Both timestamps are milliseconds since the epoch, taken by two separate clock reads.
		this.createTime = System.currentTimeMillis();
		this.lastAccessTime = System.currentTimeMillis();
	}

	public SessionImpl() {
		this.createTime = System.currentTimeMillis();
		this.lastAccessTime = System.currentTimeMillis();
	}

	/**
	 * 
	 * @param sessionId
	 *            the sessionId to set
	 * @param user
	 *            the user to set
	 * @param token
	 *            the token to set
	 * @param createTime
	 *            the createTime to set
	 * @param lastAccessTime
	 *            the lastAccessTime to set
	 */
	public SessionImpl(String sessionId, String user, String token,
			long createTime, long lastAccessTime) {
		this.sessionId = sessionId;
		this.user = user;
		this.token = token;
		this.createTime = createTime;
		this.lastAccessTime = lastAccessTime;
	}

	public final String getSessionId() {
		return sessionId;
	}

	/**
	 * Matches any Session2 with the same id; sessionId must be non-null when comparing against
	 * another object.
	 */
	public final boolean equals(Object object) {
		return object == this
				|| (object != null && object instanceof Session2 && sessionId
						.equals(((Session2) object).getSessionId()));
	}

	public final int hashCode() {
		return sessionId == null ? 0 : sessionId.hashCode();
	}

	public final String getUser() {
		return user;
	}

}
