package unnamed;

/**
 * The style of the templates a new presentation is made from: the folder under assets/template
 * that SlideManager looks in first, before "default".
 */
public final class AndroidStyles {
	public static String currentStyle = "default";

	private AndroidStyles() {
	}
}
