/*
 * A draw operation that, when drawn, installs itself as the fill paint of the render context's
 * current draw state.
 */
package unnamed;

public final class ElementAdapter implements DrawOp, PaintFill {
  PaintTarget target;

  public ElementAdapter(PaintTarget target) {
    this.target = target;
  }

  @Override
  public final int getType() {
    return 1;
  }

  @Override
  public final void draw(RenderContext3 graphics) {
    DrawState state = graphics.getState();
    state.setFillPaint(this);
  }
}
