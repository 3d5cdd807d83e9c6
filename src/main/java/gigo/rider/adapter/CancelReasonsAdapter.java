/*
 * Binds a list of cancellation reasons into rows of text plus a radio button, and checks only the
 * row whose id equals selectedId. A tap on a row does not check anything itself; it hands the row
 * position to CancelReasonListener. The check mark moves only once notifyDatasChanged is called
 * with a new id, which rebinds every row.
 */
package gigo.rider.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gigo.rider.R;
import gigo.rider.models.CancelReasonModel;

import java.util.List;

public class CancelReasonsAdapter extends RecyclerView.Adapter<CancelReasonsAdapter.MyViewHolder> {

    private Context mContext;
    private List<CancelReasonModel> list;
    /**
     * Overwritten on every bind, so it holds whichever row was bound last, not the selected
     * reason.
     */
    private CancelReasonModel pojo;
    String selectedId;
    CancelReasonListener cancelReasonListener ;

    public CancelReasonsAdapter(Context context, List<CancelReasonModel> list, String selectedId,  CancelReasonListener cancelReasonListener) {
        this.list = list;
        mContext = context;
        this.selectedId=selectedId;
        this.cancelReasonListener=cancelReasonListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void notifyDatasChanged(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        pojo = list.get(position);
        holder.txtCancelReason.setText(pojo.getReason());

        // Removes any check-change listener before the setChecked calls below, so setting the
        // state on a recycled row fires no callback.
        holder.checkboxCancelReason.setOnCheckedChangeListener(null);

        // Compares by string, so selectedId must not be null. Every non-matching row is unchecked
        // explicitly, which clears a check left on a recycled view.
        if (selectedId.equals(pojo.getId())) {
            holder.checkboxCancelReason.setChecked(true);
        } else
            holder.checkboxCancelReason.setChecked(false);

        holder.lyParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound.
                cancelReasonListener.OnReasonClick(position);
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ly_cancel_reasons_item, parent, false);
        // Replaces the context given to the constructor with the parent's context.
        mContext = parent.getContext();
        return new MyViewHolder(itemView);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtCancelReason;
        RadioButton checkboxCancelReason;
        View lyParent;
        public View  viewForeground;

        MyViewHolder(View view) {
            super(view);
            lyParent = view.findViewById(R.id.lyParent);
            txtCancelReason = view.findViewById(R.id.txtCancelReason);
            checkboxCancelReason = view.findViewById(R.id.checkboxCancelReason);
            viewForeground = view.findViewById(R.id.view_foreground);

        }
    }
    public interface CancelReasonListener {
        void OnReasonClick(int position);
    }
}
