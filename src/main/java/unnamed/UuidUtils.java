/*
 * Returns a random, version 4 UUID as lowercase hyphenated text.
 */
package unnamed;

import java.util.UUID;

public final class UuidUtils {

	public static String generateUuid() {
		return UUID.randomUUID().toString().toLowerCase();
	}

}
