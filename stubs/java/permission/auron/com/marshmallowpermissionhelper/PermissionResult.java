// Small replacement for MarshmallowPermissionHelper's PermissionResult (not served).
package permission.auron.com.marshmallowpermissionhelper;

public interface PermissionResult {

    void permissionGranted();

    void permissionDenied();

    void permissionForeverDenied();
}
