/*
 * Enumerates nine named event kinds; ordinals follow declaration order.
 */
package unnamed;

public enum PlayEvent {
    shapeAnimRestore, channelConnect, changeLaserpenState, changePlayState, viewshow, thumblistshow, playOverPrompt, canclePlayOverPrompt, exitApp
}
