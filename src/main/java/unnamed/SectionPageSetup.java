package unnamed;

/**
 * The page setup a SectionWrapper exposes. No caller reads any member of it yet, so it only names
 * the type.
 */
public abstract class SectionPageSetup {
}
