/*
 * Common Serializable base for the model classes, with a fixed version id.
 */
package unnamed;

import java.io.Serializable;

public abstract class SerializableModel implements Serializable {
    private static final long serialVersionUID = 4379398792874732175L;
}
