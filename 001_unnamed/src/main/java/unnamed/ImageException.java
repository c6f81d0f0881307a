package unnamed;

/**
 * Checked exception with no message or cause.
 */
public final class ImageException extends Exception
{
	public ImageException()
	{
		super();
	}
}
