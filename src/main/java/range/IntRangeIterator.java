/*
 * Steps ints from start toward last by step and yields last itself as the final element. A range
 * where start lies past last in the step's direction is empty from the start.
 */
package range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntRangeIterator extends IntIterator {
    public final int step;
    public final int last;
    public boolean hasMore;
    public int next;

    public IntRangeIterator(int start, int last, int step) {
        this.step = step;
        this.last = last;
        boolean inRange = step > 0 ? start <= last : start >= last;
        this.hasMore = inRange;
        this.next = inRange ? start : last;
    }

    @Override
    public final boolean hasNext() {
        return hasMore;
    }

    @Override
    public final int nextInt() {
        final int current = next;
        // Reaching last clears hasMore instead of stepping, so a later call throws. For start 1,
        // last 3 and step 1, it yields 1, 2, 3 and then throws.
        if (current == last) {
            if (!hasMore) {
                throw new NoSuchElementException();
            }
            hasMore = false;
        } else {
            next = current + step;
        }
        return current;
    }
}
