package cn.norvavio.moffice.presentation.sharedplay.ui;

import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol;

import unnamed.SharedPlayListener;

/**
 * Remote shared-play events: slide jumps, transitions, shape animations, laser pen strokes, remote
 * operations and generic commands.
 */
public interface SharedPlayEventListener extends SharedPlayListener {
    void onSlideJump(SharedPlayProtocol.SlideJumpCmd command);

    void onTransitionReset();

    void onShapeAnim(SharedPlayProtocol.ShapeAnimUpdata update);

    void onTransitionRandom(SharedPlayProtocol.TransitionRandomState state);

    void onLaserPenDraw(SharedPlayProtocol.LaserPenDrawCmd command);

    void onRemoteOperation(SharedPlayProtocol.RemoteOperation operation);

    void onCommand(ControllerCallback callback);
}
