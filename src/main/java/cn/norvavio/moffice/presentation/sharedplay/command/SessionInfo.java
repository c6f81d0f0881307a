package cn.norvavio.moffice.presentation.sharedplay.command;

/**
 * What a shared-play session reports when its presentation is ready: the received file and its
 * password, the slide and animation step being shown, the laser pen state and whether the host is
 * busy with another peer.
 */
public final class SessionInfo {
    private final String filePath;
    private final String password;
    private final int slideIndex;
    private final int paintColor;
    private final StateCommand stateCommand;
    private final AnimationCommand animationCommand;
    private final boolean busy;
    private boolean laserPenEnabled;

    public SessionInfo(String filePath, String password, int slideIndex, int paintColor, boolean laserPenEnabled,
            StateCommand stateCommand, AnimationCommand animationCommand, boolean busy) {
        this.filePath = filePath;
        this.password = password;
        this.slideIndex = slideIndex;
        this.paintColor = paintColor;
        this.laserPenEnabled = laserPenEnabled;
        this.stateCommand = stateCommand;
        this.animationCommand = animationCommand;
        this.busy = busy;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final String getPassword() {
        return this.password;
    }

    public final int getSlideIndex() {
        return this.slideIndex;
    }

    public final int getPaintColor() {
        return this.paintColor;
    }

    public final boolean isLaserPenEnabled() {
        return this.laserPenEnabled;
    }

    public final void setLaserPenEnabled(boolean laserPenEnabled) {
        this.laserPenEnabled = laserPenEnabled;
    }

    public final StateCommand getStateCommand() {
        return this.stateCommand;
    }

    public final AnimationCommand getAnimationCommand() {
        return this.animationCommand;
    }

    public final boolean isBusy() {
        return this.busy;
    }
}
