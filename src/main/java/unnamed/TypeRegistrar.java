/*
 * registerTypes reads the element-class constant of each listed root and part class. Reading a
 * non-constant static field makes the JVM run that class's static initialiser.
 * XmlElementFactory.init calls this method last.
 */
package unnamed;

public final class TypeRegistrar {
	private static final String TAG = null;

	private TypeRegistrar() {
		// empty
	}

	public static void registerTypes() {
		// Touch each part class so that it gets loaded
		DocxRoot.elementClass.getSimpleName();
		CommentsRoot.elementClass.getSimpleName();
		StylesPart.ELEMENT_CLASS.getSimpleName();
		NumberingRoot.elementClass.getSimpleName();
		HeaderRoot.elementClass.getSimpleName();
		FooterRoot.elementClass.getSimpleName();
		FontsPart.elementClass.getSimpleName();
		SettingsRoot.ELEMENT_CLASS.getSimpleName();
	}
}
