/*
 * Builds the loading view shown while a document opens. It inflates a layout, pads its animation
 * layer below the status bar unless the business flag is set, and fills in a logo and an
 * indeterminate progress spinner. Artwork is chosen by app id, except that one specific calling
 * package recorded in the user settings takes priority for both images. The returned root has no
 * parent.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

public final class OpenFileAnimHelper {
    public static View createOpenFileAnimView(ServerConfig.AppId appID, Activity activity,
            boolean isBussinessInterface) {
        int progressbarConResId;
        // Inflated with a null parent, so the root's own layout attributes from XML are not
        // applied; the caller supplies layout params when attaching it.
        FrameLayout root = (FrameLayout) LayoutInflater.from(activity).inflate(
                R.layout.phone_documents_openfile_anim_view, null);

        FrameLayout animLayer = (FrameLayout) root.findViewById(R.id.phone_openfile_anim_layer);

        if (!isBussinessInterface) {
            // The status bar height is truncated to whole pixels for the padding.
            animLayer.setPadding(0, (int) WindowUtils.getStatusBarHeight(activity), 0, 0);
        }

        ViewGroup progressbarCon = (ViewGroup) root.findViewById(R.id.anim_progressbar_group);
        ImageView logo = (ImageView) root.findViewById(R.id.anim_progressbar_img);
        String callPkg = OfficeApp.getInstance().getUserSettings().callerPackageName;
        // A null caller package counts as not third-party.
        boolean isThirdParty = (callPkg != null) && callPkg.equals("com.baidu.wenku");
        if (isThirdParty) {
            logo.setImageResource(R.drawable.public_open_anim_third_party_progressbar_logo);
        } else if (appID == ServerConfig.AppId.appID_writer) {
            logo.setImageResource(R.drawable.public_open_anim_writer_progressbar_logo);
        } else if (appID == ServerConfig.AppId.appID_spreadsheet) {
            logo.setImageResource(R.drawable.public_open_anim_et_progressbar_logo);
        } else if (appID == ServerConfig.AppId.appID_pdf) {
            logo.setImageResource(R.drawable.public_open_anim_pdf_progressbar_logo);
        } else if (appID == ServerConfig.AppId.appID_presentation) {
            logo.setImageResource(R.drawable.public_open_anim_ppt_progressbar_logo);
        } else {
            // The fallback logo uses the same drawable as the fallback spinner below.
            logo.setImageResource(R.drawable.public_open_anim_writer_progressbar_medium);
        }

        // The spinner is created in code and shows the default indeterminate style until its
        // drawable is replaced below.
        ProgressBar progressBar = new ProgressBar(activity);
        progressbarCon.addView(progressBar);

        // Follows the same priority as the logo chain: third party first, then each app id, with
        // the writer drawable as the fallback.
        if (isThirdParty) {
            progressbarConResId = R.drawable.public_open_anim_third_party_progressbar_medium;
        } else if (appID == ServerConfig.AppId.appID_writer) {
            progressbarConResId = R.drawable.public_open_anim_writer_progressbar_medium;
        } else if (appID == ServerConfig.AppId.appID_spreadsheet) {
            progressbarConResId = R.drawable.public_open_anim_et_progressbar_medium;
        } else if (appID == ServerConfig.AppId.appID_pdf) {
            progressbarConResId = R.drawable.public_open_anim_pdf_progressbar_medium;
        } else if (appID == ServerConfig.AppId.appID_presentation) {
            progressbarConResId = R.drawable.public_open_anim_ppt_progressbar_medium;
        } else {
            progressbarConResId = R.drawable.public_open_anim_writer_progressbar_medium;
        }
        progressBar.setIndeterminateDrawable(activity.getResources().getDrawable(progressbarConResId));

        return root;
    }
}
