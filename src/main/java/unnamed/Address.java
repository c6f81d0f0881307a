/*
 * Identifies a shared-play peer by its session token; getAddress hands the token out as is, and
 * equality, hashing and text all compare or show it.
 */
package unnamed;

/**
 * A peer of shared play, known by its session token.
 */
public class Address extends SppAddress {

	private static final long serialVersionUID = 1L;

	private final String token;

	public Address(String token) {
		this.token = token;
	}

	@Override
	public Object getAddress() {
		return token;
	}

	@Override
	public boolean equals(Object o) {
		// String.valueOf turns a null token into the text "null", so an address with a null token
		// equals one whose token is "null".
		return o instanceof Address && String.valueOf(token).equals(String.valueOf(((Address) o).token));
	}

	@Override
	public int hashCode() {
		return String.valueOf(token).hashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(token);
	}
}
