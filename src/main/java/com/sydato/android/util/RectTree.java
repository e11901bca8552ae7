/*
 * Indexes rectangles in a quadtree so that a point or area query checks only the rectangles in the
 * parts of space it touches. Each added rectangle goes to the deepest node whose bounds wholly
 * contain it. When a leaf holds more than threshold rectangles, it splits into four equal
 * quadrants and pushes down the rectangles that fit inside one. Rectangles that straddle a
 * quadrant border stay in the parent, so queries check the values at every node along their path
 * as well as in the children. A flat list of everything added is kept alongside.
 */
package com.sydato.android.util;

import android.graphics.RectF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A Quadtree implementation for retrieving a list of RectF that contain or intersect a given
 * point or RectF respectively
 */

public class RectTree<V extends RectF> implements Serializable {
    /**
     * Every added rectangle in insertion order, whichever node holds it.
     */
    private final List<V> targets = new ArrayList<V>();
    private final int threshold;
    /**
     * Counts the root plus four for each split.
     */
    private int numNodes = 1;

    private static final int I = 0;
    private static final int II = 1;
    private static final int III = 2;
    private static final int IV = 3;

    /**
     * @param x the x-coordinate of the top-left of the root bounding box
     * @param y the y-coordinate of the top-left of the root bounding box
     * @param width the width of the root bounding box
     * @param height the height of the root bounding box
     * @param threshold the threshold at which the quadtree will split a node
     */
    public RectTree(float x, float y, float width, float height, int threshold) {
        // Rectangles lying outside these bounds are still stored, at the root, because no child
        // contains them.
        root = new Node<V>(new RectF(x, y, x + width, y + height));
        this.threshold = threshold;
    }

    private transient Node<V> root;

    public List<V> query(float x, float y) {
        return root.query(x, y, new ArrayList<V>());
    }

    public List<V> query(RectF rect) {
        return root.query(rect, new ArrayList<V>());
    }

    public List<V> getTargets() {
        return targets;
    }

    public int getNumNodes() {
        return numNodes;
    }

    public void add(V target) {
        targets.add(target);
        // Inserts at the deepest existing node that contains the target; that node may then split.
        root.getLeastParent(target).add(target);
    }

    private class Node<V extends RectF> {
        private final RectF rect;

        /**
         * Null until the node splits, then always exactly four children.
         */
        private RectTree<V>.Node<V> nodes[];
        /**
         * Rectangles held at this node itself: on a leaf, all of them; after a split, only those
         * that no child fully contains.
         */
        private List<V> values;

        private List<V> query(float x, float y, List<V> values) {
            if (this.values != null) {
                for (V value : this.values) {
                    if (value.contains(x, y)) {
                        values.add(value);
                    }
                }
            }

            if (nodes != null) {
                for (RectTree<V>.Node<V> node : nodes) {
                    if (node.rect.contains(x, y)) {
                        // RectF.contains excludes the right and bottom edges, so at most one child
                        // can hold the point and the search goes down that path only.
                        return node.query(x, y, values);
                    }
                }
            }

            return values;
        }

        private List<V> query(RectF rect, List<V> values) {
            // When the query area covers this whole node, everything below it matches and is
            // collected without testing each rectangle.
            if (rect.contains(this.rect)) {
                addAll(values);
            } else {
                if (this.values != null) {
                    for (V value : this.values) {
                        if (RectF.intersects(rect, value)) {
                            values.add(value);
                        }
                    }
                }

                if (nodes != null) {
                    for (RectTree<V>.Node<V> node : nodes) {
                        // Unlike a point, an area can overlap several children, so each child that
                        // intersects it is searched.
                        if (RectF.intersects(node.rect, rect)) {
                            node.query(rect, values);
                        }
                    }
                }
            }
            return values;
        }

        /**
         * Collects all values from this node and its descendants into the given list.
         */
        private void addAll(List<V> values) {
            if (this.values != null) {
                for (V value : this.values) {
                    values.add(value);
                }
            }

            if (nodes != null) {
                for (RectTree<V>.Node<V> node : nodes) {
                    node.addAll(values);
                }
            }
        }

        private Node(RectF rect) { this.rect = rect; }

        private boolean add(V value) {
            if (values == null) {
                values = new ArrayList<V>();
            }
            values.add(value);

            // A node splits only once; after that, values that fit no child keep collecting here
            // without further splitting. With a threshold of 4, the fifth value added to a leaf
            // triggers the split.
            if (!isExpanded() && values.size() > threshold) {
                expand();
            }
            return true;
        }

        /**
         * Descends while some child fully contains the rectangle and returns the deepest such
         * node, or this node when no child does.
         */
        private Node getLeastParent(RectF newValue) {
            Node node = this;
            if (nodes != null) {
                for (RectTree<V>.Node<V> currentNode : nodes) {
                    if (currentNode.rect.contains(newValue)) {
                        return currentNode.getLeastParent(newValue);
                    }
                }
            }
            return node;
        }

        /**
         * Splits a Node into 4 and recalculates the contained values
         */
        private void expand() {
            float halfWidth = rect.width() / 2f;
            float halfHeight = rect.height() / 2f;
            float midX = rect.left + halfWidth;
            float midY = rect.top + halfHeight;

            RectF r_I = new RectF(midX, rect.top, midX + halfWidth, rect.top + halfHeight);
            RectF r_II = new RectF(midX, midY, midX + halfWidth, midY + halfHeight);
            RectF r_III = new RectF(rect.left, midY, rect.left + halfWidth, midY + halfHeight);
            RectF r_IV = new RectF(rect.left, rect.top, rect.left + halfWidth, rect.top + halfHeight);

            nodes = new RectTree.Node[4];
            nodes[I] = new Node(r_I);
            nodes[II] = new Node(r_II);
            nodes[III] = new Node(r_III);
            nodes[IV] = new Node(r_IV);

            List<V> oldValues = values;
            // Clearing values first lets getLeastParent and add rebuild the list with only the
            // values no child can take; the node is already expanded, so that add does not split
            // it again.
            values = null;

            for (V value : oldValues) {
                getLeastParent(value).add(value);
            }

            // Updates the enclosing tree's counter.
            numNodes += 4;
        }

        private boolean isExpanded() {
            return nodes != null;
        }
    }
}
