package unnamed;

import java.io.IOException;

/** A request to the cloud API that failed on the network (other than by a timeout). */
public class ApiIOException extends IOException {
    private static final long serialVersionUID = 1L;

    public ApiIOException(String message) {
        super(message);
    }
}
