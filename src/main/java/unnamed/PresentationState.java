/*
 * Enumerates the player's states and holds one process-wide current and previous state, both
 * starting at INIT.
 */
package unnamed;

/**
 * 幻灯片播放器状态。
 */
public enum PresentationState {
	/** 播放器初始化 */
	INIT,

	/** 播放中 */
	DISPLAY,

	/** 普通编辑 */
	EDIT_NORMAL,

	/** 全屏编辑 */
	EDIT_FULLSCREEN,

	/** 微博分享 */
	FUN_SHARE_WEIBO,

	/** 保存中 */
	STATE_SAVING,

	/** 播放器关闭 */
	CLOSING,

	/** 播放器exit */
	EXIT;

	/** 当前播放器状态 */
	private static PresentationState currentState = INIT;

	/** 上一个播放器状态 */
	private static PresentationState previousState = INIT;

	public static PresentationState getCurrentState() {
		return currentState;
	}

	public static PresentationState getPreviousState() {
		return previousState;
	}

	public static void setState(PresentationState state) {
		// Setting the same state again is ignored, so previous keeps the last different state:
		// DISPLAY, then STATE_SAVING, then STATE_SAVING again leaves previous at DISPLAY.
		if (currentState != state) {
			previousState = currentState;
			currentState = state;
		}
	}

}
