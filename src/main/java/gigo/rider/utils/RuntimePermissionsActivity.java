/*
 * Activities extend this class and implement the three callbacks; onRequestPermissionsResult sorts
 * every result into exactly one of them, passing on the requestCode given to the permission
 * request.
 */
package gigo.rider.utils;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Hands the result of a permission request to one of three callbacks: all granted, denied (with
 * whether Android would show a rationale), or denied for ever.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    public abstract void onPermissionsGranted(int requestCode);

    public abstract void onPermissionsDenied(boolean showRationale, int requestCode);

    public abstract void onPermissionsDeniedForEver(int requestCode);

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean showRationale = false;
        // An empty result array, which Android delivers when the request is cancelled, leaves
        // granted false and showRationale false, so it ends in onPermissionsDeniedForEver.
        boolean granted = grantResults.length > 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }
        }
        if (granted) {
            onPermissionsGranted(requestCode);
        } else if (showRationale) {
            // This branch is reached only when showRationale is true, so the flag is always true
            // here. For example, with two permissions, one granted and one denied with a rationale
            // available, the request lands here.
            onPermissionsDenied(true, requestCode);
        } else {
            onPermissionsDeniedForEver(requestCode);
        }
    }
}
