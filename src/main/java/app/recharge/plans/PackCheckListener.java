/*
 * Mirrors a checkbox's checked state into its DthPack's selected flag, firing on both user clicks
 * and setChecked calls made during binding.
 */
package app.recharge.plans;

import android.widget.CompoundButton;

public class PackCheckListener implements CompoundButton.OnCheckedChangeListener{
    public final DthPack pack;
    public PackCheckListener(DthPackAdapter dthPackAdapter, DthPack pack) {
        this.pack=pack;
    }



    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            pack.selected=true;
        }else {
            pack.selected=false;
        }
    }
}
