/*
 * Shows the refer-and-earn screen as two swipeable tabs, an EarnFragment and a
 * ReferralActivitiesFragment, reusing the promotions layout under its own title. initUI binds the
 * views, links the TabLayout to the ViewPager and installs a two-page adapter. setupTabIcons then
 * gives each tab a custom_tab label, so it must follow initUI. The back arrow is the only click it
 * handles.
 */
package gigo.rider.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import gigo.rider.R;
import gigo.rider.fragments.EarnFragment;
import gigo.rider.fragments.ReferralActivitiesFragment;

public class ReferAndEarnActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBack;
    TextView txtTitle;
    Context context = this;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    public String[] tabTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity_promotions layout is reused here, so the view ids below are the ones from
        // the promotions screen.
        setContentView(R.layout.activity_promotions);

        //Initilializing UI variables
        initUI();
        // The title is replaced after initUI so that this shared layout reads as refer and earn.
        txtTitle.setText(getResources().getString(R.string.action_refer_and_earn));


        //Initilizing Listener for clicks
        initListeners();
        setupTabIcons();

    }

    private void initListeners() {
        imgBack.setOnClickListener(this);

    }

    private void initUI() {
        imgBack = findViewById(R.id.backArrow);
        txtTitle = findViewById(R.id.txtTitle);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.sliding_tabs_notifications);
        tabLayout.setupWithViewPager(viewPager);

        // The titles are in page order: index 0 is Earn and index 1 is the referral activities
        // page.
        tabTitles = new String[]{getResources().getString(R.string.earn), getResources().getString(R.string.referal_activities)};
        viewPager.setAdapter(new SampleFragmentPagerAdapter(tabTitles, getSupportFragmentManager(), ReferAndEarnActivity.this));
    }

    private void setupTabIcons() {
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabOne.setText(getResources().getString(R.string.earn));
        // Tabs 0 and 1 exist only because the adapter reports two pages, and each custom label
        // repeats its page title.
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTwo.setText(getResources().getString(R.string.referal_activities));
        tabLayout.getTabAt(1).setCustomView(tabTwo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backArrow:
                onBackPressed();
                break;
        }
    }

    /**
     * Uses the same two-page pattern as the promotions adapter. Titles are read straight from
     * tabTitles by position, so PAGE_COUNT must not exceed the array's length.
     */
    public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
        final int PAGE_COUNT = 2;
        public String[] tabTitles;
        private Context context;

        public SampleFragmentPagerAdapter(String[] tabTitles, FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
            this.tabTitles = tabTitles;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {

            // Positions 0 and 1 map to the two fragments, and any other position falls back to a
            // new EarnFragment.
            switch (position) {
                case 0:
                    return new EarnFragment();
                case 1:
                    return new ReferralActivitiesFragment();
                default:
                    return new EarnFragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return tabTitles[position];
        }
    }
}
