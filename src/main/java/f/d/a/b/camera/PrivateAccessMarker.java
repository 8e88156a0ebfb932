/*
 * Declares an empty final class with no fields or methods.
 */
package f.d.a.b.camera;

public final class PrivateAccessMarker {
}
