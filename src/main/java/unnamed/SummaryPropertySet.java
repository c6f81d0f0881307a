package unnamed;

import org.apache.poi.hpsf.PropertySet;

/**
 * A property set stream of a compound document (document properties), read by POI's HPSF.
 */
public class SummaryPropertySet {
    final PropertySet propertySet;

    SummaryPropertySet(PropertySet propertySet) {
        this.propertySet = propertySet;
    }
}
