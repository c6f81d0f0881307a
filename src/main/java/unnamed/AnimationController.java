/*
 * Plays BaseTransition objects on a list view one at a time, driven by updateTask, which reposts
 * itself through the view's handler. While currentAnimation is unfinished, each run advances it to
 * the current time and redraws the view. Once it reports finished, its onStart runs as a
 * completion step and it is dropped from pendingAnimations. The last remaining pending entry then
 * gets a fresh start time. clearAnimations finishes the current and every pending transition, then
 * empties the queue.
 */
package unnamed;

import cn.norvavio.moffice.presentation.ui.views.CustomListView;

import java.util.ArrayList;

public final class AnimationController {

    public BaseTransition currentAnimation;
    public ArrayList<BaseTransition> pendingAnimations = new ArrayList<BaseTransition>();
    public CustomListView listView;

    public AnimationController(CustomListView listView) {
        this.listView = listView;
    }

    public final void clearAnimations() {
        if (this.currentAnimation != null) {
            this.currentAnimation.finish(true);
        }

        if (pendingAnimations.size() > 0) {
            for (int i = 0, len = pendingAnimations.size(); i < len; i++) {
                this.currentAnimation = pendingAnimations.get(i);
                this.currentAnimation.finish(true);
            }
            pendingAnimations.clear();
        }
        this.currentAnimation = null;
    }

    public Runnable updateTask = new Runnable() {
        @Override
        public final void run() {

            // Stops the loop quietly when there is nothing to run or the view is detached, since
            // getHandler() is then null.
            if (currentAnimation == null || listView == null || listView.getHandler() == null) return;

            if(!currentAnimation.isFinished()) {
                currentAnimation.onUpdate(BaseTransition.now());
                listView.invalidate();
                listView.getHandler().post(updateTask);
            } else {
                currentAnimation.onStart();
                listView.invalidate();

                pendingAnimations.remove(currentAnimation);

                if (pendingAnimations.size() > 0) {
                        // The next transition is taken from the end of the list, so pending
                        // entries run last-added first.
                        currentAnimation = pendingAnimations.get(pendingAnimations.size() - 1);
                        currentAnimation.setStartTime(BaseTransition.now());
                        listView.post(updateTask);
                }
            }
        }

    };

}
