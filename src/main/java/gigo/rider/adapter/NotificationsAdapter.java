/*
 * Shows notifications as rows with a title and description, and lets the caller remove a row and
 * later put it back at the same index. removeItem and restoreItem edit the backing list in place
 * and notify only the affected position. RecyclerView then animates the change instead of
 * rebinding every row.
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

import gigo.rider.R;
import gigo.rider.models.PojoNotification;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.MyViewHolder> {

    private Context mContext;
    private List<PojoNotification> list;

    public NotificationsAdapter(Context context, List<PojoNotification> list) {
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
        holder.txtDescription.setText(pojo.getDescription());

        // Tapping a row has no effect.
        holder.lyParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ly_notification_item, parent, false);
        mContext = parent.getContext();
        return new MyViewHolder(itemView);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtDateTime, txtDescription;
        View lyParent;
        /**
         * Public so code outside the adapter can reach the row's background and foreground layers.
         * The date, the header image and these layers are looked up but not filled in
         * onBindViewHolder.
         */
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
     * The position must be in 0 to size - 1, or List.remove throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        list.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    /**
     * Accepts positions 0 to size. Removing index 2 and then calling this with the same item and 2
     * returns the list to its earlier order.
     */
    public void restoreItem(PojoNotification item, int position) {
        list.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }
}
