/*
 * Shows offer promo codes as RecyclerView rows, each with its code, display-formatted expiry date,
 * description and quantity, and hands the tapped row's position back through an ItemClickListener.
 * The adapter reads the owner's list by index on every bind and keeps no copy of it, so the owner
 * must call a notify method after changing the list for rows to update.
 */
package gigo.rider.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gigo.rider.R;
import gigo.rider.models.PojoOfferPromoCode;
import gigo.rider.utils.ItemClickListener;
import gigo.rider.utils.Utilities;

import java.util.Date;
import java.util.List;

public class OfferPromocodesAdapter extends RecyclerView.Adapter<OfferPromocodesAdapter.MyViewHolder> {
    ItemClickListener onClickListener;
    private List<PojoOfferPromoCode> list;
    private Context mContext;

    public OfferPromocodesAdapter(Context mContext, List<PojoOfferPromoCode> list, ItemClickListener onClickListener) {
        this.list = list;
        this.mContext = mContext;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The expiration string is parsed to a Date and formatted again through Utilities, so the
        // row shows the display format and not the raw server value.
        PojoOfferPromoCode pojoOfferPromoCode = list.get(position);
        holder.txtTitle.setText(pojoOfferPromoCode.getPromoCode());
        Date date = Utilities.getDateFromString(pojoOfferPromoCode.getExpiration());
        holder.txtDateTime.setText("Expires : " + Utilities.getUIDate(date));
        holder.txtDescription.setText(pojoOfferPromoCode.getDescription());
        holder.txtQuantity.setText("Qty : " + pojoOfferPromoCode.getQuantity());

        // Only the apply label takes clicks; it reports the adapter position captured when this
        // row was bound, and the owner looks the promo code up in its own list by that index.
        holder.txtApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ly_offer__promocode_item, parent, false);
        // The stored context is replaced with the RecyclerView's context each time a row is
        // inflated, so after the first row it no longer refers to the one passed to the
        // constructor.
        mContext = parent.getContext();
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View lyParent;
        TextView txtQuantity, txtDescription, txtDateTime, txtTitle, txtApply;
        public RelativeLayout viewBackground, viewForeground;

        MyViewHolder(View view) {
            super(view);
            lyParent = view.findViewById(R.id.lyParent);
            txtQuantity = view.findViewById(R.id.txtQuantity);
            txtDescription = view.findViewById(R.id.txtDescription);
            txtDateTime = view.findViewById(R.id.txtDateTime);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtApply = view.findViewById(R.id.txtApply);
            viewBackground = view.findViewById(R.id.view_background);
            viewForeground = view.findViewById(R.id.view_foreground);

        }
    }

}
