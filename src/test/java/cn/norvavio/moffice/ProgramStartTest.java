package cn.norvavio.moffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.StatFs;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import cn.norvavio.moffice.common.cloud.history.service.HistoryRecordService;
import cn.norvavio.moffice.common.multi.MultiDocumentService;
import cn.norvavio.moffice.documentmanager.roaming.service.WPSQingService;
import cn.norvavio.moffice.service.OfficeService;
import cn.norvavio.moffice.service.impl.MOfficeService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The program's host: starts it as a tap on the launcher icon does (or, with -Dopen=PATH, as opening
 * that file from a file manager does), runs each activity that it starts in turn, then prints the
 * texts of the screen that shows and saves its screenshot (-Dscreenshot=PATH, target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ProgramStartTest.NoTethering.class)
public class ProgramStartTest {

    /**
     * The host has no tethering service, whose first answer TetheringManager waits for without end;
     * it answers that this host tethers over no Wi-Fi interface.
     */
    @Implements(className = "android.net.TetheringManager", isInAndroidSdk = false)
    public static class NoTethering {
        @Implementation
        protected String[] getTetherableWifiRegexs() {
            return new String[0];
        }
    }

    /**
     * The host's own tab host: Robolectric's default shadow of TabHost keeps the tabs in a list and
     * never hides or shows their pages, so every page that was opened stood drawn under the current
     * one. With this and RealTabSpec (neither replaces a method) TabHost's own code runs.
     */
    @Implements(android.widget.TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    @Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Test
    public void launcherShowsTheDocumentManager() throws Exception {
        String open = System.getProperty("open", "");
        Activity screen = start(open.isEmpty() ? null : new File(open));
        List<String> texts = new ArrayList<String>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("Showing: " + screen.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        saveScreenshot(screen, new File(System.getProperty("screenshot", "target/screen.png")));
        if (open.isEmpty()) {
            assertEquals("cn.norvavio.moffice.documentmanager.DocumentManager", screen.getClass().getName());
            // the home screen: its tabs, on the open tab's list of file kinds
            assertTrue(texts.contains(screen.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_home_page_tab_recent)));
            assertTrue(texts.contains(screen.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_folders)));
        }
    }

    /**
     * On a large screen the launcher opens the tablet home screen: the ribbon's group tabs over the
     * history, with the ribbon's panel closed; a tap on the open tab shows the open group's panel,
     * a tap on the create tab the create panel instead.
     */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void launcherShowsTheTabletHomeScreen() throws Exception {
        Activity screen = start(null);
        saveScreenshot(screen, new File("target/tablet-screen.png"));
        List<String> texts = new ArrayList<String>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        assertEquals("cn.norvavio.moffice.documentmanager.DocumentManager", screen.getClass().getName());
        for (int group : new int[] {cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_open,
                cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_create}) {
            for (View tab : screen.getWindow().getDecorView().getTouchables()) {
                TextView title = (TextView) tab.findViewById(cn.norvavio.moffice_eng.R.id.ribbon_group_text);
                if (title != null && screen.getString(group).equals(title.getText().toString())) {
                    tab.performClick();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            if (group == cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_open) {
                texts.clear();
                collectTexts(screen.getWindow().getDecorView(), texts);
                assertTrue(texts.toString(), texts.contains(screen.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_storage)));
            }
        }
        assertTrue(screen.findViewById(cn.norvavio.moffice_eng.R.id.documents_toolbar_btn_creatfilelayout).isShown());
        texts.clear();
        collectTexts(screen.getWindow().getDecorView(), texts);
        assertTrue(!texts.contains(screen.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_storage)));
    }

    /** The program's roaming service, bound in-process by the last start. */
    public static IBinder roamingService;

    /**
     * The host starts no service that the program binds: those that its manifest declares and the
     * program's jobs bind are bound in-process, as a device's system does: the roaming service
     * (home screen, an editor's open document), the task service (list of open documents), the
     * history record service (recent list) and the office service (the writer's export as PDF).
     */
    public static void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("cn.norvavio.moffice.qing.service").setClass(app, WPSQingService.class);
        roamingService = Robolectric.buildService(WPSQingService.class).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), roamingService);
        bind = new Intent(app, MultiDocumentService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                Robolectric.buildService(MultiDocumentService.class).create().get().onBind(bind));
        bind = new Intent(app, HistoryRecordService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                Robolectric.buildService(HistoryRecordService.class).create().get().onBind(bind));
        bind = new Intent(OfficeService.class.getName()).setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MOfficeService.class),
                Robolectric.buildService(MOfficeService.class).create().get().onBind(bind));
    }

    public static Activity start(File file) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        bindServices();
        // A device's free space (32 GB, half of it free) in the data folder, the storage root and the
        // external storage (the documents folder), unless the test has set their space itself.
        for (String path : new String[] {Environment.getDataDirectory().getPath(), OfficeApp.getInstance().storageRoot,
                Environment.getExternalStorageDirectory().getPath()}) {
            if (new StatFs(path).getTotalBytes() == 0) {
                ShadowStatFs.registerStats(path, 8388608, 4194304, 4194304);
            }
        }
        Intent intent;
        if (file == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        } else {
            String name = file.getName();
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    name.substring(name.lastIndexOf('.') + 1).toLowerCase());
            intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file.getAbsoluteFile()), type);
        }
        intent.setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager packages = app.getPackageManager();
        intent.setComponent(new ComponentName(app, packages.resolveActivity(intent, 0).activityInfo.name));

        Activity activity = null;
        while (intent != null) {
            ActivityInfo info = packages.getActivityInfo(intent.getComponent(), 0);
            String className = info.targetActivity != null ? info.targetActivity : info.name;
            activity = Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), intent)
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                intent.setComponent(new ComponentName(app, packages.resolveActivity(intent, 0).activityInfo.name));
            }
        }
        return activity;
    }

    public static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    public static void saveScreenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
