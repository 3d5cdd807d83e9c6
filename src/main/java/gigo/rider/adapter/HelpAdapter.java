/*
 * Lists help topics by title and passes the tapped row's position to OnclickListener, leaving the
 * caller to look up the HelpModel.
 */
package gigo.rider.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gigo.rider.R;
import gigo.rider.models.HelpModel;

import java.util.ArrayList;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.MyViewHolder> {
    private ArrayList<HelpModel> helpModels;
    private Activity activity;
    OnclickListener onclickListener;

    public HelpAdapter(Activity activity, ArrayList<HelpModel> helpModels, OnclickListener onclickListener ) {
        this.activity = activity;
        this.helpModels = helpModels;
        this.onclickListener=onclickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent for layout parameters but without attaching, as RecyclerView
        // attaches the row itself.
        View view =  LayoutInflater.from(activity).inflate(R.layout.ly_help_item,parent, false);
        return  new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return helpModels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Only the title is bound; no other field of the model is shown in the row.
        HelpModel helpModel = helpModels.get(position);
        holder.txtTitle.setText(helpModel.getTitle());

        holder.lyParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener makes taps do nothing; otherwise the position captured at bind
                // time is reported.
                if (onclickListener!= null){
                    onclickListener.onClick(position);
                }
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView txtTitle;
        RelativeLayout lyParent;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            // Both views must exist in ly_help_item, or the setText and setOnClickListener calls
            // in onBindViewHolder fail with a NullPointerException.
            txtTitle = itemView.findViewById(R.id.txtTitle);
            lyParent = itemView.findViewById(R.id.lyParent);

        }
    }
    public interface OnclickListener {
        public void onClick (int position);
    }
}
