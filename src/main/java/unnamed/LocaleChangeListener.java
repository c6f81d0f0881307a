package unnamed;

/**
 * Told when the number format locale changes, so that cached locale data can be reloaded.
 */
public interface LocaleChangeListener {
    void onLocaleChanged();
}
