/*
 * Lists referral options in a RecyclerView with a title, an earning amount and an optional header
 * image loaded from the service URL; tapping a row opens ReferAndEarnActivity, with a scene
 * transition where the platform supports one. The pojo field is shared state: each bind overwrites
 * it with the row being bound and reads it again for the header, so it holds whichever item was
 * last bound or clicked.
 */
package gigo.rider.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import gigo.rider.R;
import gigo.rider.activities.ReferAndEarnActivity;
import gigo.rider.models.AccessDetails;
import gigo.rider.models.ReferralOptionModel;

import java.util.List;

public class ReferralOptionsAdapter extends RecyclerView.Adapter<ReferralOptionsAdapter.MyViewHolder> {
    private List<ReferralOptionModel> list;
    private Context mContext;
    private ReferralOptionModel pojo;

    public ReferralOptionsAdapter(Context mContext, List<ReferralOptionModel> list) {
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * From Lollipop on, the scene transition needs an Activity, so mContext must be one;
     * onCreateViewHolder resets it to the RecyclerView's context, and the cast relies on that
     * context being the hosting activity.
     */
    private void makeSceneTrans(Intent refer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mContext.startActivity(refer, ActivityOptions.makeSceneTransitionAnimation((Activity) mContext).toBundle());
        } else {
            mContext.startActivity(refer);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        pojo = list.get(position);
        holder.txtTitle.setText(pojo.getTitle());
        // The label joins "Earn : ", the rs string resource, a space and the earning, so an
        // earning of 50 shows the resource text, a space and 50 after "Earn : ".
        holder.txtEarning.setText("Earn : " + mContext.getResources().getString(R.string.rs) + " " + pojo.getEarning());


        holder.lyParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so every row opens the same screen whichever
                // option was tapped.
                pojo = list.get(position);
                Intent refer = new Intent(mContext, ReferAndEarnActivity.class);
                makeSceneTrans(refer);

            }
        });


        // A non-empty header is a path appended to AccessDetails.serviceurl; an empty one hides
        // the image, and the explicit GONE keeps a recycled row from showing a previous header. A
        // null header throws here.
        if (pojo.getHeader().length() > 0) {
            holder.ivHeader.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(AccessDetails.serviceurl + pojo.getHeader())
                    .fit()
                    .into(holder.ivHeader, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
        } else {
            holder.ivHeader.setVisibility(View.GONE);
        }



    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ly_refreal_options_item, parent, false);
        mContext = parent.getContext();
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View lyParent;
        TextView txtEarning, txtTitle;
        public RelativeLayout viewForeground;
        ImageView ivHeader;

        MyViewHolder(View view) {
            super(view);
            lyParent = view.findViewById(R.id.lyParent);
            txtEarning = view.findViewById(R.id.txtEarning);
            txtTitle = view.findViewById(R.id.txtTitle);
            ivHeader = view.findViewById(R.id.ivHeader);
            viewForeground = view.findViewById(R.id.view_foreground);
        }
    }
}
