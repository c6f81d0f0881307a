package unnamed;

/**
 * A bullet that the bullet panel offers: the font of its character and its properties (kind,
 * character or numbering scheme).
 */
public final class BulletSpec {

	private final String fontName;
	private final BulletProperties properties = new BulletProperties();

	public BulletSpec(String fontName, String charValue, NumberingScheme scheme, BulletType type) {
		this.fontName = fontName;
		properties.setBulletType(type);
		properties.setCharValue(charValue);
		properties.setAutoNumScheme(scheme);
	}

	public final String getFontName() {
		return fontName;
	}

	public final BulletProperties getProperties() {
		return properties;
	}
}
