/*
 * Renders car types as rows with a name, an ETA or unavailability message, an optional fare, and
 * paired on/off images. The row whose id equals selectedId gets the on image, bold text and a
 * green or red ETA. A tap vibrates and reports the row position through FilterByClickListener. The
 * highlighted row changes only when updateAndNotifyDataSetChanged supplies a new selectedId and
 * rebinds all rows, and each position slides in the first time it is bound past lastPosition.
 */
package gigo.rider.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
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
import gigo.rider.helper.SharedHelper;
import gigo.rider.models.PojoCarType;
import gigo.rider.utils.Utilities;

import java.util.ArrayList;

public class CarsListAdapter extends RecyclerView.Adapter<CarsListAdapter.MyViewHolder> {

    Context context;
    FilterByClickListener filterByClickListener;
    ArrayList<PojoCarType> listCarTypes;
    public String selectedId;
    /**
     * Highest position already given the slide-in animation; starting at -1 lets position 0
     * animate on its first bind.
     */
    public int lastPosition = -1;

    public CarsListAdapter(Context context, ArrayList<PojoCarType> listCarTypes, String selectedId, FilterByClickListener filterByClickListener) {
        this.context = context;
        this.listCarTypes = listCarTypes;
        this.selectedId = selectedId;
        this.filterByClickListener = filterByClickListener;
    }

    @Override
    public CarsListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_car_type, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtCarType.setText(listCarTypes.get(position).getName());

        //eta settings
        holder.imgCarTypeBg.setVisibility(View.GONE);
        // Resets the ETA color first because the view may be recycled. Unselected rows get grey
        // further down, and a selected row gets red or green just below.
        holder.txtETA.setTextColor(ContextCompat.getColor(context, R.color.black_text_color));
        // An available value of "0" shows the unavailable message, in red when selected. Any other
        // value shows the ETA, a space and the eta_min string, so an ETA of "5" reads as 5
        // followed by that string, in green when selected.
        if (listCarTypes.get(position).getAvailable().equals("0")) {
            holder.txtETA.setText(listCarTypes.get(position).getUnavailableMsg());
            if (selectedId.equals(listCarTypes.get(position).getId())) {
                holder.txtETA.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
            }
        } else {
            holder.txtETA.setText(listCarTypes.get(position).getEta() + " " + context.getResources().getString(R.string.eta_min));
            if (selectedId.equals(listCarTypes.get(position).getId())) {
                holder.txtETA.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
            }
        }

        //fare settings
        if (listCarTypes.get(position).getRideEstimate().getEstimated_fare() == null ||
                listCarTypes.get(position).getRideEstimate().getEstimated_fare().isEmpty() ||
                listCarTypes.get(position).getRideEstimate().getEstimated_fare().equals("0")) {
            // The fare is hidden when it is null, empty or "0". Otherwise the stored currency key
            // is prefixed with no space, so a currency of "$" and a fare of "12" show "$12".
            holder.txtFare.setVisibility(View.GONE);
        } else {
            holder.txtFare.setVisibility(View.VISIBLE);
            holder.txtFare.setText(SharedHelper.getKey(context, "currency") + listCarTypes.get(position).getRideEstimate().getEstimated_fare());
        }

        //image settings
        if (!listCarTypes.get(position).getImageUrlOff().isEmpty()) {
            // Each image loads only when its URL is non-empty. Both views are loaded, and the
            // visibility set below decides which one shows.
            Picasso.get().load(listCarTypes.get(position).getImageUrlOff()).into(holder.imgCarTypeOff);
        }
        if (!listCarTypes.get(position).getImageUrlOn().isEmpty()) {
            Picasso.get().load(listCarTypes.get(position).getImageUrlOn()).into(holder.imgCarType);
        }

