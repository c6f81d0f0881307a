/*
 * Receives one TablePropertiesWithChange value through setLineAttributes.
 */
package unnamed;

interface LineAttributeSink {
    void setLineAttributes(TablePropertiesWithChange ex);
}
