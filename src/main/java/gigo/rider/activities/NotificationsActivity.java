/*
 * Loads the list through MyApplication.getList, maps it with Gson into notifications and builds
 * the adapter over that list. An ItemTouchHelper turns a left or right swipe into remove, which
 * takes the item out through the adapter and offers a snackbar whose Undo puts the same object
 * back at the same position. Removal only changes the list on screen; no request is sent.
 */
package gigo.rider.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gigo.rider.MyApplication;
import gigo.rider.R;
import gigo.rider.adapter.NotificationsAdapter;
import gigo.rider.models.PojoNotification;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The rider's notifications; a swipe removes one, and the snackbar's Undo puts it back.
 */
public class NotificationsActivity extends AppCompatActivity {
    /**
     * Replaced by the response and passed to the adapter; remove reads the swiped item from here
     * by its position.
     */
    ArrayList<PojoNotification> notifications = new ArrayList<>();
    NotificationsAdapter adapter;
    RecyclerView recyclerView;
    /** The last removal's snackbar. The manager holds one queued behind another weakly, so it is kept here. */
    Snackbar undo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.txtTitle)).setText("Notifications");
        findViewById(R.id.backArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Drag directions are 0, so rows can only be swiped, and onMove never reorders them.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // The position is read when the swipe completes, so it matches the row's current
                // place in the adapter.
                remove(viewHolder.getAdapterPosition());
            }
        }).attachToRecyclerView(recyclerView);
        MyApplication.getInstance().getList("/api/user/notifications", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                notifications = new Gson().fromJson(response.toString(), new TypeToken<ArrayList<PojoNotification>>() {
                }.getType());
                adapter = new NotificationsAdapter(NotificationsActivity.this, notifications);
                recyclerView.setAdapter(adapter);
            }
        });
    }

    void remove(final int position) {
        // Read before removeItem so the object is still at hand for the snackbar text and for
        // Undo.
        final PojoNotification removed = notifications.get(position);
        adapter.removeItem(position);
        undo = Snackbar.make(recyclerView, removed.getTitle() + " removed", Snackbar.LENGTH_LONG).setAction("UNDO", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the same object back at the index it was swiped from, then scrolls there so
                // the restored row is in view.
                adapter.restoreItem(removed, position);
                recyclerView.scrollToPosition(position);
            }
        });
        undo.show();
    }
}
