/*
 * Lists outstation cab types in a RecyclerView, showing each type's name, image and
 * currency-prefixed price, and forwards a tap on a row to the hosting OutStationActivity by
 * position. A thin divider separates rows and is hidden on the last one.
 */
package gigo.rider.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import gigo.rider.R;
import gigo.rider.activities.OutStationActivity;
import gigo.rider.helper.SharedHelper;
import gigo.rider.models.RentalService;

import java.util.ArrayList;

public class OutstationCabTypeAdapter extends RecyclerView.Adapter<OutstationCabTypeAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<RentalService> rentalCabData;

    public OutstationCabTypeAdapter(Activity activity, ArrayList<RentalService> rentalCabData) {
        this.activity = activity;
        this.rentalCabData = rentalCabData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_outstation_cab_type, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // The activity given to the constructor must be an OutStationActivity, because the click
        // handler casts it; any other activity fails with a ClassCastException on the first tap.
        final RentalService rentalService = rentalCabData.get(position);
        holder.lrContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((OutStationActivity) activity).onClickCabType(position);
            }
        });
        holder.txtCarType.setText(rentalService.getName());
        // Picasso's fit() waits until the image view has been measured and then scales the image
        // to its bounds.
        Picasso.get().load(rentalService.getImage()).fit().into(holder.imgCar);
        // The string stored under the "currency" key comes first, then one space, then the price,
        // so a price of 250 shows the stored currency followed by " 250".
        holder.txtPrice.setText(String.format("%s %s", SharedHelper.getKey(activity, "currency"), rentalService.getPrice()));

        // With three items, position 2 makes the size equal position + 1 and hides the divider;
        // the else branch turns it back on, which a recycled holder needs because it keeps the
        // visibility from its previous row.
        if (rentalCabData.size() == position + 1)
            holder.viewLine.setVisibility(View.GONE);
        else
            holder.viewLine.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return rentalCabData.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCar;
        TextView txtCarType,txtPrice;
        LinearLayout lrContainer;
        View viewLine;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgCar = itemView.findViewById(R.id.imgCar);
            txtCarType = itemView.findViewById(R.id.txtCarType);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            lrContainer = itemView.findViewById(R.id.lrContainer);
            viewLine = itemView.findViewById(R.id.viewLine);
        }
    }
}
