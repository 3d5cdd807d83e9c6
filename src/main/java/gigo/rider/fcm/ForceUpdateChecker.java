/*
 * Decides from the values Firebase Remote Config currently holds whether the installed app must be
 * updated, and if so passes the store URL to a listener. An update is needed only when the
 * required flag is true and the remote version string differs from the local versionName stripped
 * of letters and hyphens. The nested builder collects the context and listener, and its check
 * builds a checker and runs one check. Nothing here fetches or activates Remote Config.
 */
package gigo.rider.fcm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class ForceUpdateChecker {

    private static final String TAG = "ForceUpdateChecker";

    public static final String KEY_UPDATE_REQUIRED = "force_update_required_user";
    public static final String KEY_CURRENT_VERSION = "force_update_current_version_user";
    public static final String KEY_UPDATE_URL = "force_update_store_url_user";
    private OnUpdateNeededListener onUpdateNeededListener;
    private Context context;

    public static Builder with(@NonNull Context context) {
        return new Builder(context);
    }

    public ForceUpdateChecker(@NonNull Context context, OnUpdateNeededListener onUpdateNeededListener) {
        this.context = context;
        this.onUpdateNeededListener = onUpdateNeededListener;
    }

    public void check() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        if (remoteConfig.getBoolean(KEY_UPDATE_REQUIRED)) {
            String currentVersion = remoteConfig.getString(KEY_CURRENT_VERSION);
            String appVersion = getAppVersion(context);
            String updateUrl = remoteConfig.getString(KEY_UPDATE_URL);

            // Any difference triggers the callback, not just a newer remote version, e.g. remote
            // "2.0.9" against local "2.1.0"; equal strings, or a null listener, do nothing.
            if (!TextUtils.equals(currentVersion, appVersion) && onUpdateNeededListener != null) {
                onUpdateNeededListener.onUpdateNeeded(updateUrl);
            }
        }
    }

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);
    }

    public String getAppVersion(Context context){
        String result = "";

        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Drops ASCII letters and hyphens, e.g. "2.1.0-beta" becomes "2.1.0". When the package
            // lookup fails, "" is returned, which differs from any non-empty remote version.
            result = result.replaceAll("[a-zA-Z]|-", "");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }

        return result;
    }

    public static class Builder {
        private Context context;
        private OnUpdateNeededListener onUpdateNeededListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
            this.onUpdateNeededListener = onUpdateNeededListener;
            return this;
        }

        public ForceUpdateChecker build() {
            return new ForceUpdateChecker(context, onUpdateNeededListener);
        }

        /**
         * Returns the checker it built so the caller can keep it and run check again later.
         */
        public ForceUpdateChecker check() {
            ForceUpdateChecker forceUpdateChecker = build();
            forceUpdateChecker.check();

            return forceUpdateChecker;
        }
    }
}
