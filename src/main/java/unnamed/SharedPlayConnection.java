package unnamed;

import cn.norvavio.moffice.presentation.sharedplay.command.SessionInfo;
import cn.norvavio.moffice.presentation.sharedplay.ui.ConnectDialogListener;
import cn.norvavio.moffice.presentation.sharedplay.ui.SessionListener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * The joining side of a shared-play session: one TCP connection to the presenting device.
 * The host end is not part of these sources, so the wire format is this class's own, one text
 * line per message: the peer sends "CODE n"; the host answers "OK", "WRONG" (the code dialog is
 * shown again), "END" (the session is over), "STOP" (the host stopped) or, for the presentation,
 * "FILE name length slideIndex [password]" followed by the file's bytes. A session number typed
 * on SharedPlayConnect joins through the relay server instead (join).
 */
public final class SharedPlayConnection {
    private static final int CONNECT_TIMEOUT = 10000;
    private static SharedPlayConnection instance;

    private final List<SharedPlayListener> listeners = new ArrayList<SharedPlayListener>();
    private StorageConfig storageConfig;
    private Socket socket;
    private DataInputStream input;
    private PrintWriter output;
    private String host;
    private int port;

    public static synchronized SharedPlayConnection getInstance() {
        if(instance == null) {
            instance = new SharedPlayConnection();
        }
        return instance;
    }

