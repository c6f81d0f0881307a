package unnamed;

import org.apache.poi.hpsf.PropertySet;

/**
 * The "\005SummaryInformation" property set: title, author, dates and the like.
 */
public final class SummaryInformation extends SummaryPropertySet {

    SummaryInformation(PropertySet propertySet) {
        super(propertySet);
    }
}
