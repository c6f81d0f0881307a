package unnamed;

/**
 * Type 64 renderer; its nodes render the value with BaseRenderer's behaviour unchanged.
 */
public final class CalendarFormat extends BaseRenderer {
    public CalendarFormat() {
        super((short) 64);
    }
}
