/*
 * Lists the promotions of the kind given to the constructor. The kind is kept in the fragment's
 * arguments, which survive when the system recreates the fragment through the no-argument
 * constructor. The view is an empty list until the backend's array arrives and fills its adapter.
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
import gigo.rider.adapter.NotificationsPromocodesAdapter;
import gigo.rider.models.PojoNotification;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The promotions of one kind ("gigo" or "other").
 */
public class PromotionsFragment extends Fragment {

    /**
     * Used when the system recreates the fragment, which restores the arguments saved by the other
     * constructor.
     */
    public PromotionsFragment() {
    }

    /**
     * The type goes into the arguments, not into a field, so it is still there after the fragment
     * is recreated.
     */
    public PromotionsFragment(String type) {
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The arguments are read here, so the fragment must first have been created through the
        // type constructor; the type is appended to the query as it is, without encoding.
        MyApplication.getInstance().getList("/api/user/promotions?type=" + getArguments().getString("type"), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                ArrayList<PojoNotification> promotions = new Gson().fromJson(response.toString(), new TypeToken<ArrayList<PojoNotification>>() {
                }.getType());
                recyclerView.setAdapter(new NotificationsPromocodesAdapter(recyclerView.getContext(), promotions));
            }
        });
        return recyclerView;
    }
}
