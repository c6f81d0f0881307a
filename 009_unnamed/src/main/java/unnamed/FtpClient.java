package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A client of one FTP server (RFC 959), in passive mode: connect, login, list a folder and store
 * files. A reply the command does not expect throws FtpException with the server's text.
 */
public final class FtpClient {
    /** setType: text (ASCII) or binary transfers. */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_BINARY = 2;

    /** A Unix "ls -l" line: type and rights, links, owner, group, size, date, name. */
    private static final Pattern LIST_LINE = Pattern.compile(
            "^([dl-])\\S*\\s+\\d+\\s+\\S+\\s+\\S+\\s+(\\d+)\\s+(\\w{3}\\s+\\d{1,2}\\s+(?:\\d{1,2}:\\d{2}|\\d{4}))\\s+(.+)$");

    private int timeout = 10000;
    private Charset charset = Charset.forName("UTF-8");
    private Socket control;
    private BufferedReader reader;
    private Writer writer;

    public final void setTimeout(long millis) {
        timeout = (int) millis;
    }

    public final void connect(String host, int port) throws IOException {
        control = new Socket();
        control.connect(new InetSocketAddress(host, port), timeout);
        control.setSoTimeout(timeout);
        openStreams();
        expect(reply(), 220);
    }

    public final void login(String user, String password) throws IOException {
        int code = command("USER " + user);
        if (code == 331) {
            code = command("PASS " + password);
        }
        if (code != 230 && code != 202) {
            throw new FtpException(lastReply);
        }
    }

    /** Names in commands and listings are sent in charset ("utf8" asks the server for UTF-8). */
    public final void setCharset(String name) throws IOException {
        if ("utf8".equalsIgnoreCase(name) || "utf-8".equalsIgnoreCase(name)) {
            command("OPTS UTF8 ON");
            charset = Charset.forName("UTF-8");
        } else {
            charset = Charset.forName(name);
        }
        openStreams();
    }

    public final void setType(int type) throws IOException {
        expect(command(type == TYPE_BINARY ? "TYPE I" : "TYPE A"), 200);
    }

    /** The files and folders in folder. */
    public final FtpFileEntry[] list(String folder) throws IOException {
        Socket data = passive();
        int code = command("LIST " + folder);
        if (code != 150 && code != 125) {
            data.close();
            throw new FtpException(lastReply);
        }
        List<FtpFileEntry> entries = new ArrayList<FtpFileEntry>();
        BufferedReader lines = new BufferedReader(new InputStreamReader(data.getInputStream(), charset));
        try {
            String line;
            while ((line = lines.readLine()) != null) {
                FtpFileEntry entry = parse(line);
                if (entry != null && !".".equals(entry.name) && !"..".equals(entry.name)) {
                    entries.add(entry);
                }
            }
        } finally {
            data.close();
        }
        expect(reply(), 226, 250);
        return entries.toArray(new FtpFileEntry[entries.size()]);
    }

    /** Stores file under its own name in the server's current folder. */
    public final void upload(File file, long size, TransferListener listener) throws IOException {
        upload(file.getName(), file, size, listener);
    }

