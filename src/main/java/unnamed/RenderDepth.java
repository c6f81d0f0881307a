/*
 * Traversal depth for Renderer.visit: FULL recurses, SHALLOW goes one level, SELF draws no
 * children, NONE draws nothing.
 */
package unnamed;

public enum RenderDepth
{
   FULL, NONE, SELF, SHALLOW;
}
