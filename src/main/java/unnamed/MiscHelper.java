/*
 * Small UI helpers: underlined and linked HTML text, a query for apps that share images, and a
 * rating prompt that opens the app's store page. showScoreDialog relies on FlowTipDialog to decide
 * whether a tip comes first. It then tries the Play store app and falls back to a web link.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;

import cn.norvavio.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.shell.ShareAppList;

import java.util.List;

public final class MiscHelper {

    public static Spanned underlineText(String text) {
        return Html.fromHtml("<u>" + text + "</u>");
    }

    public static List<ResolveInfo> getShareApps(Context context) {
        ShareIntentResolver.AppFilter locateApps = new ShareIntentResolver.AppFilter(context, "image/*", Intent.ACTION_SEND) {
            @Override
            public final boolean accept(String packageName) {
                return ShareAppList.matchesWeiboPattern(packageName);
            }
        };
        return locateApps.queryApps();
    }

    public static Spanned getLicenseLink(Context context) {
        String licenseUrl = context.getString(R.string.about_license_url);
        String licenseText = context.getString(R.string.documentmanager_about_license);
        // Builds an anchor whose href is the license URL resource and whose label is the license
        // text, then parses it into a Spanned that carries the link.
        String linkHtml = StringUtils.format("<a href=\"%s\">%s</a>",
                licenseUrl, licenseText);
        return Html.fromHtml(linkHtml);
    }

    public static void showScoreDialog(final Context context) {
        // The rated flag is set before any dialog appears, so it stays set even if the tip is
        // dismissed without reaching the store.
        OfficeApp.getInstance().markDocumentsRated(true);
        // The instance is not kept, because FlowTipDialog's constructor itself shows the tip or
        // calls show(). The tip is offered only when isMiit() is true.
        new FlowTipDialog(context, "flow_tip_toolbar_btn_score", FeatureChecker.isMiit()) {
            @Override
            public final void show() {
                // An i18n build is tracked before any language check. A UI language other than
                // Chinese or English tracks nothing.
                if (FeatureChecker.isI18n()) {
                    OfficeApp.getInstance().trackPageViewNamed("enter_score_i18n");
                } else if (ServerConfig.uiLanguage == UILanguage.UILanguage_chinese) {
                    OfficeApp.getInstance().trackPageViewNamed("enter_score_cn");
                } else if (ServerConfig.uiLanguage == UILanguage.UILanguage_english) {
                    OfficeApp.getInstance().trackPageViewNamed("enter_score_en");
                }
                try {
                    Intent intent = null;
                    String appId = "com.example.office_eng";
                    if (FeatureChecker.isJapanVersion()) {
                        appId = "jp.example.officedrive";
                    }
                    // The app id, switched for the Japan version, is substituted into the market
                    // format string. setPackage limits the intent to the Play store app, and
                    // ActivityNotFoundException is thrown when that app is absent.
                    String fmt = context.getString(R.string.app_market_play);
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(String.format(fmt, appId)));
                    intent.setPackage("com.android.vending");
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = null;

                    String appId = "com.example.office_eng";
                    if (FeatureChecker.isJapanVersion()) {
                        appId = "jp.example.officedrive";
                    }
                    // Fallback: the web-URL format with no package restriction, so any handler for
                    // the URL may open it. If none exists, the prompt quietly does nothing.
                    String fmt = context.getString(R.string.app_market_playurl);
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(String.format(fmt, appId)));
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e1) {
                    }
                }
            }
        };
    }
}
