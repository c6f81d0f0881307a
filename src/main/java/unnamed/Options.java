package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * What a filter condition is tested with: its arguments, in order, and whether text compares
 * with case.
 */
public final class Options {
    private final List<Object> arguments;
    private final boolean caseSensitive;

    public Options(List<Object> arguments, boolean caseSensitive) {
        this.arguments = new ArrayList<Object>(arguments);
        this.caseSensitive = caseSensitive;
    }

    public final List<Object> getArguments() {
        return this.arguments;
    }

    public final boolean isCaseSensitive() {
        return this.caseSensitive;
    }
}
