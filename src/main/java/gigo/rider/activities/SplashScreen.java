/*
 * Routes the app at launch. A signed-in rider goes to MainActivity and anyone else to
 * ActivityEmail, unless the update check has reported a needed update. The flag is read right
 * after check() returns, so only a report made during that call stops the routing, and the screen
 * then stays behind a dialog that cannot be dismissed.
 */
package gigo.rider.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import gigo.rider.R;
import gigo.rider.fcm.ForceUpdateChecker;
import gigo.rider.helper.SharedHelper;
import gigo.rider.models.AccessDetails;

/**
 * The launcher: checks for a required update, then opens the booking screen for a signed-in
 * rider and the sign-in screen for anyone else.
 */
public class SplashScreen extends AppCompatActivity implements ForceUpdateChecker.OnUpdateNeededListener {
    private boolean updateNeeded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();
        if (!updateNeeded) {
            // An unset key reads as "", so a rider who has never signed in counts as signed out.
            boolean loggedIn = SharedHelper.getKey(this, "loggedIn").equals("true");
            startActivity(new Intent(this, loggedIn ? MainActivity.class : ActivityEmail.class));
            finish();
        }
    }

    @Override
    public void onUpdateNeeded(final String updateUrl) {
        // Setting the flag keeps onCreate from routing on; the Update button opens the store link,
        // and this screen remains open under it.
        updateNeeded = true;
        new AlertDialog.Builder(this).setTitle(AccessDetails.siteTitle).setIcon(AccessDetails.site_icon)
                .setMessage("A new version is available. Please update to continue.").setCancelable(false)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
                    }
                }).show();
    }
}
