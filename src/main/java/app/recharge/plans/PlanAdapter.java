/*
 * Shows recharge plans as rows of amount, validity and brief text. The click listener is attached
 * once, when each holder is created. PlanClickListener looks up the holder's current adapter
 * position at click time, so a recycled row opens the plan it now shows.
 */
package app.recharge.plans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import java.util.ArrayList;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> {
    public Context context;
    public ArrayList<PlanItem> plans=null;

    public PlanAdapter(Context context, ArrayList<PlanItem> plans) {
        this.context=context;
        this.plans=plans;
    }
    public void setPlans(ArrayList<PlanItem> plans) {
        // Copies into a fresh list, so the caller's list can change afterwards without affecting
        // the rows; the adapter then redraws every row.
        this.plans = new ArrayList<>();
        this.plans.addAll(plans);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        // Binding only sets text; click handling stays on the holder's container, set in
        // onCreateViewHolder.
        holder.amountView.setText(plans.get(position).amount);
        holder.validityView.setText(plans.get(position).validity);
        holder.briefView.setText(plans.get(position).brief);

    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(context);
        View v=layoutInflater.inflate(R.layout.list_contents,viewGroup,false);
        PlanViewHolder planViewHolder=new PlanViewHolder(v);
        planViewHolder.container.setOnClickListener(new PlanClickListener(this,planViewHolder));
        return planViewHolder;
    }

    public static  class PlanViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView amountView,validityView,briefView;

        public PlanViewHolder(View itemView) {
            super(itemView);
            // The layout must provide the container id and the three plan text ids, or these
            // fields are null.
            container=(LinearLayout)itemView.findViewById(R.id.container);
            amountView=(TextView)itemView.findViewById(R.id.tvplanamount);
            validityView=(TextView)itemView.findViewById(R.id.tvplanvalidity);
            briefView=(TextView)itemView.findViewById(R.id.tvplanbrief);
        }



    }
}
