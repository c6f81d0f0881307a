package unnamed;

/**
 * The workbook defaults the host holds (ResourceLoader.defaults, read through
 * BookManager.getDefaults()) and the formula bar hands to the formula parser's settings. No caller
 * reads a member of it yet, so it holds none.
 */
public final class BookDefaults {
}
