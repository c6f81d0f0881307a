/*
 * Drives the FTP storage screens against small FTP servers that the test runs on loopback sockets,
 * checking a refused login, a download right after an upload, opening and saving files from the
 * home's storage list, and a folder that can no longer be listed. The tests reach the program only
 * through its views, by typing into fields and clicking, and then wait in bounded sleep loops that
 * idle the main looper, because the program's network work runs on other threads. serve runs an
 * accept loop that gives each connection its own thread running session. session handles commands
 * line by line and keeps its own current folder, passive data socket and pending rename for that
 * connection. Every test closes its listening socket when it is done, which ends the accept loop.
 */
package cn.norvavio.moffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.account.Account;
import cn.norvavio.moffice.documentmanager.storage.ftp.FTPFiles;
import cn.norvavio.moffice.documentmanager.storage.ftp.view.FTPFileList;
import cn.norvavio.moffice_eng.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import unnamed.StorageDatabase;
import unnamed.StorageItem;

/**
 * The storage page's FTP account: a login that the server refuses says so, empties the password
 * and leaves the account signed out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStartTest.NoTethering.class)
public class FtpStorageLoginTest {

    @Test
    public void refusedLoginSaysSoAndEmptiesThePassword() throws Exception {
        // An FTP server on this machine that refuses every user and password.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // This inline server takes a single connection (backlog 1, one accept). It answers USER
        // with 331, PASS with 530 and any other command with 221, and it stops when the client
        // closes or the socket fails.
        new Thread(new Runnable() {
            public void run() {
                try (Socket client = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
                    Writer out = new OutputStreamWriter(client.getOutputStream(), "UTF-8");
                    out.write("220 ready\r\n");
                    out.flush();
                    // The loop's update part flushes after every reply, so each answer reaches the
                    // client before the next line is read.
                    for (String line; (line = in.readLine()) != null; out.flush()) {
                        out.write(line.startsWith("USER") ? "331 password please\r\n"
                                : line.startsWith("PASS") ? "530 login incorrect\r\n" : "221 bye\r\n");
                    }
                } catch (IOException e) {
                    // the client has gone
                }
            }
        }).start();

        // The FTPFiles view is built directly on a Storage around the started document manager.
        // The account's url has no scheme, and the port is typed into the form below.
        DocumentManager manager = (DocumentManager) ProgramStartTest.start(null);
        Account entry = new Account();
        entry.name = "Office";
        entry.url = "127.0.0.1";
        FTPFiles ftp = new FTPFiles(new Storage(manager), new FTPFiles.CredentialStore(entry, "key"));
        ((EditText) ftp.findViewById(R.id.login_UserEdit)).setText("ann");
        ((EditText) ftp.findViewById(R.id.login_PasswordEdit)).setText("wrong");
        ((EditText) ftp.findViewById(R.id.login_PortEdit)).setText(String.valueOf(server.getLocalPort()));
        // The login reply arrives off the main thread, so the toast appears only after the looper
        // is idled. The loop polls up to 400 times 50 ms, about 20 seconds, and stops as soon as
        // the refusal text is the latest toast.
        ftp.findViewById(R.id.login_buttonLogin).performClick();

        String refused = manager.getString(R.string.documentmanager_loginView_toastNamePasswordError);
        for (int i = 0; i < 400 && !refused.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Closing the listening socket frees its port. If accept is still waiting, the close makes
        // it throw, and that IOException is caught in the server thread.
        server.close();
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) ftp.findViewById(R.id.login_PasswordEdit)).getText().toString());
        assertFalse(ftp.isLoggedIn());
    }

    /** A file tapped on the storage page's FTP account while a file sent there just before still reports, comes down and its progress closes. */
    @Test
    public void aDownloadRightAfterAnUploadClosesItsProgress() throws Exception {
        File served = Files.createTempDirectory("ftp").toFile();
        Files.write(new File(served, "notes.txt").toPath(), "hello".getBytes("UTF-8"));
        // The uploaded file is named after the served folder plus .txt, so its name differs from
        // notes.txt and is unique to this run.
        File sent = new File(Files.createTempDirectory("send").toFile(), served.getName() + ".txt");
        Files.write(sent.toPath(), "a longer letter".getBytes("UTF-8"));
        // This server accepts user ann only with the password secret, and its files live in
        // served.
        ServerSocket server = serve(served, "secret");
        try {
            DocumentManager manager = (DocumentManager) ProgramStartTest.start(null);
            // This makes StatFs on the program's storage root report 1000 blocks total, free and
            // available.
            ShadowStatFs.registerStats(OfficeApp.getInstance().storageRoot, 1000, 1000, 1000);
            Account entry = new Account();
            entry.name = served.getName();
            entry.url = "127.0.0.1";
            FTPFiles ftp = new FTPFiles(new Storage(manager), new FTPFiles.CredentialStore(entry, "key"));
            ((EditText) ftp.findViewById(R.id.login_UserEdit)).setText("ann");
            ((EditText) ftp.findViewById(R.id.login_PasswordEdit)).setText("secret");
            ((EditText) ftp.findViewById(R.id.login_PortEdit)).setText(String.valueOf(server.getLocalPort()));
            ftp.findViewById(R.id.login_buttonLogin).performClick();
            // The wait ends once the file list exists and its first child, taken as the ListView,
            // holds at least one entry: the listing of notes.txt.
            ListView list = null;
            for (int i = 0; i < 400 && (list == null || list.getAdapter().getCount() < 1); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                CustomFileListView files = (CustomFileListView) ftp.findViewById(R.id.filelist_view);
                list = files == null ? null : (ListView) files.getChildAt(0);
            }
            // The upload path is static state and must be set before doUpload reads it.
            Storage.setUploadFilePath(sent.getPath());
            ((FTPFileList) ftp.getChildAt(0)).doUpload();
            File arrived = new File(served, sent.getName());
            // The wait lasts up to 10 seconds, until the stored copy's length matches the sent
            // file's, which means the server's copy has finished. The main looper is not idled
            // here, so the upload's progress reports are still queued when the tap below arrives.
            for (int i = 0; i < 200 && arrived.length() != sent.length(); i++) {
                Thread.sleep(50);
            }
            // tapped before the upload's last reports reach the screen
            list.performItemClick(null, 0, 0);
            // The download is written to ftp.cacheDir under the remote name. This wait also leaves
            // the looper alone, and a single idle afterwards runs the queued upload and download
            // reports together before the file and the dialog are checked.
            File local = new File(ftp.cacheDir, "notes.txt");
            for (int i = 0; i < 200 && !local.exists(); i++) {
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("hello", new String(Files.readAllBytes(local.toPath()), "UTF-8"));
            // Once both transfers' reports have run, the latest dialog must no longer be showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.close();
        }
    }

    /**
     * From the home's "Open storage": a refused login says so, a good one lists the server; a file
     * in a subfolder opens, goes back once saved, and a new file saved beside it arrives.
     */
    @Test
    public void loginOpensAFileThatGoesBackAndANewFileArrives() throws Exception {
        File served = Files.createTempDirectory("ftp").toFile();
        new File(served, "Letters").mkdir();
        // A name of this run's own: the program keeps its local copies in one folder of the machine.
        File remote = new File(served, "Letters/" + served.getName() + ".txt");
        Files.write(remote.toPath(), "hello".getBytes("UTF-8"));
        // This server backs the stored account below, and its password is secret.
        ServerSocket server = serve(served, "secret");
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The account goes straight into the storage database with the server's port as text,
            // so the home's storage list shows it under Shared. The same 3 is passed to the sync
            // helpers below.
            StorageDatabase.getInstance(app).insertAccount(new StorageItem("Shared", "ftp://127.0.0.1", "", "",
                    String.valueOf(server.getLocalPort()), 3, true));
            Activity manager = StorageSyncTest.openStorageList(app);
            StorageSyncTest.click(manager, "Shared");
            String refused = manager.getString(R.string.documentmanager_loginView_toastNamePasswordError);
            // The first attempt uses a password the server answers with 530. logIn settles the
            // looper, so the toast can be checked at once.
            logIn(manager, "wrong");
            assertEquals(refused, ShadowToast.getTextOfLatestToast());
            logIn(manager, "secret");
            // The remote file sits in Letters, and its name is the served folder's name plus .txt.
            File local = StorageSyncTest.openFile(app, manager, "Letters", remote.getName());
            StorageSyncTest.assertSavedBack(app, 3, local, remote);
            StorageSyncTest.assertSavedNewFileArrives(app, 3, new File(served, "Letters/new.txt"));
        } finally {
            server.close();
        }
    }

    /** A folder the server can no longer list says so, instead of showing as an empty folder. */
    @Test
    public void aFolderThatCannotBeListedSaysSo() throws Exception {
        File served = Files.createTempDirectory("ftp").toFile();
        File letters = new File(served, "Letters");
        letters.mkdir();
        // Only the empty folder Letters is served, so the first listing shows it as a folder.
        ServerSocket server = serve(served, "secret");
        try {
            Application app = RuntimeEnvironment.getApplication();
            StorageDatabase.getInstance(app).insertAccount(new StorageItem("Papers", "ftp://127.0.0.1", "", "",
                    String.valueOf(server.getLocalPort()), 3, true));
            Activity manager = StorageSyncTest.openStorageList(app);
            StorageSyncTest.click(manager, "Papers");
            logIn(manager, "secret");
            // The folder is removed only after it has been listed, so the list still shows it.
            // After the delete the server answers CWD, LIST or RETR on it with 550.
            StorageSyncTest.waitFor(manager, "Letters");
            letters.delete();
            StorageSyncTest.click(manager, "Letters");
            String unreachable = manager.getString(R.string.documentmanager_cloud_storage_ftp_networkerror);
            // The wait lasts up to 100 times 50 ms, about 5 seconds, for the network-error toast.
            for (int i = 0; i < 100 && !unreachable.equals(ShadowToast.getTextOfLatestToast()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(unreachable, ShadowToast.getTextOfLatestToast());
        } finally {
            server.close();
        }
    }

    /** Types ann, the password and the server's port into the storage's login form and taps "Log in". */
    private static void logIn(Activity manager, String password) throws Exception {
        // The "Log in" view is found by its text anywhere in the window, and its parent is taken
        // as the form. The form's EditText children are collected in order: the first must be the
        // user field and the second the password field. With fewer than two, get throws.
        List<EditText> fields = new ArrayList<EditText>();
        View login = StorageSyncTest.find(manager.getWindow().getDecorView(), "Log in");
        ViewGroup form = (ViewGroup) login.getParent();
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof EditText) {
                fields.add((EditText) form.getChildAt(i));
            }
        }
        fields.get(0).setText("ann");
        fields.get(1).setText(password);
        login.performClick();
        // settle lets the login reply and its toast or listing reach the screen before the caller
        // checks them.
        StorageSyncTest.settle();
    }

    /**
     * An FTP server on this machine serving the folder root to user ann with the given password:
     * passive listing, reading, storing and renaming, one thread a connection.
     */
    static ServerSocket serve(final File root, final String password) throws IOException {
        // Port 0 lets the system pick a free port, which callers read with getLocalPort. The
        // socket listens on loopback with a backlog of 5.
        final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        new Thread(new Runnable() {
            public void run() {
                // The loop runs until the socket is closed. The close makes accept throw, the
                // catch swallows it, and the loop test then ends the thread. Each connection gets
                // its own thread, so a client can hold several connections open at once.
                while (!server.isClosed()) {
                    try {
                        final Socket client = server.accept();
                        new Thread(new Runnable() {
                            public void run() {
                                session(client, root, password);
                            }
                        }).start();
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        }).start();
        return server;
    }

    /**
     * The state belongs to one connection. folder starts at "/" and ends in "/" after every
     * successful CWD, passive is the latest PASV socket, and renamed is the path from the last
     * RNFR.
     */
    private static void session(Socket client, File root, String password) {
        try (Socket control = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(control.getInputStream(), "UTF-8"));
            Writer out = new OutputStreamWriter(control.getOutputStream(), "UTF-8");
            ServerSocket passive = null;
            String folder = "/";
            String renamed = null;
            out.write("220 ready\r\n");
            out.flush();
            for (String line; (line = in.readLine()) != null; out.flush()) {
                // The command is the first word in upper case. The argument is everything after
                // the first space, or empty if there is none.
                String command = line.split(" ")[0].toUpperCase();
                String argument = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1);
                // A path starting with "/" is taken under root as it stands. Any other path is
                // joined to the current folder: with folder "/Letters/" and argument "a.txt", the
                // file is root/Letters/a.txt.
                File file = new File(root, argument.startsWith("/") ? argument : folder + argument);
                if ("USER".equals(command)) {
                    out.write("331 password please\r\n");
                } else if ("PASS".equals(command)) {
                    out.write(password.equals(argument) ? "230 logged in\r\n" : "530 login incorrect\r\n");
                } else if ("SYST".equals(command)) {
                    out.write("215 UNIX Type: L8\r\n");
                } else if ("PWD".equals(command)) {
                    out.write("257 \"" + folder + "\"\r\n");
                } else if ("CWD".equals(command)) {
                    // With folder "/" and argument "Letters", the new folder is "/Letters/". A
                    // folder that does not exist leaves folder unchanged and gets 550.
                    folder = file.isDirectory() ? (argument.startsWith("/") ? argument : folder + argument) + "/" : folder;
                    out.write(file.isDirectory() ? "250 ok\r\n" : "550 no such folder\r\n");
                } else if ("PASV".equals(command)) {
                    // Each PASV opens a fresh loopback socket and reports its port as a high and a
                    // low byte. For port 50000 that is 195,80, because 50000 >> 8 is 195 and 50000
                    // & 255 is 80.
                    passive = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                    out.write("227 passive (127,0,0,1," + (passive.getLocalPort() >> 8) + "," + (passive.getLocalPort() & 255) + ")\r\n");
                } else if ("LIST".equals(command) || "RETR".equals(command) || "STOR".equals(command)) {
                    // RETR and LIST on a missing path get 550 without any data connection.
                    // continue skips the rest, but the loop's update still flushes the reply. STOR
                    // may create a new file.
                    if (!"STOR".equals(command) && !file.exists()) {
                        out.write("550 not found\r\n");
                        continue;
                    }
                    out.write("150 data\r\n");
                    out.flush();
                    // Each data command needs an earlier PASV in the same session. The data socket
                    // is accepted only after 150 has been flushed.
                    try (Socket data = passive.accept()) {
                        if ("STOR".equals(command)) {
                            Files.copy(data.getInputStream(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        } else if ("RETR".equals(command)) {
                            Files.copy(file.toPath(), data.getOutputStream());
                        } else {
                            StringBuilder listing = new StringBuilder();
                            // The listing has one Unix-style line per entry: a leading d for
                            // folders and - for files, then the size from File.length, then the
                            // name.
                            for (File child : file.listFiles()) {
                                listing.append(child.isDirectory() ? "drwxr-xr-x" : "-rw-r--r--").append(" 1 ann ann ")
                                        .append(child.length()).append(" Jan 01 2026 ").append(child.getName()).append("\r\n");
                            }
                            data.getOutputStream().write(listing.toString().getBytes("UTF-8"));
                        }
                    }
                    // The passive socket is closed after every transfer, so each data command
                    // needs its own PASV.
                    passive.close();
                    out.write("226 done\r\n");
                } else if ("RNFR".equals(command)) {
                    // The path is resolved at RNFR time against the current folder. RNTO then
                    // renames it onto its own resolved path and answers 550 if File.renameTo
                    // returns false.
                    renamed = file.getPath();
                    out.write("350 ready\r\n");
                } else if ("RNTO".equals(command)) {
                    out.write(new File(renamed).renameTo(file) ? "250 ok\r\n" : "550 failed\r\n");
                } else if ("QUIT".equals(command)) {
                    out.write("221 bye\r\n");
                    out.flush();
                    return;
                } else {
                    // Any other command, such as TYPE or NOOP, gets 200 so the client carries on.
                    out.write("200 ok\r\n");
                }
            }
        } catch (IOException e) {
            // the client has gone
        }
    }
}
