package cn.norvavio.moffice.presentation.sharedplay.command;

/**
 * Show a slide, with the animation step to restore (or null) and whether the change is to be sent
 * on to the other peers.
 */
public final class SlideCommand {
    private final int slideIndex;
    private final AnimationCommand animationCommand;
    private final boolean sync;

    public SlideCommand(int slideIndex, AnimationCommand animationCommand, boolean sync) {
        this.slideIndex = slideIndex;
        this.animationCommand = animationCommand;
        this.sync = sync;
    }

    public final int getSlideIndex() {
        return this.slideIndex;
    }

    public final AnimationCommand getAnimationCommand() {
        return this.animationCommand;
    }

    public final boolean needsSync() {
        return this.sync;
    }
}