        //text color settings
        if (selectedId.equals(listCarTypes.get(position).getId())) {
            holder.imgCarTypeOff.setVisibility(View.GONE);
            holder.imgCarType.setVisibility(View.VISIBLE);
            // The bold styles are built on txtCarType's current typeface, so ETA and fare take the
            // same base font as the name.
            holder.txtCarType.setTypeface(holder.txtCarType.getTypeface(), Typeface.BOLD);
            holder.txtETA.setTypeface(holder.txtCarType.getTypeface(), Typeface.BOLD);
            holder.txtFare.setTypeface(holder.txtCarType.getTypeface(), Typeface.BOLD);
            holder.txtCarType.setTextColor(ContextCompat.getColor(context, R.color.text_color_black));
            holder.txtFare.setTextColor(ContextCompat.getColor(context, R.color.text_color_black));
        } else {
            // Unselected rows show the off image and grey normal text for all three labels,
            // replacing any red or green ETA color set above.
            holder.imgCarTypeOff.setVisibility(View.VISIBLE);
            holder.imgCarType.setVisibility(View.GONE);
            holder.txtCarType.setTypeface(null, Typeface.NORMAL);
            holder.txtETA.setTypeface(null, Typeface.NORMAL);
            holder.txtFare.setTypeface(null, Typeface.NORMAL);
            holder.txtCarType.setTextColor(ContextCompat.getColor(context, R.color.colorGreyLight));
            holder.txtETA.setTextColor(ContextCompat.getColor(context, R.color.colorGreyLight));
            holder.txtFare.setTextColor(ContextCompat.getColor(context, R.color.colorGreyLight));
        }
        holder.rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap is ignored and the device does not vibrate.
                if (filterByClickListener != null) {
                    Utilities.vibrate(context);
                    filterByClickListener.onClick(position);
                }
            }
        });
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return listCarTypes.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtCarType, txtETA, txtFare;
        ImageView imgCarType, imgCarTypeOff, imgCarTypeBg;
        LinearLayout rlContainer;

        public MyViewHolder(View itemView) {
            super(itemView);

            txtCarType = itemView.findViewById(R.id.txt_car_type);
            txtETA = itemView.findViewById(R.id.txt_eta);
            txtFare = itemView.findViewById(R.id.txt_fare);
            imgCarType = itemView.findViewById(R.id.img_car_type);
            imgCarTypeOff = itemView.findViewById(R.id.img_car_type_off);
            imgCarTypeBg = itemView.findViewById(R.id.img_car_type_bg);
            rlContainer = itemView.findViewById(R.id.linear_car_type_container);

        }
    }

    public interface FilterByClickListener {
        void onClick(int position);
    }

    //update and refresh list
    public void updateAndNotifyDataSetChanged(ArrayList<PojoCarType> listCarTypes, String selectedId) {
        // Stores the passed list and id and rebinds every row so the selection styling moves.
        // lastPosition is kept, so rows already bound do not slide in again.
        this.listCarTypes = listCarTypes;
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    //item select animation
    private void setSelectedGone(View v) {
        // Hides the view, then slides it left by its own width over 20 ms.
        v.setVisibility(View.INVISIBLE);
        setImageHideAnimation(v);
    }

    //item select animation

    private void setHighlightAnimation(final View viewToAnimate, int position) {
        // Shows the view, slides it back to translationX 0 over 40 ms, and plays a 30 ms fade-in
        // starting from alpha 0.8.
        viewToAnimate.setVisibility(View.VISIBLE);

        moveImageShowAnimation(viewToAnimate);

        viewToAnimate.setAlpha(0.8f);
        final Animation animAlpha = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        animAlpha.setDuration(30);

        // The Handler uses the calling thread's looper and restores full alpha after the same 30
        // ms the fade lasts.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewToAnimate.setAlpha(1f);
            }
        }, animAlpha.getDuration());

        viewToAnimate.startAnimation(animAlpha);
    }

    private void moveImageShowAnimation(View v) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "translationX", 0);
        objectAnimator.setDuration(40);
        objectAnimator.start();
    }

    private void setImageHideAnimation(View v) {
        // Targets minus the view width; a view not yet laid out has width 0 and does not move.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "translationX", -v.getWidth());
        objectAnimator.setDuration(20);
        objectAnimator.start();
    }


    //for list item animation

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // Because lastPosition only grows, each position animates the first time it is reached
            // going down the list. Binding 0, 1 and 2 animates all three and leaves lastPosition
            // at 2, so scrolling back and rebinding 1 does not animate.
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }


    @Override
    public long getItemId(int position) {
        // Parses the car type id as a long; an id that is not a decimal number throws
        // NumberFormatException.
        return Long.parseLong(listCarTypes.get(position).getId());
    }

}
