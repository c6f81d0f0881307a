package unnamed;

/**
 * A font's ten PANOSE classification bytes, in the order they are written: family type, serif
 * style, weight, proportion, contrast, stroke variation, arm style, letter form, midline and
 * x-height. Null when the font gives none.
 */
public interface PanoseHolder {

    byte[] getBytes();
}
