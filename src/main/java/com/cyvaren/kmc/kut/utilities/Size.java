/*
 * Immutable width and height pair with value equality, so equal sizes compare equal and can serve
 * as map keys.
 */
package com.cyvaren.kmc.kut.utilities;

/**
 * A picture or preview size in pixels.
 */
public class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Size)) {
            return false;
        }
        Size other = (Size) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        // Example: 640x480 hashes to 640 * 31 + 480 = 20320. Equal sizes always get equal hashes,
        // as equals requires.
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
