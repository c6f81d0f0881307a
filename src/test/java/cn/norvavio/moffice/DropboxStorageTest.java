package cn.norvavio.moffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.common.beans.PullToRefreshListView;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.dropbox.DropboxFiles;
import cn.norvavio.moffice.documentmanager.storage.dropbox.view.DropboxActivity;
import cn.norvavio.moffice_eng.R;

import com.dropbox.client2.android.AuthActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The storage page's Dropbox account: once signed in its top folder is listed, and a tapped file
 * is fetched into the account's local folder and handed to its editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStartTest.NoTethering.class)
public class DropboxStorageTest {

    @Test
    public void signInListsTheAccountAndATappedFileOpens() throws Exception {
        // The account on this machine: a folder and a text file.
        File account = Files.createTempDirectory("dropbox").toFile();
        System.setProperty("dropbox.root", account.getPath());
        new File(account, "Letters").mkdir();
        Files.write(new File(account, "notes.txt").toPath(), "hello".getBytes("UTF-8"));
        try {
            browseAndOpen();
        } finally {
            System.clearProperty("dropbox.root");
        }
    }

    /** From the home's "Open storage": a tapped subfolder lists its files, one of them opens and is saved back, and a new file saved after it arrives. */
    @Test
    public void aSubfolderOpensFromTheHome() throws Exception {
        File account = Files.createTempDirectory("dropbox").toFile();
        System.setProperty("dropbox.root", account.getPath());
        new File(account, "Letters").mkdir();
        // A name of this run's own: the program keeps its local copies in one folder of the machine.
        String name = account.getName() + ".txt";
        Files.write(new File(account, "Letters/" + name).toPath(), "hello".getBytes("UTF-8"));
        try {
            File local = StorageSyncTest.openFromDropbox(RuntimeEnvironment.getApplication(), "Letters", name);
            assertEquals(name, local.getName());
            StorageSyncTest.assertSavedBack(RuntimeEnvironment.getApplication(), 4, local, new File(account, "Letters/" + name));
            StorageSyncTest.assertSavedNewFileArrives(RuntimeEnvironment.getApplication(), 4, new File(account, "Letters/new.txt"));
        } finally {
            System.clearProperty("dropbox.root");
        }
    }

