/*
 * Abstract external link, read as three strings: path, name and URL.
 */
package unnamed;

public abstract class ExternalLink {
	public abstract String getPath();
	public abstract String getName();
	public abstract String getUrl();
}
