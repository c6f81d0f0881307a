/*
 * An unchecked exception that carries no message and no cause.
 */
package unnamed;

public final class ImageException extends RuntimeException
{
	public ImageException()
	{
		super();
	}
}
