// Stand-in for the au Market library's Base64 (not served by any registry): decodes for real, with the flags
// of android.util.Base64 (8: URL-safe alphabet; line breaks and missing padding are accepted).
package com.kddi.market.alml.util;

public final class Base64 {
    public static final int URL_SAFE = 8;

    private Base64() {
    }

    /** @throws IllegalArgumentException when the text is not Base64 */
    public static byte[] decode(String text, int flags) {
        String plain = text.replaceAll("\\s", "");
        return (flags & URL_SAFE) != 0 ? java.util.Base64.getUrlDecoder().decode(plain)
                : java.util.Base64.getDecoder().decode(plain);
    }
}
