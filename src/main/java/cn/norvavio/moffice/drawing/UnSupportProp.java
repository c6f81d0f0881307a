package cn.norvavio.moffice.drawing;

/**
 * Drawing properties the model does not interpret. They are kept as read, by id and raw value,
 * so that a shape written back keeps them.
 */
public final class UnSupportProp {

    public static final class Prop {
        public final int id;
        public final byte[] value;

        public Prop(int id, byte[] value) {
            this.id = id;
            this.value = value;
        }
    }

    private UnSupportProp() {
    }
}
