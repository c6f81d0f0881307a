package jp.velberia.officekdrive.presentation;

import unnamed.PresentationState;

/**
 * The states of the presentation screen. They are kept in the program's PresentationState, the
 * state its slide engine and its own screen keep too.
 */
public enum EngineState {
    STATE_PLAY(PresentationState.DISPLAY),
    STATE_EDIT_NORMAL(PresentationState.EDIT_NORMAL),
    STATE_EDIT_FULLSCREEN(PresentationState.EDIT_FULLSCREEN),
    STATE_SAVING(PresentationState.STATE_SAVING);

    final PresentationState state;

    EngineState(PresentationState state) {
        this.state = state;
    }

    /** The screen state that the program's state stands for, or null for one the screen has not. */
    static EngineState of(PresentationState state) {
        for (EngineState engineState : values()) {
            if (engineState.state == state) {
                return engineState;
            }
        }
        return null;
    }
}
