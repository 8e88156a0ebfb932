/*
 * Receives the outcome of a PermissionRequester request, which stores its PermissionType here
 * first, so an implementation can tell which type a result belongs to.
 */
package app.log;

public abstract class PermissionCallback {
    private PermissionRequester.PermissionType permissionType;

    public void setPermissionType(PermissionRequester.PermissionType permissionType) {
        this.permissionType = permissionType;
    }

    public PermissionRequester.PermissionType getPermissionType() {
        return permissionType;
    }

    public abstract void onPermissionDenied();

    /**
     * this method is called, when all permissions granted.
     */
    public abstract void onPermissionGranted();
}
