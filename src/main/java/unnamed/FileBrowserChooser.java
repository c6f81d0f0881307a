/*
 * Lets the user pick an installed file manager app to open from the document manager. show builds
 * an intent with the main action and launcher category, and hands it to AppChooser together with a
 * fixed list of package names. AppChooser then reports back through three listener callbacks: the
 * user chose an app, no app matched, or the launch failed. When no app matches, a custom dialog
 * explains this and offers a link to a recommended file browser. A failed launch shows a short
 * toast.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

public final class FileBrowserChooser {
    /**
     * Package names given to AppChooser along with the launcher intent. The array is static, so
     * every instance passes the same list.
     */
    private static String[] fileManagerPackages = { "com.lenovo.leos.filebrowser",
            "com.metago.astro", "com.estrongs.android.pop",
            "com.adao.android.afm", "xcxin.filexpert", "com.rhmsoft.fm",
            "com.speedsoftware.rootexplorer", "cn.mobgo.filego",
            "lysesoft.andexplorer", "com.app.FileManager", "com.asus.filemanager",
            "com.lenovo.FileBrowser", "com.gionee.filemanager", "com.mediatek.filemanager", 
            "com.fihtdc.filemanager", "com.huawei.hidisk", "com.borqs.filemanager",
            "com.huaqin.filemanager", "com.android.fileexplorer", "zte.com.cn.filer",
            "com.softwinner.explore", "com.sprd.fileexplorer", "org.openintents.filemanager"};
    /**
     * Host activity, used as the context for the chooser, the layout inflater, the dialog and
     * string lookups.
     */
    private Activity activity;

    public FileBrowserChooser(Activity activity) {
        this.activity = activity;
    }

    public final void show() {
        // The main action with the launcher category matches the entry activities of launchable
        // apps, and AppChooser receives this intent together with the package list.
        Intent send = new Intent(Intent.ACTION_MAIN);
        send.addCategory(Intent.CATEGORY_LAUNCHER);
        AppChooser helper = new AppChooser(activity, send, 32, 1, fileManagerPackages,
                R.string.documentmanager_fileBrowser_choose,
                new AppChooser.SimpleAppChooserListener() {
                    @Override
                    public void onItemChosen(AppChooserItem item) {
                        String pn = item.component.getPackageName();
                        Intent ret;
                        // Two specific packages get an intent with the main action and any other
                        // choice gets one with the view action. Both carry the new-task flag.
                        if (pn.equals("com.speedsoftware.rootexplorer")
                                || pn.equals("com.asus.filemanager")) {
                            ret = new Intent(Intent.ACTION_MAIN);
                        } else {
                            ret = new Intent(Intent.ACTION_VIEW);
                        }
                        ret.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    @Override
                    public void onNoApps() {
                        // Inflated with a null root, so the attributes on the layout's root are
                        // not turned into layout params here. The view becomes the dialog content
                        // a few lines below.
                        LinearLayout customView = (LinearLayout) LayoutInflater
                                .from(activity)
                                .inflate(
                                        R.layout.documents_sdcardfiles_nolauncher,
                                        null);
                        // Declared final because the click listener on the link text cancels this
                        // same dialog.
                        final CustomDialog dlg = new CustomDialog(activity,
                                CustomDialog.IconType.info);
                        TextView recommended_dlg = (TextView) customView
                                .findViewById(R.id.nolauncher_recommended);
                        dlg.setTitle(R.string.public_warnedit_dialog_title_text);
                        dlg.setContent(customView);
                        String link;
                        // One specific channel id gets a fixed download link. Any other channel
                        // reads the link from the recommendedfilebrowser_url string resource.
                        if ("cn00032".equals(OfficeApp.getInstance()
                                .getChannelId())) {
                            link = "http://downloads.example/hotsoft/3g_cn/";
                        } else {
                            link = activity
                                    .getString(R.string.recommendedfilebrowser_url);
                        }
                        // The link is wrapped in an HTML anchor whose visible text is the
                        // recommended-browser string, and Html.fromHtml turns it into a spanned,
                        // clickable link.
                        recommended_dlg
                                .setText(Html.fromHtml(StringUtils
                                        .format("<a href=\"%s\">%s</a>",
                                                link,
                                                activity.getString(R.string.documentmanager_recommendedfilebrowser))));
                        // Tapping the text also closes the dialog, while the link itself is
                        // followed through the LinkMovementMethod set just below.
                        recommended_dlg.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dlg.cancel();
                            }
                        });
                        // Without LinkMovementMethod the anchor span would be drawn but would not
                        // respond to taps.
                        recommended_dlg.setMovementMethod(LinkMovementMethod
                                .getInstance());
                        dlg.setNeutralButton(R.string.public_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.cancel();
                                    }
                                });
                        dlg.show();
                    }

                    @Override
                    public void onLaunchFailed() {
                        // Reached when the app the user chose could not be launched.
                        ToastUtil.show(activity.getString(R.string.documentmanager_nofileBrowser), Toast.LENGTH_SHORT);
                    }
                });
        // Set before showWithCallback so the chooser already has it when it is displayed.
        helper.showCancel = false;
        helper.showWithCallback(ServerConfig.AppId.appID_documentmanager);
    }
}
