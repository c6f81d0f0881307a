/*
 * Pairs a name with a RelationshipTable; the no-argument constructor leaves both fields null.
 */
package unnamed;

public final class Part2 {
    public String name;
    public RelationshipTable relationships;

    public Part2(String name, RelationshipTable relationships) {
        this.name = name;
        this.relationships = relationships;
    }

    public Part2() {
    }
}
