/*
 * A font product as found in bind and search results; it adds nothing to ProductDetail.
 */
package unnamed;

public class FontFile extends ProductDetail {

}
