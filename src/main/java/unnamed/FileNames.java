package unnamed;

public final class FileNames
{
    /**
     * Lower case extension from file names.
     * Xyz.OFF -> Xyz.off
     *
     * @param name file name
     * @return the name with a lower-cased extension
     */
    public static String lowerCaseExtension(String name)
    {
        int p;
        // The split is at the last dot: "Xyz.OFF" gives "Xyz.off", "a.b.TXT" gives "a.b.txt", and
        // a name without a dot gets one added: "readme" gives "readme.".
        String basic = ((p = name.lastIndexOf(".")) != -1) ? name.substring(0, p) : name;
        String ext = (p = name.lastIndexOf('.')) != -1 && p != name.length() - 1 ? name.substring(p + 1, name.length()) : "";
        return basic + "." + ext.toLowerCase();
    }
}
