/*
 * Shows promo-code notifications with a title, formatted date, description and optional header
 * image, and supports removing a row and restoring it at a given index. The header image URL is
 * AccessDetails.serviceurl followed by the notification's header path, loaded by Picasso and
 * scaled to fit the image view. removeItem and restoreItem change the backing list in place and
 * notify single positions, so RecyclerView animates each edit.
 */
package gigo.rider.adapter;

import android.content.Context;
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
import gigo.rider.models.AccessDetails;
import gigo.rider.models.PojoNotification;
import gigo.rider.utils.Utilities;

import java.util.List;

public class NotificationsPromocodesAdapter extends RecyclerView.Adapter<NotificationsPromocodesAdapter.MyViewHolder> {

    private Context mContext;
    private List<PojoNotification> list;

    public NotificationsPromocodesAdapter(Context context, List<PojoNotification> list) {
        this.list = list;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        PojoNotification pojo = list.get(position);
        holder.txtTitle.setText(pojo.getTitle());
        // The raw date is passed through Utilities.getUIDateTime before display.
        holder.txtDateTime.setText(Utilities.getUIDateTime(pojo.getDate()));
        holder.txtDescription.setText(pojo.getDescription());

        // Tapping a row has no effect.
        holder.lyParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // An empty header hides the image, so a recycled row does not keep the image of the
        // notification it showed before.
        if (!pojo.getHeader().isEmpty()) {
            holder.ivHeader.setVisibility(View.VISIBLE);
            // The URL is plain concatenation, so a header of "img/a.png" is appended straight
            // after serviceurl. fit() waits until the image view has its size, and both callbacks
            // do nothing. getHeader must not return null, since isEmpty is called on it.
            Picasso.get().load(AccessDetails.serviceurl+pojo.getHeader()).
                    fit().into(holder.ivHeader, new Callback() {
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
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ly_notification__promocode_item, parent, false);
        // Replaces the context given to the constructor with the parent's context.
        mContext = parent.getContext();
        return new MyViewHolder(itemView);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtDateTime, txtDescription;
        View lyParent;
        public RelativeLayout viewBackground, viewForeground;
        public ImageView ivHeader;

        MyViewHolder(View view) {
            super(view);

            lyParent = view.findViewById(R.id.lyParent);
            ivHeader = view.findViewById(R.id.ivHeader);
            txtDescription = view.findViewById(R.id.txtDescription);
            txtDateTime = view.findViewById(R.id.txtDateTime);
            txtTitle = view.findViewById(R.id.txtTitle);
            viewBackground = view.findViewById(R.id.view_background);
            viewForeground = view.findViewById(R.id.view_foreground);
        }
    }

    /**
     * The position must be in 0 to size - 1. notifyItemRemoved lets the row animate out and shifts
     * the later rows up.
     */
    public void removeItem(int position) {
        list.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    /**
     * Accepts positions 0 to size, so a row removed by removeItem can be put back at the index it
     * had.
     */
    public void restoreItem(PojoNotification item, int position) {
        list.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }
}
