package unnamed;

/**
 * The page background of the writer's reading view. The ordinal is what the settings store, so
 * the order stays as the read-mode panel numbers them.
 */
public enum ColorMode {
    DEFAULT,
    NIGHT,
    LIGHT,
    BLUE,
    YELLOW
}
