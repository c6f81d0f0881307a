package unnamed;

import java.io.IOException;

/** An FTP server's refusal, with its reply text when there is one. */
public class FtpException extends IOException {
    private static final long serialVersionUID = 1L;

    public FtpException() {
    }

    public FtpException(String reply) {
        super(reply);
    }
}
