package unnamed;

import org.apache.poi.hpsf.PropertySet;

/**
 * The "\005DocumentSummaryInformation" property set: company, category and user properties.
 */
public final class DocumentSummaryInformation extends SummaryPropertySet {

    DocumentSummaryInformation(PropertySet propertySet) {
        super(propertySet);
    }
}
