package gigo.rider.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import gigo.rider.R;

public class RideDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_detail);
    }
}
