package unnamed;

/**
 * Mode with id 3. Nothing but the mode stack names it, so it does what every mode does: its
 * enable and disable tell the listeners of Global_uil_notify (through BaseMode).
 */
public final class FormatPainterMode extends BaseMode {
    public FormatPainterMode(Host host) {
        super(3, host);
    }
}
