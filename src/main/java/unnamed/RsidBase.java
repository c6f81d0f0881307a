package unnamed;

/**
 * The revision-save ids of a paragraph: when it, its mark, its run properties and its deletion
 * were last saved. Each is null when the paragraph carries none.
 */
public abstract class RsidBase {
    public abstract Integer getRsidR();

    public abstract Integer getRsidP();

    public abstract Integer getRsidDel();

    public abstract Integer getRsidRPr();

    public abstract Integer getRsidRDefault();
}
