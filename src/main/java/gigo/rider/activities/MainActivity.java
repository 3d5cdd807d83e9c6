/*
 * Hosts BookCarFragment in the container and routes drawer clicks: each of the four drawer items
 * closes the drawer and opens its own screen. Back first closes an open drawer and otherwise goes
 * to the fragment's backPressed, so the fragment decides what Back does on the booking map.
 */
package gigo.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import gigo.rider.R;
import gigo.rider.fragments.BookCarFragment;

/**
 * The signed-in home: the booking map in a drawer layout, whose drawer opens the other screens.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public DrawerLayout drawer;
    BookCarFragment bookCarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = findViewById(R.id.drawer_layout);
        // Only these four views get this listener, so the switch in onClick covers every view it
        // can receive.
        for (int id : new int[]{R.id.nav_promotions, R.id.nav_refer, R.id.nav_notifications, R.id.nav_help}) {
            findViewById(id).setOnClickListener(this);
        }
        // On a fresh start the fragment is added; after a recreation the fragment manager has
        // already restored it, so it is looked up instead of being added a second time.
        if (savedInstanceState == null) {
            bookCarFragment = new BookCarFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, bookCarFragment).commit();
        } else {
            bookCarFragment = (BookCarFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public void onClick(View v) {
        drawer.closeDrawer(Gravity.LEFT);
        switch (v.getId()) {
            case R.id.nav_promotions:
                startActivity(new Intent(this, PromotionsActivity.class));
                break;
            case R.id.nav_refer:
                startActivity(new Intent(this, ReferAndEarnActivity.class));
                break;
            case R.id.nav_notifications:
                startActivity(new Intent(this, NotificationsActivity.class));
                break;
            case R.id.nav_help:
                startActivity(new Intent(this, HelpActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        } else {
            // super.onBackPressed is not called here, so whether Back leaves the screen is up to
            // the fragment.
            bookCarFragment.backPressed();
        }
    }
}
