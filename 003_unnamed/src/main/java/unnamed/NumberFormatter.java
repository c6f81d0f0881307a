package unnamed;

/**
 * Created by FormatterFactory.numberFormatter. A zero format there means the default format.
 */
public interface NumberFormatter extends Releasable {
    void formatNumber(double value, String pattern, int digits, boolean grouping, FormatBuilder builder);
    void formatText(String text, String pattern, int flags, FormatBuilder builder);

    String format(String text);
    String normalize(String text);
}
