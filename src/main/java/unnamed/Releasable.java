/*
 * Declares destroy, which the date and number formatter interfaces inherit.
 */
package unnamed;

interface Releasable {
    void destroy();
}
