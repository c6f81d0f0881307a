package unnamed;

/**
 * The hosts of the cloud services a connection talks to: sign-in, notes, clips, history,
 * shared play and fonts. The connection factory reads them when it builds a connection.
 */
public final class ServerConfig2 {
    private final String loginHost;
    private final String noteHost;
    private final String clipHost;
    private final String historyHost;
    private final String shareplayHost;
    private final String fontHost;

    public ServerConfig2(final String loginHost, final String noteHost, final String clipHost,
            final String historyHost, final String shareplayHost, final String fontHost) {
        this.loginHost = loginHost;
        this.noteHost = noteHost;
        this.clipHost = clipHost;
        this.historyHost = historyHost;
        this.shareplayHost = shareplayHost;
        this.fontHost = fontHost;
    }

    public String getLoginHost() {
        return this.loginHost;
    }

    public String getNoteHost() {
        return this.noteHost;
    }

    public String getClipHost() {
        return this.clipHost;
    }

    public String getHistoryHost() {
        return this.historyHost;
    }

    public String getShareplayHost() {
        return this.shareplayHost;
    }

    public String getFontHost() {
        return this.fontHost;
    }
}
