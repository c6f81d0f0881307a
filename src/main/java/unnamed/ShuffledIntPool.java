/*
 * Deals integers from a fixed range in random order without repeats until every value has been
 * dealt, then reshuffles and starts over. The single shared instance covers 2..11, whatever
 * arguments getInstance receives.
 */
package unnamed;

import java.util.Random;

final class ShuffledIntPool {
    private static ShuffledIntPool instance;
    private static Random random = new Random();
    private int remaining;
    private int[] values = null;
    private int start;
    private int end;

    private ShuffledIntPool(int i, int i2) {
        this.start = i;
        this.end = i2;
        this.values = new int[(i2 - i) + 1];
        reset();
    }

    private void reset() {
        for (int i = this.start; i <= this.end; i++) {
            this.values[i - this.start] = i;
        }
        shuffle();
        // All slots start undealt; slots from index remaining to the end hold values already
        // dealt.
        this.remaining = this.values.length;
    }

    private void shuffle() {
        int i = (this.end - this.start) + 1;
        Random random2 = new Random();
        for (int i2 = 0; i2 < i; i2++) {
            int nextInt = random2.nextInt(i);
            int i3 = this.values[i2];
            this.values[i2] = this.values[nextInt];
            this.values[nextInt] = i3;
        }
    }

    public static ShuffledIntPool getInstance(int i, int i2) {
        if (instance == null) {
            instance = new ShuffledIntPool(2, 11);
        }
        return instance;
    }

    public final int next() {
        if (this.remaining == 0) {
            // Once all ten values are dealt, every slot counts as undealt again and the order is
            // reshuffled.
            this.remaining = this.values.length;
            shuffle();
        }
        // Picks a random undealt slot, swaps it into the last undealt position, and returns that
        // value. With remaining 3, indexes 0 to 2 are candidates and index 2 is returned.
        int nextInt = random.nextInt(this.remaining);
        this.remaining--;
        int i = this.values[this.remaining];
        this.values[this.remaining] = this.values[nextInt];
        this.values[nextInt] = i;
        return this.values[this.remaining];
    }
}
