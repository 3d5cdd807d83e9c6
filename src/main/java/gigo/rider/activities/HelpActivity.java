/*
 * Fetches the topics through MyApplication.getList with the session headers, maps the array to
 * HelpModel with Gson, and hands the list to HelpAdapter with this activity as its click listener.
 * A click opens a dialog showing that topic's title and description, looked up in topics by the
 * adapter's position. A failed fetch is only logged by getList, so the list stays empty.
 */
package gigo.rider.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gigo.rider.MyApplication;
import gigo.rider.R;
import gigo.rider.adapter.HelpAdapter;
import gigo.rider.models.HelpModel;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Help topics; a tap shows the topic.
 */
public class HelpActivity extends AppCompatActivity implements HelpAdapter.OnclickListener {
    /**
     * Replaced by the response and given to the adapter, so click positions index into this list.
     */
    ArrayList<HelpModel> topics = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.txtTitle)).setText("Help");
        findViewById(R.id.backArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set only in this callback, so the recycler shows nothing until the
        // response arrives.
        MyApplication.getInstance().getList("/api/user/help", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                topics = new Gson().fromJson(response.toString(), new TypeToken<ArrayList<HelpModel>>() {
                }.getType());
                recyclerView.setAdapter(new HelpAdapter(HelpActivity.this, topics, HelpActivity.this));
            }
        });
    }

    @Override
    public void onClick(int position) {
        // The OK button has no listener of its own; tapping it only closes the dialog.
        new AlertDialog.Builder(this).setTitle(topics.get(position).getTitle()).setMessage(topics.get(position).getDescription())
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
