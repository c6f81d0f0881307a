/*
 * Builds intents that open the document manager screen and starts them. The target activity is
 * chosen in one place, by whether DocumentManagerClient reports history available.
 * startDocumentManager and openDocumentManagerTab differ in tab code, animation rect and how they
 * treat a context that is not an activity. Both stamp the creation time and send the calling task
 * to the back.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;

import cn.norvavio.R;

public final class DocumentManagerLauncher {
    private static long timeoutMillis = 4000L;

    public static void startDocumentManager(Context context, String str, RectF rectF) {
        Intent createDocumentManagerIntent = createDocumentManagerIntent(context);
        createDocumentManagerIntent.putExtra("GO_TO_DOCUMENT_MANAGER_TAB", 1002);
        createDocumentManagerIntent.putExtra("MULTIDOC_FLAG_FILEPATH", str);
        // A null rect means no animation; HAS_ANIM_RECT tells the receiver whether
        // FLAG_ANIM_RECT_F was put at all.
        boolean z = rectF != null;
        createDocumentManagerIntent.putExtra("HAS_ANIM_RECT", z);
        if (z) {
            createDocumentManagerIntent.putExtra("FLAG_ANIM_RECT_F", rectF);
        }

        createDocumentManagerIntent.putExtra("INTENT_CREATE_TIME", System.currentTimeMillis());
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity
        // context, and such a context has no task to move back, hence the matching check after
        // startActivity.
        if (!(context instanceof Activity)) {
            createDocumentManagerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(createDocumentManagerIntent);
        if (context instanceof Activity) {
            ((Activity)context).moveTaskToBack(true);
        }

    }

    private static Intent createDocumentManagerIntent(Context context) {
        Intent localIntent = new Intent();
        // Both public methods go through this choice, so the history check decides the target for
        // every launch.
        if (DocumentManagerClient.getInstance(context).isHistoryAvailable()) {
            localIntent.setClassName(context, "cn.norvavio.moffice.documentmanager.DocumentManager");
        } else {
            localIntent.setClassName(context, "cn.norvavio.moffice.startactivity.StartDocumentManagerActivity");
        }

        return localIntent;
    }

    public static void openDocumentManagerTab(Activity context, String str) {
        Intent intent = createDocumentManagerIntent(context);
        intent.putExtra("GO_TO_DOCUMENT_MANAGER_TAB", 1001);
        // Unlike startDocumentManager, which passes a null path through as is, this method turns
        // null into an empty string.
        if (str == null) {
            str = "";
        }

        intent.putExtra("MULTIDOC_FLAG_FILEPATH", str);
        intent.putExtra("INTENT_CREATE_TIME", System.currentTimeMillis());
        context.startActivity(intent);
        // Called right after startActivity so the transition applies to the launch just made.
        context.overridePendingTransition(R.anim.public_in_from_right, R.anim.component_out_to_left);
        context.moveTaskToBack(true);
    }

}
