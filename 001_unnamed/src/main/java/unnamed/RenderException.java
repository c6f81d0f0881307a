package unnamed;

/**
 * An unchecked exception that carries no message or cause.
 */
public final class RenderException extends RuntimeException
{
}
