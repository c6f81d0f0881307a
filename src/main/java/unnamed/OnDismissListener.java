/*
 * Single no-argument callback, onDismiss, for reporting a dismissal.
 */
package unnamed;

public interface OnDismissListener {
    void onDismiss();
}
