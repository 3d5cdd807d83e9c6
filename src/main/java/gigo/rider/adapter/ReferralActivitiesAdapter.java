/*
 * Shows referral activity entries in a RecyclerView, each with a title, a description and a
 * display-formatted date. Rows only display data: the adapter sets no click handling and reads the
 * supplied list by index.
 */
package gigo.rider.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gigo.rider.R;
import gigo.rider.models.ReferralActivityModel;
import gigo.rider.utils.Utilities;

import java.util.Date;
import java.util.List;

public class ReferralActivitiesAdapter extends RecyclerView.Adapter<ReferralActivitiesAdapter.MyViewHolder> {
    /**
     * Held by reference; getItemCount and onBindViewHolder read it directly, so the owner must
     * notify the adapter after changing it.
     */
    private List<ReferralActivityModel> list;
    private Context mContext;

    public ReferralActivitiesAdapter(Context mContext, List<ReferralActivityModel> list) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ReferralActivityModel pojoOfferPromoCode = list.get(position);
        holder.txtTitle.setText(pojoOfferPromoCode.getTitle());
        holder.txtDescription.setText(pojoOfferPromoCode.getDescription());
        // The model's date string is parsed to a Date and then formatted for display, both through
        // Utilities, so the row never shows the raw string.
        Date date = Utilities.getDateFromString(pojoOfferPromoCode.getDateTime());
        holder.txtDateTime.setText(Utilities.getUIDate(date));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ly_refreal_activities_item, parent, false);
        // Overwrites the constructor's context with the RecyclerView's context each time a row is
        // inflated.
        mContext = parent.getContext();
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View lyParent;
        TextView txtDescription, txtDateTime, txtTitle;

        MyViewHolder(View view) {
            super(view);

            lyParent = view.findViewById(R.id.lyParent);
            txtDescription = view.findViewById(R.id.txtDescription);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtDateTime = view.findViewById(R.id.txtDateTime);

        }
    }


}
