package jp.velberia.officekdrive.presentation;

/** How the presentation screen shows the slide: played, edited with its bars, or edited full screen. */
public enum ViewMode {
    DISPLAY,
    EDIT_NORMAL,
    EDIT_FULLSCREEN
}
