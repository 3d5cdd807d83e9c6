package gigo.rider.activities;

import android.os.Bundle;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import gigo.rider.R;
import gigo.rider.fragments.BookCarFragment;

/**
 * The signed-in home: the booking map in a drawer layout.
 */
public class MainActivity extends AppCompatActivity {
    public DrawerLayout drawer;
    BookCarFragment bookCarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = findViewById(R.id.drawer_layout);
        if (savedInstanceState == null) {
            bookCarFragment = new BookCarFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, bookCarFragment).commit();
        } else {
            bookCarFragment = (BookCarFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        } else {
            bookCarFragment.backPressed();
        }
    }
}
