/*
 * A drawing step that renders itself into the given page context.
 */
package unnamed;

public interface DrawOp {
    void draw(RenderContext3 page);
}
