package gigo.rider.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import gigo.rider.R;

public class OutStationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_station);
    }

    public void onClickCabType(int position) {
    }
}
