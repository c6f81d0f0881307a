// Stand-in for the shared play relay server (the cloud server that a presenter launches a session
// on and that viewers join by its number), which cannot be had: a small working replacement that
// relays between the peers of this machine's process. One hub stands for each server address of a
// ConnectionConfig. A session keeps the launch request; each peer has a token and a queue of the
// packets sent to it.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

public final class PlayRelayHub {

	/** A streaming packet is dropped for a peer that has this many packets waiting. */
	static final int STREAMING_BACKLOG = 64;

	private static final Map<String, PlayRelayHub> hubs = new HashMap<String, PlayRelayHub>();
	private static final byte[] END = new byte[0];

	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Map<String, Peer> peers = new HashMap<String, Peer>();
	private final Random random = new Random();

	static final class Session {
		final String id;
		final LaunchRequest request;
		final List<String> members = new ArrayList<String>();

		Session(String id, LaunchRequest request) {
			this.id = id;
			this.request = request;
		}
	}

	static final class Peer {
		final String token;
		final Session session;
		final LinkedBlockingQueue<byte[]> inbox = new LinkedBlockingQueue<byte[]>();

		Peer(String token, Session session) {
			this.token = token;
			this.session = session;
		}
	}

	public static synchronized PlayRelayHub at(String address) {
		PlayRelayHub hub = hubs.get(address);
		if (hub == null) {
			hub = new PlayRelayHub();
			hubs.put(address, hub);
		}
		return hub;
	}

	/** Tokens and session numbers are decimal, as the viewers type the number to join. */
	private String newToken() {
		String token;
		do {
			token = String.valueOf(100000000 + random.nextInt(900000000));
		} while (peers.containsKey(token) || sessions.containsKey(token));
		return token;
	}

	/**
	 * Opens a session whose number is also the presenter's token; wanted, when not null, asks for
	 * that number and is refused while it is taken.
	 */
	public synchronized String launch(LaunchRequest request, String wanted) {
		String id = wanted != null ? wanted : newToken();
		if (sessions.containsKey(id) || peers.containsKey(id)) {
			return null;
		}
		Session session = new Session(id, request);
		sessions.put(id, session);
		session.members.add(id);
		peers.put(id, new Peer(id, session));
		return id;
	}

	/** The codes are PlayRelayService's. */
	public synchronized JoinResponse join(JoinRequest request, int[] errorCode) {
		Session session = request.getHost() == null ? null : sessions.get(request.getHost());
		if (session == null || session.members.isEmpty()) {
			errorCode[0] = PlayRelayService.ERROR_NO_SESSION;
			return null;
		}
		int order = compareVersions(request.getVersion(), session.request.getVersion());
		if (order != 0) {
			errorCode[0] = order < 0 ? PlayRelayService.ERROR_OLDER_VERSION : PlayRelayService.ERROR_NEWER_VERSION;
			return null;
		}
		if (session.members.size() >= session.request.getCapacity()) {
			errorCode[0] = PlayRelayService.ERROR_SESSION_FULL;
			return null;
		}
		String token = newToken();
		session.members.add(token);
		peers.put(token, new Peer(token, session));
		errorCode[0] = PlayRelayService.OK;
		return new JoinResponse(token, session.id, session.request.getHeaders());
	}

	/** Dotted versions compare part by part as numbers: "1.0.10" is after "1.0.9". */
	static int compareVersions(String first, String second) {
		String[] a = String.valueOf(first).split("\\.");
		String[] b = String.valueOf(second).split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? parsePart(a[i]) : 0;
			int y = i < b.length ? parsePart(b[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	private static int parsePart(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Hands data to target, or to every other member of the sender's session when target is null.
	 * Returns how many peers got it.
	 */
	public synchronized int deliver(String from, String target, byte[] data, boolean streaming) {
		Peer sender = peers.get(from);
		if (sender == null) {
			return 0;
		}
		int delivered = 0;
		for (String member : sender.session.members) {
			if (member.equals(from) || (target != null && !member.equals(target))) {
				continue;
			}
			Peer peer = peers.get(member);
			if (streaming && peer.inbox.size() >= STREAMING_BACKLOG) {
				continue;
			}
			peer.inbox.add(data.clone());
			delivered++;
		}
		return delivered;
	}

	/** Waits for the next packet of token; null once the peer has left. */
	public byte[] take(String token) throws InterruptedException {
		Peer peer;
		synchronized (this) {
			peer = peers.get(token);
		}
		if (peer == null) {
			return null;
		}
		byte[] data = peer.inbox.take();
		return data == END ? null : data;
	}

	/** A presenter that leaves ends the session and every viewer's stream with it. */
	public synchronized void leave(String token) {
		Peer peer = peers.remove(token);
		if (peer == null) {
			return;
		}
		peer.inbox.add(END);
		peer.session.members.remove(token);
		if (token.equals(peer.session.id)) {
			sessions.remove(peer.session.id);
			for (String member : new ArrayList<String>(peer.session.members)) {
				leave(member);
			}
		}
	}
}
