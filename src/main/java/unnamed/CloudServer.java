package unnamed;

import java.util.HashMap;

/**
 * The relay of a share on the local network, at the address of its ConnectionConfig.
 */
public final class CloudServer extends PlayRelayService {

	public CloudServer(ConnectionConfig config) {
		super(config);
	}

	/**
	 * create opens a session for up to capacity peers (0 for any number), under the number wanted
	 * when it is not null; otherwise the session numbered wanted is joined.
	 */
	public final boolean connect(boolean create, int capacity, String wanted) {
		if (token != null) {
			disconnect();
		}
		if (create) {
			LaunchRequest request = new LaunchRequest(AppResources.getInstance().getText(), "1.0.0", true,
					capacity > 0 ? capacity : Integer.MAX_VALUE, null, new HashMap<String, String>());
			String session = hub().launch(request, wanted);
			errorCode = session == null ? ERROR_FAILED : OK;
			token = session;
			host = session;
			return session != null;
		}
		JoinRequest request = new JoinRequest(AppResources.getInstance().getText(), "1.0.0", null);
		request.setHost(wanted);
		int[] code = new int[1];
		JoinResponse response = hub().join(request, code);
		errorCode = code[0];
		if (response == null) {
			return false;
		}
		token = response.getToken();
		host = response.getSessionId();
		return true;
	}

	public final void disconnect() {
		if (token != null) {
			hub().leave(token);
		}
		token = null;
		host = null;
	}
}
