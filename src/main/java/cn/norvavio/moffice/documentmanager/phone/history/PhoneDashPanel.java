/*
 * Shows one content view at a time inside a dash panel, replacing whatever the board held before.
 * When the new and previous views belong to opposite groups, one a document view and the other a
 * home page view, the incoming view slides in while the outgoing one slides out, with the
 * direction set by which group is arriving. The four animations are loaded from resources on first
 * need and kept for reuse. The first call also reveals the panel itself.
 */
package cn.norvavio.moffice.documentmanager.phone.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.phone.dashpanel.DashPanel;

import java.util.LinkedList;

public class PhoneDashPanel extends DashPanel
{
    /**
     * Each animation stays null until its transition first happens in showContent, then is reused
     * for every later switch in that direction.
     */
    private Animation dashbarLeftInAnim;
    private Animation dashbarLeftOutAnim;
    private Animation switchViewRightInAnim;
    private Animation switchViewRightOutAnim;
    /**
     * Group membership lists; the groups of the new and previous views decide which slide
     * animations a switch plays.
     */
    private LinkedList<View> documentViews = new LinkedList<View>();
    private LinkedList<View> homePageViews = new LinkedList<View>();

    public PhoneDashPanel(Context context)
    {
        super(context);
    }

    public PhoneDashPanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PhoneDashPanel(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Matches by reference, not equals, so only the very same view instance counts as a member.
     */
    private boolean isHomePageView(View view)
    {
        for (View homePageView : this.homePageViews)
        {
            if (homePageView == view)
                return true;
        }
        return false;
    }

    private boolean isDocumentView(View view)
    {
        for (View documentView : this.documentViews)
        {
            if (documentView == view)
                return true;
        }
        return false;
    }

    @Override
    public final void showContent(View view, boolean animate)
    {
        // Captured before removal so the outgoing view can still be animated. On an empty board
        // the index is -1 and getChildAt returns null, which matches neither group, so no
        // animation runs.
        View previousView = this.board.getChildAt(-1 + this.board.getChildCount());
        this.board.removeAllViews();
        this.board.addView(view);
        // Switching between a document view and a home page view slides the two views in opposite directions
        if ((isHomePageView(view)) && (isDocumentView(previousView)))
        {
            if (this.dashbarLeftInAnim == null)
                this.dashbarLeftInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.phone_document_home_dashbar_left_in);
            if (this.switchViewRightOutAnim == null)
                this.switchViewRightOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.phone_public_switch_view_right_out);
            view.startAnimation(this.dashbarLeftInAnim);
            previousView.startAnimation(this.switchViewRightOutAnim);
        }
        else if ((isDocumentView(view)) && (isHomePageView(previousView)))
        {
            if (this.switchViewRightInAnim == null)
                this.switchViewRightInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.phone_public_switch_view_right_in);
            if (this.dashbarLeftOutAnim == null)
                this.dashbarLeftOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.phone_document_home_dashbar_left_out);
            view.startAnimation(this.switchViewRightInAnim);
            previousView.startAnimation(this.dashbarLeftOutAnim);
        }
        // The panel is only shown the first time; later calls only swap
        // content.
        if (!this.shown)
        {
            this.space.setVisibility(View.VISIBLE);
            show();
        }
    }
}
