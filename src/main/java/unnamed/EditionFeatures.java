package unnamed;

/**
 * What the writer offers in this edition, read from the build flags and the product's feature
 * lists in FeatureTables (through FeatureChecker).
 */
public final class EditionFeatures {
	private EditionFeatures() {
	}

	/** A read-only edition hides saving and editing. */
	public static boolean isReadOnlyEdition() {
		return FeatureChecker.isReadOnly();
	}

	public static boolean isPadEdition() {
		return FeatureChecker.isPad();
	}

	/** Inserting is an edit, so it is offered unless the edition is read-only. */
	public static boolean isInsertEnabled() {
		return !isReadOnlyEdition();
	}

	/** Web layout is offered only to the products in the "Web" feature list. */
	public static boolean isWebLayoutEnabled() {
		final FeatureChecker checker = FeatureChecker.getInstance();
		return checker != null
				&& StringUtils.contains((String[]) FeatureTables.featureLists.get("Web"), checker.getProductCode());
	}
}
