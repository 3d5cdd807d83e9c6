/*
 * Lists the referral options, with what each one earns. The view returned is an empty list, and
 * its adapter is set once the backend's array arrives and is parsed with Gson.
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
import gigo.rider.adapter.ReferralOptionsAdapter;
import gigo.rider.models.ReferralOptionModel;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The ways to refer and what each earns.
 */
public class EarnFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a RecyclerView, since it is cast and returned as the whole
        // view.
        final RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        MyApplication.getInstance().getList("/api/user/referral/options", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                ArrayList<ReferralOptionModel> options = new Gson().fromJson(response.toString(), new TypeToken<ArrayList<ReferralOptionModel>>() {
                }.getType());
                // The adapter takes the list's own context, which the view keeps even after the
                // callback returns.
                recyclerView.setAdapter(new ReferralOptionsAdapter(recyclerView.getContext(), options));
            }
        });
        return recyclerView;
    }
}
