/*
 * Shows the selectable trip types as RecyclerView rows, styling the one whose id matches
 * selectedId as active and the rest as inactive, and reports taps by position through
 * FilterByClickListener. A tap does not change selectedId; the owner moves the selection by
 * calling notifyDatasChanged with the new id, which rebinds every row.
 */
package gigo.rider.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import gigo.rider.R;
import gigo.rider.models.PojoTripType;

import java.util.ArrayList;

public class ServiceTypesAdapter extends RecyclerView.Adapter<ServiceTypesAdapter.MyViewHolder> {
    Context context;
    String selectedId;
    ArrayList<PojoTripType> listCarTypes;
    FilterByClickListener filterByClickListener;
    /**
     * Highest position animated so far; it starts at -1 so row 0 animates on its first bind.
     */
    int lastPosition = -1;

    public ServiceTypesAdapter(Context context, ArrayList<PojoTripType> listCarTypes, String selectedId, FilterByClickListener filterByClickListener) {
        this.context = context;
        this.listCarTypes = listCarTypes;
        this.selectedId = selectedId;
        this.filterByClickListener = filterByClickListener;
    }

    /**
     * Rows animate only the first time a position larger than any before is bound: binding 0, 1
     * and 2 slides each one in, but scrolling back to 1 later does not, and lastPosition is never
     * reset, so notifyDatasChanged does not replay the animation.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * The unselected branch of onBindViewHolder undoes each of these settings, which recycled
     * holders need.
     */
    private void setSelected(final MyViewHolder holder, ArrayList<PojoTripType> trips, int position) {

        holder.imgCarTypeOff.setVisibility(View.GONE);
        holder.imgCarType.setVisibility(View.VISIBLE);
        holder.txtCarType.setTypeface(holder.txtCarType.getTypeface(), Typeface.BOLD);
        holder.txtCarType.setTextColor(ContextCompat.getColor(context, R.color.text_color_black));

    }

    @Override
    public int getItemCount() {
        return listCarTypes.size();
    }

    public void notifyDatasChanged(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.txtCarType.setText(listCarTypes.get(position).getName());
        holder.imgCarTypeBg.setVisibility(View.GONE);

        // Both the off and on images load when their URLs are non-empty; the visibility set below
        // decides which one shows.
        if (!listCarTypes.get(position).getImageUrlOff().isEmpty())
            Picasso.get().load(listCarTypes.get(position).getImageUrlOff()).into(holder.imgCarTypeOff);

        if (!listCarTypes.get(position).getImageUrlOn().isEmpty())
            Picasso.get().load(listCarTypes.get(position).getImageUrlOn()).into(holder.imgCarType);

        // selectedId must be non-null, since equals is called on it; a row counts as selected only
        // when its id matches exactly.
        if (selectedId.equals(listCarTypes.get(position).getId())) {
            setSelected(holder, listCarTypes, position);
        } else {
            holder.imgCarTypeOff.setVisibility(View.VISIBLE);
            holder.imgCarType.setVisibility(View.GONE);
            holder.txtCarType.setText(listCarTypes.get(position).getName());
            // A null typeface with NORMAL falls back to the default typeface, which clears any
            // bold left from when this holder showed the selected row.
            holder.txtCarType.setTypeface(null, Typeface.NORMAL);
            holder.txtCarType.setTextColor(ContextCompat.getColor(context, R.color.colorGreyLight));
        }

        holder.rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may be null, in which case taps are ignored; otherwise it receives
                // the position this holder was bound to.
                if (filterByClickListener != null)
                    filterByClickListener.onClick(position);
            }
        });

        setAnimation(holder.itemView, position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_trip_type, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtCarType;
        ImageView imgCarType;
        ImageView imgCarTypeOff;
        ImageView imgCarTypeBg;
        LinearLayout rlContainer;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtCarType = itemView.findViewById(R.id.txt_trip_type);
            imgCarType = itemView.findViewById(R.id.img_trip_type);
            imgCarTypeOff = itemView.findViewById(R.id.img_trip_type_off);
            imgCarTypeBg = itemView.findViewById(R.id.img_trip_type_bg);
            rlContainer = itemView.findViewById(R.id.linear_trip_type_container);
        }
    }

    /**
     * Implemented by the owner to receive the tapped row's position.
     */
    public interface FilterByClickListener {
        void onClick(int position);
    }
}
