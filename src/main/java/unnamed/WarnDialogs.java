/*
 * Shows warning and yes/no confirmation dialogs through one static CustomDialog, plus small
 * lookups of channel, package name and a generated id. Only one dialog can be up at a time: while
 * the stored dialog is showing, new requests return without showing anything or running their
 * callbacks.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import cn.norvavio.moffice.OfficeApp;

public final class WarnDialogs
{

    /**
     * Holds the most recent dialog; it is replaced on each new show and checked to drop requests
     * that overlap a visible one.
     */
    private static CustomDialog warnDialog;

    public static String getAppChannel()
    {
        return OfficeApp.getInstance().getChannelId();
    }

    /**
     * Joins a fixed prefix ending in a dot with StringUtils.randomString(16).
     */
    public static String getPlaceholderId()
    {
        StringBuilder stringbuilder = new StringBuilder();
        String s1 = stringbuilder.append("00000000000000000000.").append(StringUtils.randomString(16)).toString();
        return s1;
    }

    public static String getPackageName(Context context)
    {
        return context.getPackageName();
    }

    public static void showWarning(Context context, int i, Runnable runnable)
    {
        String s1 = context.getResources().getString(i);
        showMessage(context, s1, runnable);
    }

    public static void showConfirm(Context context, int i, Runnable runnable, Runnable runnable1)
    {
        String s1 = context.getResources().getString(i);
        if(warnDialog != null && warnDialog.isShowing())
        {
            return;
        } else
        {
            warnDialog = new CustomDialog(context, CustomDialog.IconType.none);
            warnDialog.setTitle(cn.norvavio.R.string.public_warnedit_dialog_title_text);
            warnDialog.setMessage2(s1, 3);
            // Made non-cancelable so the user has to answer with Yes or No, each running its own
            // Runnable when one is given.
            warnDialog.setCancelable(false);
            warnDialog.setPositiveButton(cn.norvavio.R.string.public_yes, new YesClickListener(runnable));
            warnDialog.setNegativeButton(cn.norvavio.R.string.public_no, new NoClickListener(runnable1));
            warnDialog.show();
            return;
        }
    }

    public static void showMessage(Context context, String s, final Runnable onDismiss)
    {
        if(warnDialog != null && warnDialog.isShowing())
        {
            return;
        } else
        {
            warnDialog = new CustomDialog(context, CustomDialog.IconType.none);
            warnDialog.setTitle(cn.norvavio.R.string.public_warnedit_dialog_title_text);
            warnDialog.setMessage2(s, 3);
            // OK has no listener of its own; onDismiss runs for any way the dialog closes, OK
            // included.
            warnDialog.setPositiveButton(cn.norvavio.R.string.public_ok, null);
            warnDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {

                @Override
                public final void onDismiss(DialogInterface dialoginterface)
                {
                    if(onDismiss != null)
                        onDismiss.run();
                }

            }
            );
            warnDialog.show();
            return;
        }
    }

}
