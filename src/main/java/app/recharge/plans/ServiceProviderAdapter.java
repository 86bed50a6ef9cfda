/*
 * Lists service providers with a title, tagline and logo per row. Titles and taglines come from
 * the caller, and logos come from a fixed drawable array matched by position. The first row's logo
 * and texts run the blink animation each time that row is bound.
 */
package app.recharge.plans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

public class ServiceProviderAdapter extends RecyclerView.Adapter<ServiceProviderAdapter.ServiceViewHolder> {
    public Context context;
    public String[] titles;
    public String[] taglines;
    /**
     * Logo order must follow title order. getItemCount uses titles.length, so titles may hold at
     * most eight entries and taglines at least as many as titles, or binding throws
     * ArrayIndexOutOfBoundsException.
     */
    public final Integer[] logos={R.drawable.dthlogo,R.drawable.airtel,R.drawable.jio,R.drawable.vadafone,R.drawable.idealogo,R.drawable.bsnl,R.drawable.aircel,R.drawable.mtnl};

    public ServiceProviderAdapter(Context context, String[] titles, String[] taglines) {
        this.context=context;
        this.titles=titles;
        this.taglines=taglines;
    }



    @Override
    public int getItemCount() {
        return titles.length;
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder,final int position) {
        holder.titleView.setText(titles[position]);
        holder.taglineView.setText(taglines[position]);
        holder.logoView.setImageResource(logos[position]);

        //Create Animation
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.blink);
        if(position==0) {
            holder.logoView.startAnimation(animation);
            holder.titleView.startAnimation(animation);
            holder.taglineView.startAnimation(animation);
        }



    }



    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the parent's context rather than the stored one.
        LayoutInflater layoutInflater=LayoutInflater.from(viewGroup.getContext());
        View v=layoutInflater.inflate(R.layout.front_list_view,viewGroup,false);
        return  new ServiceViewHolder(v);

    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoView;
        public TextView titleView, taglineView;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            logoView=(ImageView)itemView.findViewById(R.id.imgID);

            titleView=(TextView)itemView.findViewById(R.id.tvServiceProviderTitle);
            taglineView=(TextView)itemView.findViewById(R.id.tvTagLine);


        }

    }
}
