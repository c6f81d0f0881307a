/*
 * Event model holding a level and an enabled flag, both fixed at construction and not read here.
 */
package unnamed;

public final class ConfigEvent extends SerializableModel2 {

    private static final long serialVersionUID = 1099653498202404806L;

    private final int level;
    private final boolean enabled;

    public ConfigEvent(int level, boolean enabled) {
        super();
        this.level = level;
        this.enabled = enabled;
    }

}
