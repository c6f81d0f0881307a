/*
 * Builds and shows the full-screen cloud settings dialog, styling its title bar for the calling
 * app type and handing the settings rows to a CloudSettingView. The layout and views are made once
 * in the constructor, while the Dialog itself is created on the first showWithListener call and
 * reused. Each show registers this object for orientation changes and the settings view for
 * session changes, and the dismiss listener removes both, so the registrations last only while the
 * dialog is up. dismiss records whether the user closed the dialog, and that flag reaches the
 * DismissListener when the dialog goes away.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;

public class CloudSettingDialog
  implements CloudSettingView.LogoutListener, ActivityController.OrientationChangeListener
{

    private static final String TAG = null;
    protected Dialog dialog;
    /**
     * Set by dismiss and reset on each show, then passed to the DismissListener; the close button
     * and logout set it true, the back button false.
     */
    private boolean dismissedByUser;
    private DismissListener listener;
    private ActivityController activityController;
    protected View contentView;
    private ImageView backButton;
    private ImageView closeButton;
    private CloudSettingView cloudSettingView;
    /**
     * Looked up by the same id that CloudSettingView wires up, so both refer to one toggle.
     */
    protected ToggleButton sharePlayToggle;
    private View leftMarginView;
    private View rightMarginView;

    public interface DismissListener
    {

        public abstract void onDismissed(boolean flag);
    }


    public CloudSettingDialog(ActivityController activitycontroller)
    {
        // Without an app type the dialog is styled as DOCUMENTMANAGER, which takes the default
        // branches below.
        this(activitycontroller, ServerConfig.AppType.DOCUMENTMANAGER);
    }

    public CloudSettingDialog(ActivityController activitycontroller, ServerConfig.AppType apptype)
    {
        activityController = activitycontroller;
        LayoutInflater layoutinflater = LayoutInflater.from(activityController);
        // Phones and other devices use different layouts; both must contain every id looked up
        // below.
        if (WindowUtils.isPhone(activityController))
            contentView = layoutinflater.inflate(cn.norvavio.moffice_eng.R.layout.phone_public_cloud_setting, null);
        else
            contentView = layoutinflater.inflate(cn.norvavio.moffice_eng.R.layout.public_cloud_setting, null);
        backButton = (ImageView)contentView.findViewById(cn.norvavio.R.id.cloudsetting_btn_back);
        closeButton = (ImageView)contentView.findViewById(cn.norvavio.R.id.cloudsetting_btn_close);
        android.view.View view = contentView.findViewById(cn.norvavio.R.id.cloudsetting_title_bg);
        if (WindowUtils.isPhone(activityController))
        {
            view.setBackgroundResource(DocumentDialogs.getProductTitleBarBackground(apptype));
            // On phones WRITER, SPREADSHEET and PRESENTATION get phone back and close icons; every
            // other type, DOCUMENTMANAGER included, keeps the layout's icons and only recolors the
            // title text.
            switch (apptype)
            {
            case WRITER:
            case SPREADSHEET:
            case PRESENTATION:
                backButton.setImageResource(cn.norvavio.R.drawable.phone_public_back);
                closeButton.setImageResource(cn.norvavio.R.drawable.phone_public_close);
                break;
            default:
                Resources resources = activityController.getResources();
                int i = resources.getColor(cn.norvavio.R.color.phone_documents_titlebar_text_color);
                android.widget.TextView textview = (android.widget.TextView)contentView.findViewById(cn.norvavio.R.id.cloudsetting_title_text);
                textview.setTextColor(i);
                break;
            }
        } else
        {
            // On larger screens only WRITER, SPREADSHEET and PRESENTATION change the title
            // background and back icon; other types keep what the layout defines.
            switch (apptype)
            {
            case WRITER:
                view.setBackgroundResource(cn.norvavio.moffice_eng.R.drawable.public_maintoolbar_blue_bg);
                backButton.setImageResource(cn.norvavio.moffice_eng.R.drawable.public_backtrack_white);
                break;
            case SPREADSHEET:
                view.setBackgroundResource(cn.norvavio.moffice_eng.R.drawable.et_titlebar_bg);
                backButton.setImageResource(cn.norvavio.moffice_eng.R.drawable.et_title_bar_return_white);
                break;
            case PRESENTATION:
                view.setBackgroundResource(cn.norvavio.R.drawable.ppt_maintoolbar_bg);
                backButton.setImageResource(cn.norvavio.R.drawable.ppt_icon_back);
                break;
            }
        }
        backButton.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public final void onClick(View view)
                    {
                        dismiss(false);
                    }
                }
                );
        closeButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View view)
            {
                dismiss(true);
            }
        }
        );
        // Passing this as the LogoutListener lets a successful logout close the dialog through
        // onLogout.
        cloudSettingView = new CloudSettingView(activityController, contentView, this);
        sharePlayToggle = (ToggleButton)contentView.findViewById(cn.norvavio.R.id.cloudsetting_shareplay_service);
        leftMarginView = contentView.findViewById(cn.norvavio.moffice_eng.R.id.public_left_margin_view);
        rightMarginView = contentView.findViewById(cn.norvavio.moffice_eng.R.id.public_right_margin_view);
    }

    /**
     * Margins show only on a landscape tablet, each 6% of screen width. For example, a width of
     * 1280 gives (int)76.8 = 76 px. In every other case both are GONE.
     */
    private void updateMargins()
    {
        View view;
        int i;
        if (WindowUtils.isTablet(activityController) && WindowUtils.isLandscape(activityController))
        {
            leftMarginView.setVisibility(View.VISIBLE);
            rightMarginView.setVisibility(View.VISIBLE);
            view = leftMarginView;
        } else
        {
            leftMarginView.setVisibility(View.GONE);
            rightMarginView.setVisibility(View.GONE);
            return;
        }
        i = WindowUtils.getScreenWidth(activityController);
        view.getLayoutParams().width = (int)((double)i * 0.059999999999999998D);
        View view1 = rightMarginView;
        int j = WindowUtils.getScreenWidth(activityController);
        view1.getLayoutParams().width = (int)((double)j * 0.059999999999999998D);
    }

    /**
     * The flag is stored before dismissing so the dismiss listener, which runs as the dialog goes
     * away, reports it; when the dialog is hidden this only records the flag.
     */
    public final void dismiss(boolean flag)
    {
        dismissedByUser = flag;
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public final boolean isShowing()
    {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public final void onLogout()
    {
        // Logout counts as a user dismissal (true) and is followed by two EventCenter dispatches
        // with a null first argument.
        dismiss(true);
        EventCenter.getInstance().dispatch(null, EventId.documentManager_refreshOpenDocPanel);
        EventCenter.getInstance().dispatch(null, EventId.documentManager_historyRecord_menu_refresh);
    }

    public final void refresh()
    {
        cloudSettingView.refresh();
    }

    public final void show()
    {
        showWithListener(null);
    }

    /**
     * The listener and flag are replaced on every call, even when the dialog is already showing
     * and the rest is skipped.
     */
    public final void showWithListener(DismissListener dismisslistener)
    {
        dismissedByUser = false;
        listener = dismisslistener;
        // The Dialog is created once and reused, so setContentView and the dismiss listener are
        // set up only on the first show.
        if (dialog == null)
        {
            dialog = new CustomDialog.DecorDialog(activityController, cn.norvavio.R.style.Dialog_Fullscreen_StatusBar_push_left_in_right_out);
            dialog.setContentView(contentView);
            dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialoginterface)
                {
                    // Undoes the two registrations made in showWithListener, pairing each add with
                    // one remove.
                    CloudSessionManager.getInstance(activityController).removeSessionListener(cloudSettingView);
                    activityController.removeOrientationListener(CloudSettingDialog.this);
                    if (listener != null)
                        listener.onDismissed(dismissedByUser);
                }

            }
            );
        }
        // Guarding on isShowing keeps a second call from registering the listeners twice or
        // logging another page view.
        if (!dialog.isShowing())
        {
            OfficeApp.getInstance().trackPageViewNamed("public_cloudsetting_show");
            dialog.show();
            // Margins are computed after the dialog is shown and again on each orientation change
            // through willOrientationChanged.
            updateMargins();
            activityController.addOrientationListener(this);
            CloudSessionManager.getInstance(activityController).addSessionListener(cloudSettingView);
            // Refreshing on every show makes the rows reflect the current config and session each
            // time the dialog opens.
            cloudSettingView.refresh();
        }
    }

    @Override
    public void didOrientationChanged(int i)
    {
    }

    @Override
    public void willOrientationChanged(int i)
    {
        updateMargins();
    }

}
