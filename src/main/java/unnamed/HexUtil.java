package unnamed;

public final class HexUtil {
    public static String byteToHex(byte value, String prefix) {
        StringBuffer buffer = new StringBuffer();
        buffer.setLength(0);
        buffer.append(prefix);
        appendHex(value, buffer);
        return buffer.toString();
    }

    private static void appendHex(byte value, StringBuffer buffer) {
        buffer.append(hexDigit(value >>> 4 & 15));
        buffer.append(hexDigit(value & 15));
    }

    public static String shortToHex(short value, String prefix) {
        StringBuffer buffer = new StringBuffer();
        buffer.setLength(0);
        buffer.append(prefix);
        appendHex((byte) (value >> 8), buffer);
        appendHex((byte) value, buffer);
        return buffer.toString();
    }

    private static char hexDigit(int digit) {
        return digit >= 0 && digit < 16 ? (char) (digit < 10 ? digit + 48 : digit + 65 - 10) : '\u0000';
    }
}
