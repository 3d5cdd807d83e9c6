/*
 * Lists what the rider's referrals have brought. The view is an empty list until the backend's
 * array arrives and is parsed with Gson into the adapter.
 */
package gigo.rider.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gigo.rider.MyApplication;
import gigo.rider.R;
import gigo.rider.adapter.ReferralActivitiesAdapter;
import gigo.rider.models.ReferralActivityModel;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * What the rider's referrals have brought.
 */
public class ReferralActivitiesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a RecyclerView, since it is cast and returned as the whole
        // view.
        final RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        MyApplication.getInstance().getList("/api/user/referral/activities", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                ArrayList<ReferralActivityModel> activities = new Gson().fromJson(response.toString(), new TypeToken<ArrayList<ReferralActivityModel>>() {
                }.getType());
                // Each response replaces the adapter as a whole, using the list's own context.
                recyclerView.setAdapter(new ReferralActivitiesAdapter(recyclerView.getContext(), activities));
            }
        });
        return recyclerView;
    }
}
