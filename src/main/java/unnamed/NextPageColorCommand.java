package unnamed;

/**
 * Steps the editor's page colour to the next of the day colours (default, light, blue, yellow);
 * from night mode it goes back to the default colour.
 */
public final class NextPageColorCommand extends WriterCommand {
    private static final ColorMode[] DAY_COLORS = { ColorMode.DEFAULT, ColorMode.LIGHT, ColorMode.BLUE, ColorMode.YELLOW };

    @Override
    public final void execute(ViewWrapper item) {
        ColorMode current = writer.getTextEditor().getColorMode();
        ColorMode next = ColorMode.DEFAULT;
        for (int i = 0; i < DAY_COLORS.length; i++) {
            if (DAY_COLORS[i] == current) {
                next = DAY_COLORS[(i + 1) % DAY_COLORS.length];
            }
        }
        writer.getTextEditor().setColorMode(next);
    }
}
