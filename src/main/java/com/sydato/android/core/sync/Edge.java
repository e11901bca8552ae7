/*
 * Pairs two one-way channels, and syncLeft and syncRight each run one of them on its own, so
 * either direction can sync without the other.
 */
package com.sydato.android.core.sync;

public class Edge<T> {

    private final Channel left;
    private final Channel right;

    public void syncLeft() {
        this.left.sync();
    }

    public void syncRight() {
        this.right.sync();
    }

    public Edge(final Channel<T> left, final Channel<T> right) {
        super();
        this.left = left;
        this.right = right;
    }
}
