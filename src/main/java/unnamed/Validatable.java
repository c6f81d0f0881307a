package unnamed;

/**
 * Checkable interface for classes whose some core fields have invalid states.
 */
public interface Validatable {

    boolean isValid();
    
}
