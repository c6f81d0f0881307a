/*
 * Implemented by renderers; visit works on state.current rather than on a shape argument.
 */
package unnamed;

public interface Visitor
{
   void visit(RenderState state);
}
