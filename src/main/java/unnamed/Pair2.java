/*
 * Immutable pair of two values, compared and hashed by both members.
 */
package unnamed;

public class Pair2<F, S> {
    public final F first;
    public final S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        boolean z = false;
        // Identity short-circuits to true; otherwise both members must be equal by their own
        // equals.
        if (o != this) {
            if (!(o instanceof Pair2)) {
                return false;
            }
            try {
                Pair2<F, S> p = (Pair2) o;
                if (!this.first.equals(p.first) || !this.second.equals(p.second)) {
                    return false;
                }
                z = true;
            } catch (ClassCastException e) {
                return false;
            }
        }
        z = true;
        return z;
    }

    @Override
    public int hashCode() {
        // For member hashes 1 and 2 this gives (1 + 527) * 31 + 2 = 16370, so swapped members
        // usually hash differently.
        return (this.first.hashCode() + 527) * 31 + this.second.hashCode();
    }
}
