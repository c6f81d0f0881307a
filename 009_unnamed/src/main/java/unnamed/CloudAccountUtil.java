package unnamed;

/** Names cloud accounts. */
public final class CloudAccountUtil {
    private CloudAccountUtil() {
    }

    /** The key of a user's account of a storage type: for example type 4 and "alice" give "4:alice". */
    public static String format(int storageType, String userName) {
        return storageType + ":" + userName;
    }
}
