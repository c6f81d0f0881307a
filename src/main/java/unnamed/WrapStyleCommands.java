package unnamed;

/**
 * The shape panel's wrap items: each wraps the text around the selected shapes its own way, and
 * shows pressed while the first selected shape wraps that way.
 */
public interface WrapStyleCommands {

    abstract class WrapCommand extends WriterCommand {
        abstract ShapeWrapType getWrapType();

        @Override
        public final void execute(ViewWrapper item) {
            ShapeContext shapeContext = getSelection().getShapeContext();
            if (shapeContext != null && shapeContext.isActive()) {
                shapeContext.setWrapType(getWrapType());
                writer.refreshShell();
            }
        }

        @Override
        public final void update(ViewWrapper item) {
            ShapeContext shapeContext = getSelection().getShapeContext();
            boolean active = shapeContext != null && shapeContext.isActive();
            item.setEnabled(active && !writer.getViewState().hasMode(12));
            item.setPressed(active && shapeContext.shapeDoc.selection.get(0).getWrapType() == getWrapType());
        }
    }

    /** In line with the text. */
    final class StyleActionA extends WrapCommand {
        @Override
        final ShapeWrapType getWrapType() {
            return ShapeWrapType.Inline;
        }
    }

    /** Square around the shape. */
    final class StyleActionB extends WrapCommand {
        @Override
        final ShapeWrapType getWrapType() {
            return ShapeWrapType.Square;
        }
    }

    /** Above and below the shape. */
    final class StyleActionC extends WrapCommand {
        @Override
        final ShapeWrapType getWrapType() {
            return ShapeWrapType.TopBottom;
        }
    }
}
