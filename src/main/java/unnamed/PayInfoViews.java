/*
 * Fills views of the hosting activity: license key and period, an activation button, statistics
 * buttons, privacy and license links, agreement links and version text. Each method receives the
 * views to fill and chooses from FeatureChecker flags whether to show them. The pay, privacy and
 * agreement methods act only on Japanese-market builds, while the statistics and version methods
 * hide views on those builds. Visibility is set with the raw values 0, which is View.VISIBLE, and
 * 8, which is View.GONE.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

public final class PayInfoViews {
    Activity activity;

    public PayInfoViews(Activity activity) {
        this.activity = activity;
    }

    /**
     * Acts only on Japan general builds. One branch reads the license from ActivationManager, the
     * other from OfficeApp's pay manager. When the key or period is missing, the views keep their
     * existing state.
     */
    public final void setPayInfo(View cdkeyLayout, TextView cdkeyTextView, TextView cdperiodTextView, TextView gmarketActiveButton) {
        String cdKey;
        if (FeatureChecker.getInstance().isJapanGeneral()) {
            String marketName = FeatureChecker.getInstance().getMarketName();
            if (FeatureChecker.getInstance().isKnoxEntVersion()) {
                if (ActivationManager.getInstance(this.activity).isActivated()) {
                    ActivationManager activationManager = ActivationManager.getInstance(this.activity);
                    LicenseInfo info = activationManager.licenseStore.getLicense();
                    String key = null;
                    // With no license the key text is empty, but endDate below also stays null, so
                    // nothing is shown.
                    String cdKeyText = info != null ? info.getCdKey() : "";
                    ActivationManager mgr = ActivationManager.getInstance(this.activity);
                    LicenseInfo info2 = mgr.licenseStore.getLicense();
                    // The period becomes the expire string for an invalid license, the no-limit
                    // string for an unlimited one, and the end date otherwise.
                    if (info2 != null) {
                        if (!info2.isValid()) {
                            key = mgr.mContext.getString(R.string.public_pay_cdkey_expire);
                        } else {
                            key = info2.isUnlimited() ? mgr.mContext.getString(R.string.public_pay_cdkey_nolimit) : info2.getEndDate();
                        }
                    }
                    String endDate = key;
                    if (cdKeyText != null && endDate != null) {
                        cdkeyLayout.setVisibility(0);
                        cdperiodTextView.setVisibility(0);
                        cdkeyTextView.setText(cdKeyText);
                        // A trial activation is always shown as expired, and with the cloud helper
                        // flag set both rows are hidden again.
                        if (ActivationManager.getInstance(this.activity).isTrialActivated()) {
                            cdperiodTextView.setText(this.activity.getString(R.string.public_pay_cdkey_period) + this.activity.getString(R.string.public_pay_cdkey_expired));
                            if (OfficeApp.getInstance().hasCloudHelperFlag()) {
                                cdkeyLayout.setVisibility(8);
                                cdperiodTextView.setVisibility(8);
                            }
                        } else {
                            cdperiodTextView.setText(this.activity.getString(R.string.public_pay_cdkey_period) + endDate);
                        }
                    }
                }
            } else if (FeatureChecker.isJapanVersion()) {
                if (OfficeApp.getInstance().isPayActive()) {
                    String cdkey = OfficeApp.getInstance().getPayManager().getCdKey();
                    String periodText = OfficeApp.getInstance().getPayManager().getPeriodText();
                    if (cdkey != null && periodText != null) {
                        // The key row is shown only when no serial number is set, while the period
                        // row is shown regardless.
                        if (FeatureChecker.getInstance().getSerialNumber() == null) {
                            cdkeyLayout.setVisibility(0);
                        }
                        cdperiodTextView.setVisibility(0);
                        // Strip the 7-character prefix from the key on non-KSO Japanese builds
                        if (FeatureChecker.isJapanVersion() && !FeatureChecker.getInstance().isKso() && cdkey.length() > 7) {
                            // A 10-character key keeps only its last 3 characters; keys of 7
                            // characters or fewer are shown whole.
                            cdKey = cdkey.substring(7);
                        } else {
                            cdKey = cdkey;
                        }
                        cdkeyTextView.setText(cdKey);
                        // An expired key shows the expired label, and the cloud helper flag hides
                        // both rows again, as in the branch above.
                        if (OfficeApp.getInstance().getPayManager().isExpired()) {
                            cdperiodTextView.setText(this.activity.getString(R.string.public_pay_cdkey_period) + this.activity.getString(R.string.public_pay_cdkey_expired));
                            if (OfficeApp.getInstance().hasCloudHelperFlag()) {
                                cdkeyLayout.setVisibility(8);
                                cdperiodTextView.setVisibility(8);
                            }
                        } else {
                            cdperiodTextView.setText(this.activity.getString(R.string.public_pay_cdkey_period) + periodText);
                        }
                    }
                }
                // The activate button appears only for one named market when the pay manager
                // allows activation. It opens the store details page for this app's package.
                if ("gmarket".equals(marketName) && OfficeApp.getInstance().getPayManager().canActivate()) {
                    gmarketActiveButton.setVisibility(0);
                    gmarketActiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            String pkgName = PayInfoViews.this.activity.getPackageName();
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + pkgName));
                            try {
                                // If no activity can handle the store link, the exception is
                                // swallowed and the click has no effect.
                                PayInfoViews.this.activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                            }
                        }
                    });
                }
                // The cloud helper flag shows the button even when the market check failed,
                // without attaching a listener here.
                if (OfficeApp.getInstance().hasCloudHelperFlag()) {
                    gmarketActiveButton.setVisibility(0);
                }
            }
        }
    }

    /**
     * On Japanese builds, hides the statistics entries. Elsewhere it underlines both labels and
     * wires each to its statistics dialog, with a tracked page view first.
     */
    public final void setStatisticsButtons(TextView activatingStatisticsButton, TextView usageStatisticsButton, View activatingStatisticsLayout, View usageStatisticsLayout) {
        if (FeatureChecker.isJapanVersion()) {
            // Layouts are hidden when both are given; if either is null, the two buttons are
            // hidden instead.
            if (activatingStatisticsLayout != null && usageStatisticsLayout != null) {
                activatingStatisticsLayout.setVisibility(8);
                usageStatisticsLayout.setVisibility(8);
                return;
            } else {
                activatingStatisticsButton.setVisibility(8);
                usageStatisticsButton.setVisibility(8);
                return;
            }
        }
        activatingStatisticsButton.setText(MiscHelper.underlineText(this.activity.getString(R.string.documentmanager_activation_statistics)));
        usageStatisticsButton.setText(MiscHelper.underlineText(this.activity.getString(R.string.documentmanager_usage_statistics)));
        activatingStatisticsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                OfficeApp.getInstance().trackPageViewNamed("public_activating_statistics");
                // true opens the activating statistics dialog; the usage button below passes
                // false.
                DocumentDialogs.showStatisticsDialog(PayInfoViews.this.activity, true);
            }
        });
        usageStatisticsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                OfficeApp.getInstance().trackPageViewNamed("public_usage_statistics");
                DocumentDialogs.showStatisticsDialog(PayInfoViews.this.activity, false);
            }
        });
    }

    /**
     * On Japanese builds, fills two tappable links and makes them visible. linkPrefixtyle is a
     * format string that takes a URL, then a label, and the result is parsed as HTML.
     */
    public final void setPrivacyLinks(TextView privacyLinkTextview, TextView productLinkTextview, String linkPrefixtyle) {
        String privacyName;
        String productName;
        if (FeatureChecker.isJapanVersion()) {
            // The UI language picks Japanese or English labels; the URLs are the same for both.
            if (ServerConfig.uiLanguage == UILanguage.UILanguage_japan) {
                privacyName = this.activity.getString(R.string.jp_version_privacy_c82t);
                productName = this.activity.getString(R.string.jp_version_product_license);
            } else {
                privacyName = this.activity.getString(R.string.jp_version_privacy_en);
                productName = this.activity.getString(R.string.jp_version_product_license_en);
            }
            privacyLinkTextview.setText(Html.fromHtml(StringUtils.format(linkPrefixtyle, this.activity.getString(R.string.jp_version_privacy_url), privacyName)));
            // LinkMovementMethod makes the anchor in the parsed text respond to taps.
            privacyLinkTextview.setMovementMethod(LinkMovementMethod.getInstance());
            privacyLinkTextview.setVisibility(0);
            productLinkTextview.setText(Html.fromHtml(StringUtils.format(linkPrefixtyle, this.activity.getString(R.string.jp_version_product_license_url), productName)));
            productLinkTextview.setMovementMethod(LinkMovementMethod.getInstance());
            productLinkTextview.setVisibility(0);
        }
    }

    /**
     * Only for builds where isJpAlmlMarket is true, shows two agreement links built the same way
     * as in setPrivacyLinks; otherwise both views are left untouched.
     */
    public final void setKddiAgreementLinks(String linkPrefixtyle, TextView agreementLinkTextview, TextView agreementAuLinkTextview) {
        if (FeatureChecker.getInstance().isJpAlmlMarket()) {
            agreementLinkTextview.setVisibility(0);
            agreementLinkTextview.setText(Html.fromHtml(StringUtils.format(linkPrefixtyle, this.activity.getString(R.string.jp_kddi_user_agreemenet_link), this.activity.getString(R.string.jp_kddi_user_agreemenet))));
            agreementLinkTextview.setMovementMethod(LinkMovementMethod.getInstance());
            agreementAuLinkTextview.setVisibility(0);
            agreementAuLinkTextview.setText(Html.fromHtml(StringUtils.format(linkPrefixtyle, this.activity.getString(R.string.jp_kddi_user_agreemenet_link_au), this.activity.getString(R.string.jp_kddi_user_agreemenet_au))));
            agreementAuLinkTextview.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public final void setVersionText(TextView versionTextView, TextView moreAboutTextView) {
        // Appends build and channel to the existing text: text V becomes V.S-C, where S is the
        // app_svn string and C the channel id.
        versionTextView.setText(((Object) versionTextView.getText()) + "." + this.activity.getString(R.string.app_svn) + "-" + OfficeApp.getInstance().getChannelId());
        // No-network and Japanese builds hide the extra link entirely.
        if (FeatureChecker.isNoNet() || FeatureChecker.isJapanVersion()) {
            moreAboutTextView.setVisibility(8);
            return;
        }
        // The anchor's href is empty; the click listener below supplies the action.
        moreAboutTextView.setText(Html.fromHtml(StringUtils.format("<a href=\"%s\">%s</a>", "", this.activity.getResources().getString(R.string.app_version_name))));
        moreAboutTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String appName = PayInfoViews.this.activity.getResources().getString(R.string.app_version_name);
                Context context = PayInfoViews.this.activity;
                Intent intent = new Intent("android.intent.action.WEB_SEARCH");
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. The query is the app version name,
                // and a missing search activity is ignored below.
                intent.addFlags(268435456);
                intent.putExtra("query", appName);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
    }
}
