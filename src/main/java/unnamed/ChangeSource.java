package unnamed;

/**
 * Something whose content can change and that tells its listeners when it does.
 */
public interface ChangeSource {
    interface ChangeListener {
        void onChanged(ChangeSource source);
    }

    void addListener(ChangeListener listener);
}
