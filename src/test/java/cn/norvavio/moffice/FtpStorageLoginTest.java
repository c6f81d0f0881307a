package cn.norvavio.moffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.account.Account;
import cn.norvavio.moffice.documentmanager.storage.ftp.FTPFiles;
import cn.norvavio.moffice_eng.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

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
        new Thread(new Runnable() {
            public void run() {
                try (Socket client = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
                    Writer out = new OutputStreamWriter(client.getOutputStream(), "UTF-8");
                    out.write("220 ready\r\n");
                    out.flush();
                    for (String line; (line = in.readLine()) != null; out.flush()) {
                        out.write(line.startsWith("USER") ? "331 password please\r\n"
                                : line.startsWith("PASS") ? "530 login incorrect\r\n" : "221 bye\r\n");
                    }
                } catch (IOException e) {
                    // the client has gone
                }
            }
        }).start();

        DocumentManager manager = (DocumentManager) ProgramStartTest.start(null);
        Account entry = new Account();
        entry.name = "Office";
        entry.url = "127.0.0.1";
        FTPFiles ftp = new FTPFiles(new Storage(manager), new FTPFiles.CredentialStore(entry, "key"));
        ((EditText) ftp.findViewById(R.id.login_UserEdit)).setText("ann");
        ((EditText) ftp.findViewById(R.id.login_PasswordEdit)).setText("wrong");
        ((EditText) ftp.findViewById(R.id.login_PortEdit)).setText(String.valueOf(server.getLocalPort()));
        ftp.findViewById(R.id.login_buttonLogin).performClick();

        String refused = manager.getString(R.string.documentmanager_loginView_toastNamePasswordError);
        for (int i = 0; i < 100 && !refused.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        server.close();
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) ftp.findViewById(R.id.login_PasswordEdit)).getText().toString());
        assertFalse(ftp.isLoggedIn());
    }
}
