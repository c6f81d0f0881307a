package unnamed;

/**
 * A protocol name with a major and a minor number. On the wire the two numbers share one byte,
 * four bits each, so each is kept to 0..15 when encoded.
 */
public class SppVersion {

	private final String protocol;
	private final int majorVersion;
	private final int minorVersion;

	public SppVersion(String protocol, int majorVersion, int minorVersion) {
		if (protocol == null) {
			throw new NullPointerException("protocol");
		}
		this.protocol = protocol;
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
	}

	public final String getProtocol() {
		return protocol;
	}

	public final int getMajorVersion() {
		return majorVersion;
	}

	public final int getMinorVersion() {
		return minorVersion;
	}

	/**
	 * Compares the major numbers, then the minor ones: positive when this version is newer.
	 */
	public final int compareWith(SppVersion other) {
		if (majorVersion != other.majorVersion) {
			return majorVersion - other.majorVersion;
		}
		return minorVersion - other.minorVersion;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SppVersion)) {
			return false;
		}
		final SppVersion v = (SppVersion) o;
		return protocol.equals(v.protocol) && majorVersion == v.majorVersion && minorVersion == v.minorVersion;
	}

	@Override
	public int hashCode() {
		return (protocol.hashCode() * 31 + majorVersion) * 31 + minorVersion;
	}

	@Override
	public String toString() {
		return protocol + "/" + majorVersion + "." + minorVersion;
	}
}
