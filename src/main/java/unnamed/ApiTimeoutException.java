package unnamed;

import java.io.IOException;

/** A request to the cloud API that got no answer in time. */
public class ApiTimeoutException extends IOException {
    private static final long serialVersionUID = 1L;

    public ApiTimeoutException(String message) {
        super(message);
    }
}
