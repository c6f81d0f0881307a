package cn.norvavio.moffice.presentation.sharedplay.command;

/**
 * The animation step that a slide is to be shown at.
 */
public final class AnimationCommand {
    private final int animationState;

    public AnimationCommand(int animationState) {
        this.animationState = animationState;
    }

    public final int getAnimationState() {
        return this.animationState;
    }
}
