package unnamed;

/**
 * Reaches the shared play relay over the internet: a presenter launches a session there, a viewer
 * joins one by its number.
 */
public final class PlayRelayClient extends PlayRelayService {

	public PlayRelayClient(ConnectionConfig config) {
		super(config);
	}

	public final boolean launch(LaunchRequest request) {
		if (role != Role.MASTER) {
			errorCode = ERROR_FAILED;
			return false;
		}
		if (token != null) {
			errorCode = ERROR_STALE;
			return false;
		}
		String session = hub().launch(request, null);
		if (session == null) {
			errorCode = ERROR_FAILED;
			return false;
		}
		token = session;
		host = session;
		errorCode = OK;
		return true;
	}

	/** Null with getErrorCode telling why when the session cannot be joined. */
	public final JoinResponse join(JoinRequest request) {
		int[] code = new int[1];
		JoinResponse response = hub().join(request, code);
		errorCode = code[0];
		if (response != null) {
			token = response.getToken();
			host = response.getSessionId();
		}
		return response;
	}
}
