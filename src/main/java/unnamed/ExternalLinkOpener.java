/*
 * Each public method resolves a URL from a string resource through the stored context, wraps it in
 * a VIEW intent and starts it with that same context; two of the three log a named page view
 * first.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

/**
 * Opens fixed URLs from string resources in an external viewer. With no handler installed,
 * ActivityNotFoundException is swallowed and nothing happens.
 */
public final class ExternalLinkOpener {
    /**
     * The single piece of shared state: every method resolves its URL and starts its activity
     * through it.
     */
    private Context context;

    public ExternalLinkOpener(Context context) {
        this.context = context;
    }

    public final void openFacebook() {
        try {
            // Tracking runs before the intent is built, so the page view is counted even when no
            // viewer exists and the exception is swallowed.
            OfficeApp.getInstance().trackPageViewNamed("public_enter_Like");
            Uri parse = Uri.parse(this.context.getString(R.string.facebook_server_url));
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Unlike the other two links, opening the help page is not tracked.
     */
    public final void openHelpPage() {
        try {
            Uri parse = Uri.parse(this.context.getString(R.string.help_page_url));
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public final void openForum() {
        try {
            // Same order as the other tracked link: the view is logged whether or not a viewer
            // opens.
            OfficeApp.getInstance().trackPageViewNamed("public_enter_forum");
            Uri parse = Uri.parse(this.context.getString(R.string.forum_server_url));
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
