package unnamed;

/**
 * Map colors from document to system
 */
public final class DarkModeColors {

    public static final int adjustForDarkMode(ReaderColorScheme colorScheme, int c, int defaultColor) {
        // don't adjust white to black, or black to white.
        if (c == 0 || c == 0xFFFFFF) {
            if (colorScheme.isInverted()) {
                if (colorScheme.isDimmed()) {
                    return 0x999999;
                }
                return 0xFFFFFF;
            } else {
                return 0;
            }
        }

        int a = (c >>> 24);
        int r = (c >> 16) & 0xff;
        int g = (c >> 8) & 0xff;
        int b = c & 0xff;

        // If inverted, use the inverse color
        if (colorScheme.isInverted()) {
            r = 255 - r;
            g = 255 - g;
            b = 255 - b;
        }

        // Comparison to background color in linear colorspace.
        int bColor = colorScheme.getBackgroundColor();
        int bR = (bColor >> 16) & 0xff;
        int bG = (bColor >> 8) & 0xff;
        int bB = bColor & 0xff;

        float delta = 0.299f * Math.abs(r * r - bR * bR)
                + 0.587f * Math.abs(g * g - bG * bG)
                + 0.114f * Math.abs(b * b - bB * bB);

        if (delta < 10000) {
            // Color is close to background, make it the inverse color
            r = 255 - r;
            g = 255 - g;
            b = 255 - b;
        }

        // If dimmed, darken the color.
        if (colorScheme.isDimmed()) {
            r = (int) (r * 0.6f);
            g = (int) (g * 0.6f);
            b = (int) (b * 0.6f);
        }

        c = (a << 24) | (r << 16) | (g << 8) | b;

        return c;
    }
}