    /** On the phone's storage page, a pull down the list says so in plain words and lists the account anew. */
    @Test
    public void pullingTheListDownRefreshesIt() throws Exception {
        File account = Files.createTempDirectory("dropbox").toFile();
        System.setProperty("dropbox.root", account.getPath());
        Files.write(new File(account, "notes.txt").toPath(), "hello".getBytes("UTF-8"));
        try {
            View list = signedInList();
            Files.write(new File(account, "new.txt").toPath(), "new".getBytes("UTF-8"));
            // the first pull shows the kept listing while the account is read anew behind it; a later pull, once read, the new file
            for (int pull = 0; pull < 20 && (pull < 2 || StorageSyncTest.find(list, "new.txt") == null); pull++) {
                for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
                    list.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 10, step[1], 0));
                }
                StorageSyncTest.settle();
            }
            assertNotNull(StorageSyncTest.find(list, "Pull down to refresh"));
            assertNotNull(StorageSyncTest.find(list, "new.txt"));
        } finally {
            System.clearProperty("dropbox.root");
        }
    }

    /** A short pull, not past the point of release, shows the header's words and arrow, as after a full pull. */
    @Test
    public void aShortPullShowsTheHeadersWordsAndArrow() throws Exception {
        File account = Files.createTempDirectory("dropbox").toFile();
        System.setProperty("dropbox.root", account.getPath());
        Files.write(new File(account, "notes.txt").toPath(), "hello".getBytes("UTF-8"));
        try {
            View list = signedInList();
            for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 60}}) {
                list.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 10, step[1], 0));
            }
            StorageSyncTest.settle();
            assertNotNull(StorageSyncTest.find(list, "Pull down to refresh"));
            assertNotNull(((ImageView) list.findViewById(R.id.fb_pulltorefresh_image)).getDrawable());
        } finally {
            System.clearProperty("dropbox.root");
        }
    }

    /** On a phone, two folders down, a tap on the first folder in the path bar goes back to it and lists its files. */
    @Test
    public void thePathBarGoesBackToAnOuterFolder() throws Exception {
        File account = Files.createTempDirectory("dropbox").toFile();
        System.setProperty("dropbox.root", account.getPath());
        new File(account, "Letters/Old").mkdirs();
        Files.write(new File(account, "Letters/Old/past.txt").toPath(), "hello".getBytes("UTF-8"));
        Files.write(new File(account, "Letters/notes.txt").toPath(), "hello".getBytes("UTF-8"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity manager = StorageSyncTest.openStorageList(app);
            StorageSyncTest.click(manager, manager.getString(R.string.dropbox));
            Robolectric.buildActivity(AuthActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            StorageSyncTest.click(manager, "Letters");
            StorageSyncTest.click(manager, "Old");
            StorageSyncTest.waitFor(manager, "past.txt");
            View folder = StorageSyncTest.find(manager.findViewById(R.id.path_gallery), "Letters");
            while (!folder.hasOnClickListeners()) {
                folder = (View) folder.getParent();
            }
            folder.performClick();
            assertNotNull(StorageSyncTest.waitFor(manager, "notes.txt"));
            List<String> path = new ArrayList<String>();
            ProgramStartTest.collectTexts(manager.findViewById(R.id.path_gallery), path);
            assertEquals(Arrays.asList("Open storage", " > ", "Dropbox", " > ", "Letters"), path);
        } finally {
            System.clearProperty("dropbox.root");
        }
    }

    /** Signed in once, the next visit lists the account at once, without the sign-in screen. */
    @Test
    public void theNextVisitKeepsTheSignIn() throws Exception {
        File account = Files.createTempDirectory("dropbox").toFile();
        System.setProperty("dropbox.root", account.getPath());
        Files.write(new File(account, "notes.txt").toPath(), "hello".getBytes("UTF-8"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            new DropboxFiles(new Storage((DocumentManager) ProgramStartTest.start(null)));
            ActivityController<DropboxActivity> first = Robolectric.buildActivity(DropboxActivity.class).setup();
            Robolectric.buildActivity(AuthActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            first.pause().resume().pause().stop().destroy();
            ActivityController<DropboxActivity> next = Robolectric.buildActivity(DropboxActivity.class).setup();
            ListView list = null;
            for (int i = 0; i < 400 && (list == null || list.getAdapter().getCount() < 1); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                CustomFileListView files = (CustomFileListView) next.get().findViewById(R.id.filelist_view);
                list = files == null ? null : (ListView) files.getChildAt(0);
            }
            assertNotNull("listed without signing in again", list);
            assertEquals("notes.txt", ((CustomFileListView.FileItem) list.getAdapter().getItem(0)).getName());
        } finally {
            System.clearProperty("dropbox.root");
        }
    }

    private static void browseAndOpen() throws Exception {

        DocumentManager manager = (DocumentManager) ProgramStartTest.start(null);
        ShadowStatFs.registerStats(OfficeApp.getInstance().storageRoot, 1000, 1000, 1000);
        new DropboxFiles(new Storage(manager));
        ActivityController<DropboxActivity> screen = Robolectric.buildActivity(DropboxActivity.class).setup();
        // The sign-in screen it sent the user to, then back.
        Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(AuthActivity.class, signIn).setup();
        screen.pause().resume();

        ListView list = null;
        for (int i = 0; i < 400 && (list == null || list.getAdapter().getCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            CustomFileListView files = (CustomFileListView) screen.get().findViewById(R.id.filelist_view);
            list = files == null ? null : (ListView) files.getChildAt(0);
        }
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((CustomFileListView.FileItem) list.getAdapter().getItem(i)).getName());
        }
        assertEquals(Arrays.asList("Letters", "notes.txt"), names);

        list.performItemClick(null, 1, 1);
        Intent started = null;
        for (int i = 0; i < 400 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        File local = new File(OfficeApp.getInstance().dropboxDir + "/notes.txt");
        assertEquals(local.getPath(), started.getStringExtra("FILEPATH"));
        assertEquals("hello", new String(Files.readAllBytes(local.toPath()), "UTF-8"));
    }

    /** The phone's storage page › Dropbox, signed in: its list, once it shows the account's notes.txt. */
    private static View signedInList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity manager = StorageSyncTest.openStorageList(app);
        StorageSyncTest.click(manager, manager.getString(R.string.dropbox));
        Robolectric.buildActivity(AuthActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        View list = StorageSyncTest.waitFor(manager, "notes.txt");
        while (!(list instanceof PullToRefreshListView)) {
            list = (View) list.getParent();
        }
        return list;
    }
}
