/*
 * Binds each DthPack to a checkbox row and wires two listeners on every bind. PackCheckListener
 * keeps the pack's selected flag in step with the box. PackClickListener adjusts the shared
 * running total and selection lists on user clicks. Because totals change only on click, the
 * setChecked calls made while binding restore check state without touching the total.
 */
package app.recharge.plans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import java.util.ArrayList;

/**
 * Adapter for checkable DTH packs. Check state lives on each DthPack. The total and the selected
 * lists are static, so DTHReport reads them; DTHPlans sets them back at the start of each visit.
 */
public class DthPackAdapter extends RecyclerView.Adapter<DthPackAdapter.DthViewHolder> {

    public Context context;
    /**
     * Running pack total shared by all adapter instances; PackClickListener adds or subtracts each
     * clicked pack's price.
     */
    public static double totalValue = 153.4;
    /**
     * Raw lists of strings; an unchecked pack's text is removed by equality, one occurrence at a
     * time.
     */
    public static ArrayList selectedCasts = new ArrayList();
    public static ArrayList selectedChannels = new ArrayList();
    public static ArrayList selectedPrices = new ArrayList();



    public static class DthViewHolder extends RecyclerView.ViewHolder {
        public TextView castView,channelView,priceView;
        public CheckBox checkBox;

        public DthViewHolder(View view) {
            super(view);
            RelativeLayout dthcontainer = (RelativeLayout)view.findViewById(R.id.dthcontainer);
            castView = (TextView) view.findViewById(R.id.tvB_CAST);
            channelView = (TextView) view.findViewById(R.id.tv_CHANNEL);
            priceView = (TextView) view.findViewById(R.id.tvPRICE);
            checkBox = (CheckBox)view.findViewById(R.id.dthcheck);
        }


    }

    /**
     * Price parsed on the most recent click, whether the box was checked or unchecked.
     */
    public double selectedPrice = 0;
    public ArrayList<DthPack> packs = null;

    public DthPackAdapter(Context context, ArrayList<DthPack> packs) {
        this.context = context;
        this.packs = packs;

    }


    @Override
    public DthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.dth_list_contents, parent, false);

        return new DthViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final DthViewHolder holder, int position) {
        final DthPack pack = packs.get(position);

        holder.castView.setText(packs.get(position).getCast());
        holder.channelView.setText(packs.get(position).getChannel());
        holder.priceView.setText(packs.get(position).getPrice());
        // Detaching first keeps a recycled holder's old listener, which is tied to another pack,
        // from reacting while the row is being rebound.
        holder.checkBox.setOnCheckedChangeListener(null);
        //set the properties of holder
        holder.checkBox.setSelected(pack.selected);
        //set check listener over checkBox
        holder.checkBox.setOnCheckedChangeListener(new PackCheckListener( this,pack));
        // The new listener is already attached, so setChecked echoes pack.selected back into the
        // same pack, leaving it unchanged.
        holder.checkBox.setChecked(pack.selected);
        holder.checkBox.setChecked(packs.get(position).selected);
        // The tag records the bound position on the box for the click listener.
        holder.checkBox.setTag(Integer.valueOf(position));

        holder.checkBox.setOnClickListener(new PackClickListener(this,holder));



    }

    @Override
    public int getItemCount() {
        return packs.size();
    }

    public void setPacks(ArrayList<DthPack> packs) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter;
        // the pack objects themselves are shared.
        this.packs = new ArrayList<>();
        this.packs.addAll(packs);
        notifyDataSetChanged();
    }


}
