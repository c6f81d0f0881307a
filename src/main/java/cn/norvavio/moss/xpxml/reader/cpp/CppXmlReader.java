/*
 * Wraps three native entry points so that Java callers get an int status code instead of an Error.
 * Each public method first checks the shared nativeLoaded flag and returns 4 without entering
 * native code when it is false. Otherwise it forwards its arguments unchanged to the matching
 * native method and returns that method's result. If the native symbol cannot be linked, the
 * UnsatisfiedLinkError is printed and the method returns 3.
 */
package cn.norvavio.moss.xpxml.reader.cpp;

public final class CppXmlReader {

    /**
     * Class-wide gate read by every public method before calling into native code; while false,
     * each of them returns 4.
     */
    private static boolean nativeLoaded = false;

    public static int convertXml(String str, int pos, int len, CppXmlInteraction interactionListener) {
        int ret;
        if (!nativeLoaded) {
            ret = 4;
        } else {
            try {
                ret = convertXmlToMiddleLayer(str, pos, len, interactionListener);
            } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                unsatisfiedLinkError.printStackTrace();
                // Status 3 separates a failed link from the flag-off case, which returns 4.
                ret = 3;
            }
        }
        return ret;
    }

    public static int getSheetIndex(String str, CppSheetInteraction interactionListener) {
        int ret;
        if (!nativeLoaded) {
            ret = 4;
        } else {
            try {
                ret = sheetMIndex(str, interactionListener);
            } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                unsatisfiedLinkError.printStackTrace();
                ret = 3;
            }
        }
        return ret;
    }

    public static int getStringsIndex(String str, CppStringsInteraction interactionListener) {
        int ret;
        if (!nativeLoaded) {
            ret = 4;
        } else {
            try {
                ret = stringsMIndex(str, interactionListener);
            } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                unsatisfiedLinkError.printStackTrace();
                ret = 3;
            }
        }
        return ret;
    }

    private static native int convertXmlToMiddleLayer(String str, int pos, int len, CppXmlInteraction interactionListener);


	private static native int sheetMIndex(String str, CppSheetInteraction cppSheetInteraction);

    private static native int stringsMIndex(String str, CppStringsInteraction cppStringsInteraction);

}
