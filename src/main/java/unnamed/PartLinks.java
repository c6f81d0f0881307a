/*
 * Pairs a latent styles object with a styles part, and subclasses reach the styles part through
 * its protected field.
 */
package unnamed;

public class PartLinks {
    private LatentStyles relations;
    protected StylesPart stylesPart;

    protected PartLinks() {
    }

    protected PartLinks(LatentStyles relations, StylesPart stylesPart) {
        this.relations = relations;
        this.stylesPart = stylesPart;
    }

}
