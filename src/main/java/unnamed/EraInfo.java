package unnamed;

// Wrapper for era year translation
public abstract class EraInfo {

    // Imperial era year wrapper
    public static final class EraYearInfo extends EraInfo {
        /**
         * Year within the era, filled in by JapaneseEraConverter.toEra.
         */
        public int year;

        public EraYearInfo() {
        }
    }
}
