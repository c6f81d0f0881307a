/*
 * Watches the tab exit animation kept in a TabAnimationHolder, running the end action when it
 * finishes and then marking the holder's exitFinished flag. On start it also posts a fallback on
 * the holder's handler, due 50 ms after the animation's duration, that clears the view's animation
 * and runs the end action itself if the flag is still unset.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class ExitAnimationListener implements Animation.AnimationListener {
        final TabAnimationHolder holder;
        final View view;
        final Runnable endAction;

        ExitAnimationListener(TabAnimationHolder holder, View view, Runnable endAction) {
            this.holder = holder;
            this.view = view;
            this.endAction = endAction;
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            if (this.endAction != null) {
                this.endAction.run();
            }
            // Set after the end action, so a later fallback sees the exit as done and does not run
            // the action a second time.
            this.holder.exitFinished = true;
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }

        @Override
        public final void onAnimationStart(Animation animation) {
            // Fallback in case onAnimationEnd is not delivered in time.
            this.holder.mHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ExitAnimationListener.this.view.clearAnimation();
                    if (!ExitAnimationListener.this.holder.exitFinished) {
                        if (ExitAnimationListener.this.endAction != null) {
                            ExitAnimationListener.this.endAction.run();
                        }
                        ExitAnimationListener.this.holder.exitFinished = false;
                    }
                }
            }, this.holder.exitAnimation.getDuration() + 50L);
        }
    }
