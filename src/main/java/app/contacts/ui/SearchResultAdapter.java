/*
 * Lists ContactRecord search results in raw_contact rows with name, mobile number and a rounded
 * profile image, and opens SearchUserDetailActivity on tap through SearchUserClickListener. Each
 * bind sets the texts first, then highlights them against SearchToolbarActivity.text. It then
 * loads the image with Glide, either from a server path built from the record's image value or
 * from the profile_blue placeholder. With showAll false at most four rows show. Unlike
 * ContactAdapter, nothing is cached on the record, so each bind issues a new image request.
 */
package app.contacts.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.activities.SearchToolbarActivity;
import com.gallanix.callblocker.mobilenumberlocationtracker.custom_views.CircleImageView;

import app.data.model.ContactRecord;
import app.network.ServerAddress;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResultAdapter extends RecyclerView.Adapter {
    public List<ContactRecord> results = new ArrayList<>();
    public Context context;
    public boolean showAll;

    public SearchResultAdapter(List<ContactRecord> results, Context context, boolean showAll) {
        this.results = results;
        // Logs the result count at error level; a null list throws here.
        Log.e("ArrayList ", " Size : " + this.results.size());
        this.context = context;
        this.showAll = showAll;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        ContactRecord result = results.get(position);

        viewHolder.nameView.setText(result.getName());
        viewHolder.cityView.setVisibility(View.VISIBLE);
        viewHolder.cityView.setText(result.getMobileNumber());

        // Highlight after both texts are set, since highlightMatches works on the view's current
        // text.
        if (!(SearchToolbarActivity.text == null || TextUtils.isEmpty(SearchToolbarActivity.text))) {

            highlightMatches(viewHolder.nameView, SearchToolbarActivity.text);
            highlightMatches(viewHolder.cityView, SearchToolbarActivity.text);
        }

        // A null or empty image value selects the placeholder. Any other value is appended to a
        // fixed server path and passed through ServerAddress.of before Glide loads it. Both
        // branches use 100 by 100 pixels and 20 pixel rounded corners, and loading into the view
        // replaces a request left from the row's earlier binding.
        if (result.getProfileImage() != null && !(result.getProfileImage().equals(""))) {

            Log.e("IMAGE else", result.getName() + "*** " + result.getProfileImage());

            RequestBuilder<Drawable> requestBuilder = Glide
                    .with(context)
                    .load(ServerAddress.of("https://www.appserver.example/whoCaller/profile_img/" + result.getProfileImage()));

            RequestOptions options = new RequestOptions()
                    .override(100, 100)
                    .transform(new RoundedCorners(20));

            requestBuilder.apply(options);
            requestBuilder.into(viewHolder.profileView);

        } else {

            Log.e("IMAGE IF", result.getName() + "*** " + result.getProfileImage());

            RequestBuilder<Drawable> requestBuilder = Glide
                    .with(context)
                    .load(context.getResources().getDrawable(R.drawable.profile_blue));

            RequestOptions options = new RequestOptions()
                    .override(100, 100)
                    .transform(new RoundedCorners(20));

            requestBuilder.apply(options);
            requestBuilder.into(viewHolder.profileView);
        }

        // The listener captures the record bound now; it opens the detail screen only when that
        // record's image value is non-null.
        viewHolder.containerView.setOnClickListener(new SearchUserClickListener(this, result));
    }


    @Override
    public int getItemCount() {

        // Example: 7 results with showAll false give 4 rows; 2 results give 2.
        if (showAll)
            return results.size();

        else if (results.size() > 4)
            return 4;

        else
            return results.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout containerView;
        public TextView nameView;
        public TextView cityView;
        public CircleImageView profileView;

        public ViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.tv_name);
            cityView = view.findViewById(R.id.tv_city);
            profileView = view.findViewById(R.id.iv_profile);
            containerView = view.findViewById(R.id.ll_main);
        }
    }

    /**
     * Resets the view to its plain text, then colors and bolds each case-insensitive,
     * non-overlapping match. Pattern.quote makes a term like "+91" match literally rather than as
     * a regex. For "Extra Radio" and the term "ra", matches are 3 to 5 and 6 to 8.
     */
    public final void highlightMatches(TextView tv, String searchTerm) // Highlight Text Color.
    {
        Spannable span = new SpannableStringBuilder(tv.getText().toString());
        Pattern pattern = Pattern.compile(Pattern.quote(searchTerm), Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(tv.getText().toString());

        while (matcher.find()) {
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        tv.setText(span);
    }

}
