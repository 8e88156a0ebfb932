/*
 * Holds four Point references; equality and hashing go by corner values. The no-argument
 * constructor puts every corner at the origin, which isEmpty reports as empty. The copy
 * constructor builds fresh Points, while the setters store the caller's Point as is.
 */
package com.cyvaren.kmc.ken.engines.data;

import android.graphics.Point;

/**
 * Four corners of a document in image pixels. The corners are held as given; the setters replace
 * one corner each.
 */
public class BoundingTetragon {
    private Point topLeft;
    private Point topRight;
    private Point bottomLeft;
    private Point bottomRight;

    /**
     * All four corners at (0,0), so isEmpty() returns true.
     */
    public BoundingTetragon() {
        this(0, 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * The order is top-left, top-right, bottom-left, bottom-right, so bottom-left comes before
     * bottom-right; callers mapping a corner list that runs around the shape must reorder it.
     */
    public BoundingTetragon(int topLeftX, int topLeftY, int topRightX, int topRightY,
                            int bottomLeftX, int bottomLeftY, int bottomRightX, int bottomRightY) {
        this.topLeft = new Point(topLeftX, topLeftY);
        this.topRight = new Point(topRightX, topRightY);
        this.bottomLeft = new Point(bottomLeftX, bottomLeftY);
        this.bottomRight = new Point(bottomRightX, bottomRightY);
    }

    /**
     * Takes fresh Points from other's coordinates, so later edits to either tetragon's points
     * don't reach the other; other and its corners must be non-null.
     */
    public BoundingTetragon(BoundingTetragon other) {
        this(other.topLeft.x, other.topLeft.y, other.topRight.x, other.topRight.y,
                other.bottomLeft.x, other.bottomLeft.y, other.bottomRight.x, other.bottomRight.y);
    }

    public Point getTopLeft() {
        return topLeft;
    }

    /**
     * Stores the reference itself; a null corner would make isEmpty, equals and hashCode throw,
     * since they call methods on each corner.
     */
    public void setTopLeft(Point topLeft) {
        this.topLeft = topLeft;
    }

    public Point getTopRight() {
        return topRight;
    }

    public void setTopRight(Point topRight) {
        this.topRight = topRight;
    }

    public Point getBottomLeft() {
        return bottomLeft;
    }

    public void setBottomLeft(Point bottomLeft) {
        this.bottomLeft = bottomLeft;
    }

    public Point getBottomRight() {
        return bottomRight;
    }

    public void setBottomRight(Point bottomRight) {
        this.bottomRight = bottomRight;
    }

    /** True when all four corners are the same point (no document). */
    public boolean isEmpty() {
        // Only all four corners coinciding counts: (5,5) at every corner is empty, but a flat
        // shape with two distinct points is not.
        return topLeft.equals(topRight) && topLeft.equals(bottomLeft) && topLeft.equals(bottomRight);
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof BoundingTetragon)) {
            return false;
        }
        BoundingTetragon t = (BoundingTetragon) o;
        return topLeft.equals(t.topLeft) && topRight.equals(t.topRight)
                && bottomLeft.equals(t.bottomLeft) && bottomRight.equals(t.bottomRight);
    }

    @Override
    public int hashCode() {
        // Combines corners in the same order equals compares them, so equal tetragons hash alike;
        // because of the order, swapping two corners usually changes the hash.
        return ((topLeft.hashCode() * 31 + topRight.hashCode()) * 31 + bottomLeft.hashCode()) * 31 + bottomRight.hashCode();
    }

    @Override
    public String toString() {
        // Prints in constructor order (top-left, top-right, bottom-left, bottom-right), not going
        // round the shape.
        return "[" + topLeft + ", " + topRight + ", " + bottomLeft + ", " + bottomRight + "]";
    }
}