    public final void addListener(SharedPlayListener listener) {
        synchronized(this.listeners) {
            if(!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    public final void removeListener(SharedPlayListener listener) {
        synchronized(this.listeners) {
            this.listeners.remove(listener);
        }
    }

    private List<SharedPlayListener> snapshot() {
        synchronized(this.listeners) {
            return new ArrayList<SharedPlayListener>(this.listeners);
        }
    }

    public final void setStorageConfig(StorageConfig storageConfig) {
        this.storageConfig = storageConfig;
    }

    /**
     * Opens the connection; on success the session listeners are asked for the code
     * (onIpSubmitted), on failure the dialog listeners get onDialogError.
     */
    public final void connect(String host, int port) {
        this.host = host;
        this.port = port;
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            this.socket = socket;
            this.input = new DataInputStream(socket.getInputStream());
            this.output = new PrintWriter(socket.getOutputStream(), true);
        } catch(IOException e) {
            this.close();
            for(SharedPlayListener listener : this.snapshot()) {
                if(listener instanceof ConnectDialogListener) {
                    ((ConnectDialogListener)listener).onDialogError();
                }
            }
            return;
        }
        for(SharedPlayListener listener : this.snapshot()) {
            if(listener instanceof SessionListener) {
                ((SessionListener)listener).onIpSubmitted();
            }
        }
    }

    public final void retry() {
        this.close();
        if(this.host != null) {
            this.connect(this.host, this.port);
        }
    }

    /**
     * Sends the code and reads the host's answers until the presentation has arrived or the
     * session ends.
     */
    public final void submitCode(String code) {
        if(this.output == null) {
            return;
        }
        this.output.println("CODE " + code);
        try {
            while(true) {
                String line = readLine();
                if(line == null) {
                    this.close();
                    for(SharedPlayListener listener : this.snapshot()) {
                        if(listener instanceof SessionListener) {
                            ((SessionListener)listener).onConnectLost();
                        }
                    }
                    return;
                }
                String[] fields = line.split(" ");
                if("OK".equals(fields[0])) {
                    for(SharedPlayListener listener : this.snapshot()) {
                        if(listener instanceof SessionListener) {
                            ((SessionListener)listener).onReadyToConnect();
                        }
                    }
                } else if("WRONG".equals(fields[0])) {
                    for(SharedPlayListener listener : this.snapshot()) {
                        if(listener instanceof ConnectDialogListener) {
                            ((ConnectDialogListener)listener).onDialogError();
                        }
                    }
                    return;
                } else if("END".equals(fields[0]) || "STOP".equals(fields[0])) {
                    boolean finished = "END".equals(fields[0]);
                    for(SharedPlayListener listener : this.snapshot()) {
                        if(listener instanceof SessionListener) {
                            if(finished) {
                                ((SessionListener)listener).onSessionFinished();
                            } else {
                                ((SessionListener)listener).onRemoteStopped();
                            }
                        }
                    }
                    return;
                } else if("FILE".equals(fields[0]) && fields.length >= 4) {
                    long length = Long.parseLong(fields[2]);
                    File file = receiveFile(fields[1], length);
                    String password = fields.length > 4 ? fields[4] : "";
                    SessionInfo info = new SessionInfo(file.getPath(), password, Integer.parseInt(fields[3]), 0, false, null, null, false);
                    for(SharedPlayListener listener : this.snapshot()) {
                        if(listener instanceof SessionListener) {
                            ((SessionListener)listener).onPresentationReady(info);
                        }
                    }
                    return;
                }
            }
        } catch(IOException e) {
            this.close();
            for(SharedPlayListener listener : this.snapshot()) {
                if(listener instanceof SessionListener) {
                    ((SessionListener)listener).onConnectLost();
                }
            }
        }
    }

    /**
     * Joins the session of that number on the relay server the presenter launched it on. The
     * session listeners first set up the storage (onReadyToConnect), where the viewer's copy of
     * the shared file is looked for by its MD5; the presentation then opens on that copy. A number
     * the server doesn't know, or no copy of the file, goes to the dialog listeners (onDialogError).
     */
    public final void join(String code, ConnectionConfig server) {
        for(SharedPlayListener listener : this.snapshot()) {
            if(listener instanceof SessionListener) {
                ((SessionListener)listener).onReadyToConnect();
            }
        }
        final StorageLocation location = this.storageConfig == null ? null : this.storageConfig.getExternal();
        InternetShareHost host = InternetShareHost.getInstance(new EventListener() {
            @Override
            public void onEvent(Event event) {
            }
        }, server);
        host.getContext().put(ShareplayContext.FILE_COLLECTION, new SizeProvider() {
            @Override
            public FileSize getSize() {
                return new FileSize(location == null ? "" : location.getPath(), 0);
            }
        });
        String filePath = host.joinAnonymous(code) ? ((ShareplayContext)host.getContext()).getFilePath() : null;
        for(SharedPlayListener listener : this.snapshot()) {
            if(filePath == null && listener instanceof ConnectDialogListener) {
                ((ConnectDialogListener)listener).onDialogError();
            } else if(filePath != null && listener instanceof SessionListener) {
                ((SessionListener)listener).onPresentationReady(new SessionInfo(filePath, "", 0, 0, false, null, null, false));
            }
        }
    }

    /** Reads one line of text (bytes up to '\n') without buffering past it. */
    private String readLine() throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while((c = this.input.read()) != -1 && c != '\n') {
            line.append((char)c);
        }
        return c == -1 && line.length() == 0 ? null : line.toString().trim();
    }

    /** Stores the file in the first configured folder with room for it. */
    private File receiveFile(String name, long length) throws IOException {
        StorageLocation location = null;
        if(this.storageConfig != null) {
            location = this.storageConfig.getExternal();
            if(location == null || location.getFreeBytes() < length) {
                location = this.storageConfig.getInternal();
            }
        }
        if(location == null || location.getFreeBytes() < length) {
            throw new IOException("no room for " + name);
        }
        File folder = new File(location.getPath());
        folder.mkdirs();
        File file = new File(folder, new File(name).getName());
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long left = length;
            while(left > 0) {
                int read = this.input.read(buffer, 0, (int)Math.min(buffer.length, left));
                if(read < 0) {
                    throw new IOException("file cut short");
                }
                out.write(buffer, 0, read);
                left -= read;
            }
        } finally {
            out.close();
        }
        new TempFileStore().add(file);
        return file;
    }

    /** Leaves the session: tells the host, then closes. */
    public final void disconnect() {
        if(this.output != null) {
            this.output.println("BYE");
        }
        this.close();
    }

    /** Ends the connection for good: closes it and drops every listener. */
    public final void shutdown() {
        this.disconnect();
        synchronized(this.listeners) {
            this.listeners.clear();
        }
    }

    public final void close() {
        if(this.socket != null) {
            try {
                this.socket.close();
            } catch(IOException e) {
            }
        }
        this.socket = null;
        this.input = null;
        this.output = null;
    }
}
