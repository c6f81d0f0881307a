/*
 * Adds no members of its own to TextActionHandler.
 */
package unnamed;

public class DefaultActionHandler extends TextActionHandler
{
}
