package unnamed;

/** A request the Kuaipan service refused (the item is gone or is no file). */
public class ApiException2 extends Exception {
    private static final long serialVersionUID = 1L;

    public ApiException2(String message) {
        super(message);
    }
}
