package unnamed;

import android.content.Context;

/**
 * Stand-in for the Chinese membership service of the other version's app screens: membership is
 * sold and signed in through a server that is not rebuilt, so this answers unpaid, holds no
 * present activation and shows no offer.
 */
public final class Membership {
    public Membership(Context context) {
    }

    public final boolean isMember() {
        return false;
    }

    public final boolean hasPresentActivation() {
        return false;
    }

    public final void show() {
    }
}
