/*
 * Checked exception that FieldReflection throws when reading or writing a tracked field fails.
 */
package unnamed;

public final class FieldAccessException extends Exception
{
	private static final long serialVersionUID = 8054940496400696935L;
}
