package unnamed;

/**
 * The PANOSE bytes of a font table entry, read from its panose1 element. A field the element
 * leaves out counts as 0 ("any").
 */
public final class PanoseBytes implements PanoseHolder {
    private final Panose1 source;

    public PanoseBytes(Panose1 source) {
        this.source = source;
    }

    @Override
    public final byte[] getBytes() {
        Panose panose = this.source.getVal();
        if (panose == null) {
            return null;
        }
        Byte[] fields = {panose.getFamilyType(), panose.getSerifStyle(), panose.getWeight(), panose.getProportion(),
                panose.getContrast(), panose.getStrokeVariation(), panose.getArmStyle(), panose.getLetterForm(),
                panose.getMidline(), panose.getXHeight()};
        byte[] bytes = new byte[fields.length];
        for (int i = 0; i < fields.length; i++) {
            bytes[i] = fields[i] == null ? 0 : fields[i].byteValue();
        }
        return bytes;
    }
}
