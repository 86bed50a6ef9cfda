/*
 * Lists contacts in raw_contact rows with name, number and a rounded photo, and opens a detail
 * screen on tap through ContactDetailClickListener. On each bind the texts are set first. They are
 * then colored and bolded where they match SearchToolbarActivity.text. Last, if the item has no
 * photo, one is looked up through ContactUtils and cached on the item. With showAll false only the
 * first four contacts show. The context field is shared with the click listener, which uses it to
 * start the detail activity.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.activities.SearchToolbarActivity;
import com.gallanix.callblocker.mobilenumberlocationtracker.custom_views.CircleImageView;

import app.blocklist.ContactUtils;
import app.data.model.ContactItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactAdapter extends RecyclerView.Adapter {

    public List<ContactItem> contacts = new ArrayList<>();
    public Context context;
    /**
     * When false, getItemCount caps the list at four rows.
     */
    public boolean showAll;

    public ContactAdapter(List<ContactItem> contacts, Context context, boolean showAll) {
        this.contacts = contacts;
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
        final ContactItem item = contacts.get(position);

        viewHolder.nameView.setText(item.name);
        viewHolder.cityView.setVisibility(View.VISIBLE);
        viewHolder.cityView.setText(item.number);

        // Highlighting runs after both texts are set because highlightMatches reads the view's
        // current text; with no search text the plain strings stay.
        if (!(SearchToolbarActivity.text == null || TextUtils.isEmpty(SearchToolbarActivity.text))) {

            highlightMatches(viewHolder.nameView, SearchToolbarActivity.text);
            highlightMatches(viewHolder.cityView, SearchToolbarActivity.text);
        }

        // The photo is fetched only while the item has none. Once found, it stays on the item and
        // later binds skip the lookup. A number with no photo is looked up again on every bind.
        if (item.photo == null) {
            long id = ContactUtils.getContactIdByNumber(item.number, context);
            if (Long.valueOf(id) != null) {
                item.photo = ContactUtils.getContactPhoto(context, id);
                contacts.get(position).photo = item.photo;
            }
        }

        // Both branches load through Glide at 100 by 100 pixels with 20 pixel rounded corners, so
        // real photos and the icn_profile placeholder match. Loading into the view also replaces
        // any request left from the row's earlier binding.
        if (item.photo != null) {

            RequestBuilder<Drawable> requestBuilder = Glide
                    .with(context)
                    .load(item.photo);

            RequestOptions options = new RequestOptions()
                    .override(100, 100)
                    .transform(new RoundedCorners(20));

            requestBuilder.apply(options);
            requestBuilder.into(viewHolder.profileView);

        } else {

            RequestBuilder<Drawable> requestBuilder = Glide
                    .with(context)
                    .load(context.getResources().getDrawable(R.drawable.icn_profile));

            RequestOptions options = new RequestOptions()
                    .override(100, 100)
                    .transform(new RoundedCorners(20));

            requestBuilder.apply(options);
            requestBuilder.into(viewHolder.profileView);
        }

        viewHolder.containerView.setOnClickListener(new ContactDetailClickListener(this, item));
    }

    @Override
    public int getItemCount() {

        // Example: 10 contacts with showAll false give 4 rows; 3 contacts give 3 either way.
        if (showAll)
            return contacts.size();

        else if (contacts.size() > 4)
            return 4;

        else
            return contacts.size();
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
     * Rebuilds the text as a fresh span, so earlier highlights are dropped, then marks every
     * non-overlapping, case-insensitive match in blue bold. Pattern.quote makes characters such as
     * + or ( match literally. Example: in "Anna Banana" the term "an" matches 0 to 2, 6 to 8 and 8
     * to 10.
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
