/*
 * Runs after a click has toggled a pack checkbox. It reads the row's text views to update
 * DthPackAdapter's shared total and selection lists, then shows the new total in a toast.
 */
package app.recharge.plans;

import android.view.View;
import android.widget.Toast;

public class PackClickListener implements View.OnClickListener {
    public final DthPackAdapter adapter;
    public final DthPackAdapter.DthViewHolder holder;

    public PackClickListener(DthPackAdapter dthPackAdapter, DthPackAdapter.DthViewHolder holder) {
        this.adapter=dthPackAdapter;
        this.holder=holder;
    }

    @Override
    public void onClick(View view) {

        Integer position = (Integer) holder.checkBox.getTag();

        // isChecked already holds the new state. Example: with a total of 153.4, checking a pack
        // whose price text is 100 gives 253.4, and unchecking it returns 153.4.
        if(holder.checkBox.isChecked()){
            // The price text must parse as a double, or Double.parseDouble throws
            // NumberFormatException.
            adapter.selectedPrice = Double.parseDouble(String.valueOf(holder.priceView.getText().toString()));
            adapter.totalValue += adapter.selectedPrice;
            Toast.makeText(adapter.context,"Pack Value :"+String.valueOf(adapter.totalValue),Toast.LENGTH_SHORT).show();
            adapter.selectedCasts.add(holder.castView.getText().toString());
            adapter.selectedChannels.add(holder.channelView.getText().toString());
            adapter.selectedPrices.add(holder.priceView.getText().toString());
        }else {
            adapter.selectedPrice = Double.parseDouble(String.valueOf(holder.priceView.getText().toString()));
            adapter.totalValue -=Double.parseDouble(String.valueOf(holder.priceView.getText().toString()));
            Toast.makeText(adapter.context,"Pack Value :\n"+String.valueOf(adapter.totalValue),Toast.LENGTH_SHORT).show();
            // Removes the first equal string, so if two checked packs share a cast, only one entry
            // goes.
            adapter.selectedCasts.remove(holder.castView.getText().toString());
            adapter.selectedChannels.remove(holder.channelView.getText().toString());
            adapter.selectedPrices.remove(holder.priceView.getText().toString());
        }

    }
}
