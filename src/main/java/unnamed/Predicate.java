/*
 * One filter test: decides whether a field value matches, with the operands and case sensitivity
 * taken from Options.
 */
package unnamed;

public interface Predicate {
    
    public boolean matches(Object actual, Options options);
    
}
