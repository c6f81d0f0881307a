package unnamed;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.history.HistoryFiles;

/**
 * Builds the about view from PayInfoViews bindings.
 */
public final class HistoryAboutPanel {
    public HistoryFiles historyFiles;

    public DocumentManager documentManager;

    private LayoutInflater inflater;

    private PayInfoViews aboutInfoBinder;

    public CustomDialog aboutDialog;

    public HistoryAboutPanel(HistoryFiles historyFiles) {
        this.historyFiles = historyFiles;
        documentManager = this.historyFiles.documentManager;

        inflater = LayoutInflater.from(this.historyFiles.getContext());

        aboutInfoBinder = new PayInfoViews(documentManager);
    }

    /**
     * Each call inflates a new view. The gallery frame only supplies layout params; the caller
     * attaches the result.
     */
    public View createAboutView() {
        View aboutView = inflater.inflate(R.layout.documents_about,
                (FrameLayout) historyFiles.findViewById(R.id.historyfiles_gallery_framelayout),
                false);

        TextView versionText = (TextView) aboutView.findViewById(R.id.documents_about_appversion);
        TextView versionNameText = (TextView) aboutView.findViewById(R.id.documents_about_appversion_name);
        aboutInfoBinder.setVersionText(versionText, versionNameText);

        View payCdkeyGroup = aboutView.findViewById(R.id.documents_about_cdkey_group);
        TextView payCdkeyCode = (TextView) payCdkeyGroup.findViewById(R.id.documents_about_cdkey_code);
        TextView payCdkeyPeriod = (TextView) payCdkeyGroup.findViewById(R.id.documents_about_cdkey_period);
        TextView payCdkeyActivation = (TextView) aboutView.findViewById(R.id.documents_about_cdkey_activation);
        aboutInfoBinder.setPayInfo(payCdkeyGroup, payCdkeyCode, payCdkeyPeriod, payCdkeyActivation);

        TextView statisticsActivation = (TextView) aboutView.findViewById(R.id.documents_about_software_activation);
        TextView statisticsUsage = (TextView) aboutView.findViewById(R.id.documents_about_software_usage);
        // The two extra statistics views are not used here and are passed as null.
        aboutInfoBinder.setStatisticsButtons(statisticsActivation, statisticsUsage,
                (View) null, (View) null);

        TextView privacyText = (TextView) aboutView.findViewById(R.id.jp_version_privacy);
        TextView productLicenseText = (TextView) aboutView.findViewById(
                R.id.jp_version_product_license);
        // The template takes two %s values. Here it is the last argument, but the first in
        // setKddiAgreementLinks.
        aboutInfoBinder.setPrivacyLinks(privacyText, productLicenseText, "<a href=\"%s\">%s</a>");
        TextView kddiAgreement = (TextView) aboutView.findViewById(R.id.kddi_user_agreement);
        TextView kddiAgreementAu = (TextView) aboutView.findViewById(R.id.kddi_user_agreement_au);
        aboutInfoBinder.setKddiAgreementLinks("<a href=\"%s\">%s</a>", kddiAgreement, kddiAgreementAu);

        TextView officeTextView = (TextView) aboutView.findViewById(R.id.documents_about_license);
        // In no-network builds the license link is hidden instead of made clickable.
        if (!FeatureChecker.isNoNet()) {
            officeTextView.setText(MiscHelper.getLicenseLink(documentManager));
            officeTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            officeTextView.setVisibility(View.GONE);
        }

        return aboutView;
    }
}
