/*
 * Builds a list of apps that can send mail for an attachment, a recipient or a subject, then
 * either launches the only candidate or shows a chooser dialog. composeEmail and sendMailTo both
 * query the package manager, drop excluded packages, and let addCmccMailEntry put the cmcc_mail
 * entry first under the Chinese-mail setting. They then branch on the list size: none gives a
 * toast or an install recommendation, one launches directly, more shows a LauncherList. The same
 * Intent object is reused for whichever entry is picked, with only its component set at launch.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.luancher.view.LauncherList;

import java.util.ArrayList;
import java.util.List;
import android.widget.Toast;

public final class MailShareHelper {
    /**
     * Packages whose handlers are left out of the lists built by composeEmail and sendMailTo,
     * checked with StringUtils.contains against each handler's package name.
     */
    private static final String[] excludedPackages = {
            "com.android.bluetooth",
            "com.UCMobile",
            "xcxin.filexpert",
            "com.android.mms",
            "com.skype.raider",
            "com.google.android.apps.docs",
            "com.evernote",
            "com.mediatek.bluetooth",
            "cn.norvavio.clip",
            "com.estrongs.android.pop",
            "com.huawei.android.wfdft",
            "com.lenovo.anyshare",
            "com.skype.rover",
            "com.qihoo.appstroe",
            "com.android.fileexplorer",
            "com.miui.transfer",
            "com.qq.qcloud"
    };

    /**
     * Request code -1 makes startActivityForResult behave like startActivity, so no result comes
     * back.
     */
    public static void shareByEmail(Activity activity, Uri uri) {
        composeEmail(activity, uri, null, null, null, -1);
    }

    /**
     * Passes i as the request code so the caller's onActivityResult receives the outcome.
     */
    public static void shareByEmailForResult(Activity activity, Uri uri, int i) {
        composeEmail(activity, uri, null, null, null, i);
    }

    /**
     * str is the subject, str2 the body and str3 a single recipient; a null subject or body
     * becomes an empty extra, while a null str3 or uri leaves that extra out. i is the request
     * code for startActivityForResult.
     */
    public static void composeEmail(Activity activity, Uri uri, String str, String str2, String str3, int i) {
        ArrayList<AppChooserItem> arrayList = new ArrayList<AppChooserItem>();
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        if (str3 != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{str3});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, str != null ? str : "");
        intent.putExtra(Intent.EXTRA_TEXT, str2 != null ? str2 : "");
        if (uri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, the ones a
        // plain start of this intent could reach.
        List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (int i2 = 0; i2 < queryIntentActivities.size(); i2++) {
            ResolveInfo resolveInfo = queryIntentActivities.get(i2);
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (!StringUtils.contains(excludedPackages, activityInfo.applicationInfo.packageName)) {
                ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                Drawable loadIcon = activityInfo.loadIcon(packageManager);
                String charSequence = resolveInfo.loadLabel(packageManager).toString();
                AppChooserItem appChooserItem = new AppChooserItem(loadIcon, charSequence, componentName);
                arrayList.add(appChooserItem);
            }
        }
        // The carrier mail app is offered explicitly when installed; it needs a wildcard type
        try {
            ComponentName componentName2 = new ComponentName("jp.co.nttdocomo.carriermail", "jp.co.nttdocomo.carriermail.activity.EulaViewer");
            ActivityInfo activityInfo2 = packageManager.getActivityInfo(componentName2, PackageManager.GET_META_DATA);
            Drawable loadIcon2 = activityInfo2.loadIcon(packageManager);
            String charSequence2 = activityInfo2.loadLabel(packageManager).toString();
            AppChooserItem appChooserItem2 = new AppChooserItem(loadIcon2, charSequence2, componentName2);
            arrayList.add(appChooserItem2);
            intent.setType("*/*");
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
        // Runs after the carrier entry is added, so that entry counts toward the more-than-one
        // check inside.
        addCmccMailEntry(arrayList, activity);
        if (arrayList.isEmpty()) {
            if (isChineseMailLocale()) {
                showRecommendMailDialog(activity, true);
            } else {
                ToastUtil.show(activity.getString(R.string.documentmanager_noEmailApp), Toast.LENGTH_SHORT);
            }
        } else if (arrayList.size() == 1) {
            startEmailActivity(activity, arrayList.get(0), intent, i);
        } else {
            final CustomDialog customDialog = new CustomDialog(activity, CustomDialog.IconType.none);
            customDialog.setTitleById(R.string.documentmanager_chooseEmail).setContent(new LauncherList(activity, arrayList, new LauncherList.ItemSelectListener() {
                public final void onItemSelected(AppChooserItem appChooserItem) {
                    customDialog.dismiss();
                    // The cmcc_mail placeholder has no real activity behind it, so picking it
                    // opens the install recommendation instead of launching anything.
                    if (!MailShareHelper.isChineseMailLocale() || !"cmcc_mail".equals(appChooserItem.component.getPackageName())) {
                        MailShareHelper.startEmailActivity(activity, appChooserItem, intent, i);
                    } else {
                        showRecommendMailDialog(activity, false);
                    }
                }
            }));
            customDialog.clearCustomPanelPadding();
            initDialogButtons(activity, customDialog);
            customDialog.show();
        }
    }

    /**
     * On phones the button bar is hidden and a touch outside dismisses the dialog; on other
     * devices a single cancel button is added that only dismisses.
     */
    private static void initDialogButtons(Activity activity, final CustomDialog customDialog) {
        if (WindowUtils.isPhone(activity)) {
            customDialog.setLayoutVisibility(true, false, CustomDialog.DismissMode.modeless_dismiss);
            customDialog.setHideButtonForApp(OfficeApp.getInstance().getAppId());
            return;
        }
        customDialog.setPositiveButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
    }

    /**
     * Sets the component on the caller's intent, altering it in place; if the activity cannot be
     * started, the no-email toast is shown instead.
     */
    private static void startEmailActivity(Activity activity, AppChooserItem appChooserItem, Intent intent, int i) {
        try {
            intent.setComponent(appChooserItem.component);
            activity.startActivityForResult(intent, i);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(activity.getString(R.string.documentmanager_noEmailApp), Toast.LENGTH_SHORT);
        }
    }

    /**
     * str is the subject and str2 the recipient address; no attachment is added and no result is
     * requested.
     */
    public static void sendMailToAddress(Activity activity, String str, String str2) {
        composeEmail(activity, null, str, null, str2, -1);
    }

    /**
     * Passes str as the subject and str2 as the body, with no attachment and no result request.
     */
    public static void sendMailWithText(Activity activity, String str, String str2, String str3) {
        composeEmail(activity, null, str, str2, null, -1);
    }

    // Puts the 139 mail entry first, reusing the installed client's entry when there is one
    private static void addCmccMailEntry(List<AppChooserItem> list, Context context) {
        // Runs only under the Chinese-mail setting with at least two candidates. The loop takes
        // out an entry whose package is cn.cj.pe so it can be reinserted at index 0; without one,
        // a placeholder with package cmcc_mail and an empty class name goes there.
        if (isChineseMailLocale() && list.size() > 1) {
            AppChooserItem appChooserItem = null;
            int i = 0;
            while (i < list.size()) {
                if (list.get(i).component.getPackageName().equals("cn.cj.pe")) {
                    appChooserItem = list.get(i);
                    list.remove(i);
                }
                i++;
            }
            ComponentName componentName = new ComponentName("cmcc_mail", "");
            Drawable drawable = context.getResources().getDrawable(R.drawable.public_cmcc_mail_icon);
            list.add(0, appChooserItem == null ? new AppChooserItem(drawable, "139邮箱", componentName) : appChooserItem);
        }
    }

    /**
     * Uses ACTION_SENDTO with a mailto: URI built from str2 as the address and str as the subject,
     * skips the carrier lookup, and fixes the request code at -1. List building and size branching
     * match composeEmail.
     */
    public static void sendMailTo(Activity activity, String str, String str2) {
        ArrayList<AppChooserItem> arrayList = new ArrayList<AppChooserItem>();
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("message/rfc822");
        intent.setData(Uri.parse("mailto:" + str2));
        intent.putExtra(Intent.EXTRA_SUBJECT, str);
        intent.putExtra(Intent.EXTRA_TEXT, "");
        List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (int i = 0; i < queryIntentActivities.size(); i++) {
            ResolveInfo resolveInfo = queryIntentActivities.get(i);
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (!StringUtils.contains(excludedPackages, activityInfo.applicationInfo.packageName)) {
                ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                Drawable loadIcon = activityInfo.loadIcon(packageManager);
                String charSequence = resolveInfo.loadLabel(packageManager).toString();
                AppChooserItem appChooserItem = new AppChooserItem(loadIcon, charSequence, componentName);
                arrayList.add(appChooserItem);
            }
        }
        addCmccMailEntry(arrayList, activity);
        if (arrayList.isEmpty()) {
            if (isChineseMailLocale()) {
                showRecommendMailDialog(activity, true);
            } else {
                ToastUtil.show(activity.getString(R.string.documentmanager_noEmailApp), Toast.LENGTH_SHORT);
            }
        } else if (arrayList.size() == 1) {
            startEmailActivity(activity, arrayList.get(0), intent, -1);
        } else {
            final CustomDialog customDialog = new CustomDialog(activity, CustomDialog.IconType.none);
            customDialog.setTitleById(R.string.documentmanager_chooseEmail).setContent(new LauncherList(activity, arrayList, new LauncherList.ItemSelectListener() {
                public final void onItemSelected(AppChooserItem appChooserItem) {
                    customDialog.dismiss();
                    if (!MailShareHelper.isChineseMailLocale() || !"cmcc_mail".equals(appChooserItem.component.getPackageName())) {
                        MailShareHelper.startEmailActivity(activity, appChooserItem, intent, -1);
                    } else {
                        showRecommendMailDialog(activity, false);
                    }
                }
            }));
            customDialog.clearCustomPanelPadding();
            initDialogButtons(activity, customDialog);
            customDialog.show();
        }
    }

    /**
     * Counts every handler of a message/rfc822 send without applying the exclusion list, so it can
     * return true while composeEmail finds no candidates.
     */
    public static boolean isEmailAppAvailable(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("message/rfc822");
        if (packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Requires both the FeatureChecker mail flag and a Chinese UI language; both are read on every
     * call.
     */
    private static boolean isChineseMailLocale() {
        return FeatureChecker.getInstance().is139Mail() && ServerConfig.uiLanguage == UILanguage.UILanguage_chinese;
    }

    /**
     * z adds a leading line saying no mail client was found, used when the list was empty; without
     * it the dialog only recommends installing a client. Cancel just closes the dialog.
     */
    private static void showRecommendMailDialog(Context context, boolean z) {
        String str;
        final Context context2 = context;
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context2).inflate(R.layout.public_recommend_mail, null);
        final CustomDialog customDialog = new CustomDialog(context2, CustomDialog.IconType.info);
        if (z) {
            str = "没有检测到可用邮件客户端。\n\n";
        } else {
            str = "";
        }
        String str2 = (str + "推荐安装139邮箱。");
        TextView textView = (TextView) linearLayout.findViewById(R.id.text_1);
        TextView textView2 = (TextView) linearLayout.findViewById(R.id.text_2);
        textView.setText(str2);
        textView2.setText("下载过程中可能产生数据流量，流量费用详情请咨询当地运营商，是否允许建立连接？");
        customDialog.setTitle(R.string.public_warnedit_dialog_title_text);
        customDialog.setContent((View) linearLayout);
        customDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        customDialog.setPositiveButton("安装", new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                try {
                    // The install button opens a download page through ACTION_VIEW; if no app
                    // handles it, the exception is caught and nothing is shown.
                    Uri parse = Uri.parse("http://mo.office.example/download139mail_2052");
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    context2.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        customDialog.show();
    }
}
