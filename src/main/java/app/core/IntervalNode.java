/*
 * Node of a tree of integer ranges. It holds a low..high range, checked on construction, a map of
 * children that starts empty, and a parent link that starts null.
 */
package app.core;

import java.util.HashMap;

import app.util.MathUtils;

public final class IntervalNode {
    public final int high;
    public final HashMap children = new HashMap(0);
    public int low;
    public IntervalNode parent;

    public IntervalNode(int low, int high) {
        // Equal bounds are accepted, giving a one-value range; only low > high throws. `low` is
        // not final, so later assignments bypass this check.
        if (low > high) {
            throw new IllegalArgumentException();
        }
        this.low = low;
        this.high = high;
        this.parent = null;
    }

    @Override
    public final String toString() {
        // The label uses the identity hash, so two nodes with the same bounds print differently.
        return MathUtils.concat(15, "Node", System.identityHashCode(this));
    }
}
