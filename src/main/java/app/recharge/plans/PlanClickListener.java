/*
 * Opens PlanReport for the clicked plan row. It passes the plan's amount, validity, brief and plan
 * name as string extras under the keys amt, validity, brief and pname.
 */
package app.recharge.plans;

import android.content.Intent;
import android.view.View;

import com.gallanix.callblocker.mobilenumberlocationtracker.recharge_plan.PlanReport;

public class PlanClickListener implements View.OnClickListener {
    public final PlanAdapter adapter;
    public final PlanAdapter.PlanViewHolder holder;

    public PlanClickListener(PlanAdapter planAdapter, PlanAdapter.PlanViewHolder holder) {
        this.adapter=planAdapter;
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent(adapter.context, PlanReport.class);
        // Position is read at click time, not bind time, so it follows the row's current place in
        // plans.
        intent.putExtra("amt",adapter.plans.get(holder.getAdapterPosition()).amount);
        intent.putExtra("validity",adapter.plans.get(holder.getAdapterPosition()).validity);
        intent.putExtra("brief",adapter.plans.get(holder.getAdapterPosition()).brief);
        intent.putExtra("pname",adapter.plans.get(holder.getAdapterPosition()).planName);
        adapter.context.startActivity(intent);
    }
}
