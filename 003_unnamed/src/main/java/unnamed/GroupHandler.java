package unnamed;

final class GroupHandler extends ShapeBase3 {
    @Override
    public final String tagName() {
        return "group";
    }
}