    /**
     * Stores file as remoteName. The listener hears onStart, onProgress with each block's byte
     * count, then onFinish, or onError when the transfer fails.
     */
    public final void upload(String remoteName, File file, long size, TransferListener listener) throws IOException {
        Socket data = passive();
        int code = command("STOR " + remoteName);
        if (code != 150 && code != 125) {
            data.close();
            throw new FtpException(lastReply);
        }
        if (listener != null) {
            listener.onStart();
        }
        InputStream in = new FileInputStream(file);
        try {
            OutputStream out = data.getOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                if (listener != null) {
                    listener.onProgress(read);
                }
            }
            out.flush();
        } catch (IOException e) {
            if (listener != null) {
                listener.onError();
            }
            throw e;
        } finally {
            in.close();
            data.close();
        }
        expect(reply(), 226, 250);
        if (listener != null) {
            listener.onFinish();
        }
    }

    /** Renames (or moves) the file at from to to. */
    public final void rename(String from, String to) throws IOException {
        expect(command("RNFR " + from), 350);
        expect(command("RNTO " + to), 250);
    }

    /**
     * Reads the file at remotePath. Closing the stream ends the transfer and reads the server's
     * closing reply.
     */
    public final InputStream download(String remotePath) throws IOException {
        final Socket data = passive();
        int code = command("RETR " + remotePath);
        if (code != 150 && code != 125) {
            data.close();
            throw new FtpException(lastReply);
        }
        return new java.io.FilterInputStream(data.getInputStream()) {
            private boolean closed;

            @Override
            public void close() throws IOException {
                if (closed) {
                    return;
                }
                closed = true;
                data.close();
                // 426: the transfer was cut short because the stream was closed before its end.
                expect(reply(), 226, 250, 426);
            }
        };
    }

    private String lastReply = "";

    private void openStreams() throws IOException {
        reader = new BufferedReader(new InputStreamReader(control.getInputStream(), charset));
        writer = new OutputStreamWriter(control.getOutputStream(), charset);
    }

    private int command(String line) throws IOException {
        writer.write(line + "\r\n");
        writer.flush();
        return reply();
    }

    /** Reads one reply, multi-line ones ("123-" ... "123 ") included, and returns its code. */
    private int reply() throws IOException {
        String line = reader.readLine();
        if (line == null || line.length() < 3) {
            throw new FtpException("connection closed");
        }
        String code = line.substring(0, 3);
        StringBuilder text = new StringBuilder(line);
        if (line.length() > 3 && line.charAt(3) == '-') {
            do {
                line = reader.readLine();
                if (line == null) {
                    throw new FtpException("connection closed");
                }
                text.append('\n').append(line);
            } while (!(line.startsWith(code) && line.length() > 3 && line.charAt(3) == ' '));
        }
        lastReply = text.toString();
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            throw new FtpException(lastReply);
        }
    }

    private void expect(int code, int... expected) throws FtpException {
        for (int e : expected) {
            if (code == e) {
                return;
            }
        }
        throw new FtpException(lastReply);
    }

    /** Opens the data connection the server offers with "227 ... (h1,h2,h3,h4,p1,p2)". */
    private Socket passive() throws IOException {
        expect(command("PASV"), 227);
        Matcher m = Pattern.compile("(\\d+),(\\d+),(\\d+),(\\d+),(\\d+),(\\d+)").matcher(lastReply);
        if (!m.find()) {
            throw new FtpException(lastReply);
        }
        int port = Integer.parseInt(m.group(5)) * 256 + Integer.parseInt(m.group(6));
        // The control connection's address is used, as a server behind NAT may name its inner one.
        Socket data = new Socket();
        data.connect(new InetSocketAddress(control.getInetAddress(), port), timeout);
        data.setSoTimeout(timeout);
        return data;
    }

    private static FtpFileEntry parse(String line) {
        Matcher m = LIST_LINE.matcher(line);
        if (!m.matches()) {
            return null;
        }
        FtpFileEntry entry = new FtpFileEntry();
        entry.type = "d".equals(m.group(1)) ? FtpFileEntry.TYPE_DIRECTORY
                : "l".equals(m.group(1)) ? FtpFileEntry.TYPE_LINK : FtpFileEntry.TYPE_FILE;
        entry.size = Long.parseLong(m.group(2));
        entry.lastModified = parseDate(m.group(3).replaceAll("\\s+", " "));
        String name = m.group(4);
        if (entry.type == FtpFileEntry.TYPE_LINK && name.contains(" -> ")) {
            name = name.substring(0, name.indexOf(" -> "));
        }
        entry.name = name;
        return entry;
    }

    /** "Jan 5 12:30" (this year, or last year when that would be in the future) or "Jan 5 2011". */
    private static Date parseDate(String text) {
        try {
            if (text.contains(":")) {
                Calendar now = Calendar.getInstance();
                Calendar date = Calendar.getInstance();
                date.setTime(new SimpleDateFormat("MMM d HH:mm", Locale.US).parse(text));
                date.set(Calendar.YEAR, now.get(Calendar.YEAR));
                if (date.after(now)) {
                    date.add(Calendar.YEAR, -1);
                }
                return date.getTime();
            }
            return new SimpleDateFormat("MMM d yyyy", Locale.US).parse(text);
        } catch (ParseException e) {
            return new Date(0);
        }
    }
}
