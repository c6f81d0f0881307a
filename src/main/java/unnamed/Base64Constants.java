/*
 * Holds the standard Base64 alphabet, where each character's index is its 6-bit value, and the pad
 * character.
 */
package unnamed;

public final class Base64Constants {

    static char padding = '=';

    static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
}
