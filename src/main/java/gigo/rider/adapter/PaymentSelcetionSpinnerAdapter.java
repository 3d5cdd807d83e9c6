/*
 * Supplies PaymentMethod rows to a Spinner: getView builds the collapsed selection from
 * item_payment_method, and getDropDownView builds each entry of the open list from a separate
 * drop-down layout, both showing the method's icon and name. The list is handed to ArrayAdapter,
 * which serves getItem and the count.
 */
package gigo.rider.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gigo.rider.R;
import gigo.rider.models.PaymentMethod;

import java.util.List;

public class PaymentSelcetionSpinnerAdapter extends ArrayAdapter<PaymentMethod>{

    Context context;
    LayoutInflater flater;
    List<PaymentMethod>list;

    public PaymentSelcetionSpinnerAdapter(Context context, List<PaymentMethod> list) {

        super(context, R.layout.item_payment_method, list);
        this.context = context;

        flater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
    }

    /**
     * Reuses convertView when one is given and reads its cached viewHolder from the tag; only a
     * freshly inflated row looks its views up, so the tag and this layout must stay paired.
     */
    private View rowview(View convertView , int position){

        viewHolder holder ;
        PaymentMethod paymentMethod = getItem(position);
        View rowview = convertView;

        if (rowview==null) {

            holder = new viewHolder();
            flater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the root's layout attributes are not resolved
            // against the spinner.
            rowview = flater.inflate(R.layout.item_payment_method, null, false);

            holder.txtTitle =  rowview.findViewById(R.id.txt_payment_method);
            holder.imageView = rowview.findViewById(R.id.img_payment_method);
            rowview.setTag(holder);
        }else{
            holder = (viewHolder) rowview.getTag();
        }

        holder.imageView.setImageResource(paymentMethod.getDrawableId());
        holder.txtTitle.setText(paymentMethod.getName());


        return rowview;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down path keeps no holder and calls findViewById on every bind, recycled or
        // new.
        if(convertView==null){
            convertView = flater.inflate(R.layout.item_payment_method_drop_down_view,parent,false);
        }

        PaymentMethod item = getItem(position);
        TextView txtTitle = convertView.findViewById(R.id.txt_payment_method);
        txtTitle.setText(item.getName());
        ImageView imageView = convertView.findViewById(R.id.img_payment_method);
        imageView.setImageResource(item.getDrawableId());

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView , position);
    }

    private class viewHolder{
        TextView txtTitle;
        ImageView imageView;
    }
}
