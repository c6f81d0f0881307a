package unnamed;

/** A request the Kuaipan service refused (the item is gone or is no file). */
public class KuaipanApiException extends Exception {
    private static final long serialVersionUID = 1L;

    public KuaipanApiException(String message) {
        super(message);
    }
}
