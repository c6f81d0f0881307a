/*
 * Shows the print panel, a tab host with a range tab and a preview tab, in a dialog that is built
 * anew on each show while the inflated content view is kept and reused. The close button dismisses
 * it, and the reset button calls reset on both panels. Switching tabs toggles the reset button,
 * starts loading preview pages after a delay, or refreshes the custom-slides label from
 * PrintSettings.
 */
package cn.norvavio.moffice.presentation.ui.print;

import cn.norvavio.moffice_eng.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import cn.norvavio.moffice.OfficeApp;
import android.app.Dialog;
import cn.norvavio.moffice.presentation.Presentation;

public final class PrintDialog implements TabHost.OnTabChangeListener
{
    Dialog dialog;
    /**
     * Set by the owner; called from the dialog's dismiss handling after the soft input mode is
     * restored.
     */
    DialogInterface.OnDismissListener onDismissListener;

    Presentation presentation;
    private PtPrintTabHost tabHost;
    View rootView;
    private LayoutInflater inflater;
    private ImageView closeButton;
    private ImageButton resetButton;

    public PrintDialog(Presentation ppt)
    {
        presentation = ppt;
        inflater = LayoutInflater.from(presentation);
        // The content is inflated once here, and show reuses this view for each new dialog.
        rootView = inflater.inflate(2130903207, null);
        tabHost = (PtPrintTabHost)rootView.findViewById(R.id.print_tabhost);
        tabHost.setOnTabChangedListener(this);

        // The tab labels come from string resources, and onTabChanged later compares the tab id
        // against these same strings.
        tabHost.addTab(presentation.getString(R.string.ppt_print_tab_range), R.id.et_skip_blanks_radio_tv);
        tabHost.addTab(presentation.getString(R.string.ppt_print_tab_preview), R.id.arrow_left);
        closeButton = (ImageView)rootView.findViewById(R.id.print_close);
        resetButton = (ImageButton)rootView.findViewById(R.id.print_reset);
        closeButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                tabHost.pageRangeTab.reset();
                tabHost.optionsTab.reset();
            }
        });
    }

    // 弹出窗口对象
    private PopupWindow popupWindow;

    public final void show()
    {
        // A new dialog is built only when none exists or the last one is no longer showing, so
        // repeated calls while it is open do nothing.
        if (dialog == null || !dialog.isShowing())
        {
            dialog = new Dialog(presentation, R.style.phone_ppt_shareplay_dialog_padding_t20dp_b10dp_radiobtn_style);
            // A view can have only one parent, so the content is detached from the previous dialog
            // before setContentView adds it again.
            if (rootView.getParent() != null)
            {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            dialog.setContentView(rootView);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event)
                {
                    // Both returns give false, so the back key is never consumed here and the
                    // dialog's default back handling runs.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN)
                    {
                        // The margin is 180 times OfficeApp.density, taken off the display height
                        // before comparing with the content's drawn height.
                        float limit = OfficeApp.density * 180;
                        WindowManager wm = (WindowManager) presentation.getSystemService(Context.WINDOW_SERVICE);
                        int height = wm.getDefaultDisplay().getHeight();
                        
                        Rect frame = new Rect();
                        rootView.getDrawingRect(frame);
                        if (frame.height() < height - limit)
                        {
                            return false;
                        }
                    }
                    return false;
                }
            });
            // The window's original soft input mode is saved before switching to adjust-pan, and
            // the dismiss listener puts it back.
            final int softInputMode = dialog.getWindow().getAttributes().softInputMode;
            // 当Dialog弹出时候让界面随软键盘弹出进行平移
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface arg0)
                {
                    dialog.getWindow().setSoftInputMode(softInputMode);
                    if(onDismissListener != null)
                    {
                        onDismissListener.onDismiss(arg0);
                    }
                }
            };
            dialog.setOnDismissListener(onDismiss);
            dialog.show();
        }
    }

    /**
     * Closes whichever of the popup window and the dialog exist; with neither, nothing happens.
     */
    public final void dismiss()
    {
        if (null != popupWindow)
        {
            popupWindow.dismiss();
        }
        if (null != dialog)
        {
            dialog.dismiss();
        }
    }

    /**
     * Tab ids are matched against the localized tab labels, so an id matching neither leaves
     * everything as it is.
     */
    @Override
    public final void onTabChanged(String tabId)
    {
        if (tabId.equals(presentation.getString(R.string.ppt_print_tab_preview)))
        {
            if(resetButton != null)
            {
                resetButton.setEnabled(false);
            }
            // Handler() binds to the calling thread's looper, here the UI thread delivering the
            // tab change; the preview panel loads its visible pages 500 ms after the switch.
            new Handler().postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    tabHost.optionsTab.loadVisiblePages();
                };
            }, 500);
        }
        else if(tabId.equals(presentation.getString(R.string.ppt_print_tab_range)))
        {
            if(resetButton != null)
            {
                resetButton.setEnabled(true);
            }
            // With custom pages checked, the label shows total pages minus selected pages: 20
            // slides with 3 selected fill the format with 17.
            if(tabHost.pageRangeTab.customPagesRadio.isChecked())
            {
                String format = presentation.getResources().getString(R.string.ppt_print_custom_slides);
                String text = String.format(format, 
                        (PrintSettings.getInstance().getTotalPages() - PrintSettings.getInstance().getSelectedPages().size()));
                tabHost.pageRangeTab.customPagesButton.setText(text);
            }
        }
    }
}
