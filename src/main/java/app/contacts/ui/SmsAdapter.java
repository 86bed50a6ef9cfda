/*
 * Lists SMS messages from ContactPhoto items in raw_sms rows with the sender's name, the message
 * body and a rounded picture. On an item's first bind, the sender name comes from the contacts
 * phone lookup and is cached on the item. If the item has no photo, one is fetched through
 * ContactUtils. After all text is set, the name and body are highlighted against
 * SearchToolbarActivity.text. Tapping a row does nothing, and with showAll false at most four rows
 * show.
 */
package app.contacts.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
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

import app.blocklist.ContactUtils;
import app.data.model.ContactPhoto;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsAdapter  extends RecyclerView.Adapter {
    public List<ContactPhoto> messages = new ArrayList<>();
    public Context context;
    public boolean showAll;


    public SmsAdapter(List<ContactPhoto> messages, Context context, boolean showAll) {
        this.messages = messages;
        Log.e("ArrayList ", " Size : " + this.messages.size());
        this.context = context;
        this.showAll = showAll;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_sms, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        ContactPhoto item = messages.get(position);

        // Resolve the sender's contact name once and cache it on the item
        if (item.senderName == null) {

            // The address is encoded into the lookup URI path, e.g. "+1 555" becomes "%2B1%20555".
            Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(item.address));
            // The lookup URI already filters by the encoded address, and the number=? selection
            // also passes the raw address. Only the display name column is requested.
            Cursor cursor = context.getContentResolver().query(lookupUri,
                    new String[]{ContactsContract.Data.DISPLAY_NAME}, "number=?", new String[]{item.address}, null);
            // Falls back to the raw address when no contact matches. This makes senderName non-null
            // after the block, so the query runs only once per item.
            String name = item.address;

            // An empty cursor keeps the address as the name; when several contacts match, the
            // first row's display name wins.
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();
                int index = cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
                name = cursor.getString(index);
            }
            item.senderName = name;
            // The cursor is closed once read, so no query stays open after the first bind.
            cursor.close();
        }

        if (item.senderName.equals(null))
            viewHolder.nameView.setText(item.address);
        else
            viewHolder.nameView.setText(item.senderName);

        // A photo is fetched only when the item has none and its number maps to a nonzero contact
        // id; an id of 0 skips the fetch and the pic placeholder shows. The fetched bitmap is
        // stored through setPhoto so later binds reuse it.
        if (item.photo == null){

            long id = ContactUtils.getContactIdByNumber(item.address, context);
            if (Long.valueOf(id) != null && id != 0) {

                Bitmap bmp = ContactUtils.getContactPhoto(context, id);
                item.setPhoto(bmp);
                messages.get(position).setPhoto(bmp);
            }
        }

        // Glide loads the cached bitmap or the pic drawable at 100 by 100 pixels with 20 pixel
        // rounded corners; loading into the view also replaces a request left from the row's
        // earlier binding.
        if (item.photo != null) {

            RequestBuilder<Drawable> requestBuilder = Glide
                    .with(context)
                    .load(item.photo);

            RequestOptions options = new RequestOptions()
                    .override(100, 100)
                    .transform(new RoundedCorners(20));

            requestBuilder.apply(options);
            requestBuilder.into(viewHolder.pictureView);

        } else {

            RequestBuilder<Drawable> requestBuilder = Glide
                    .with(context)
                    .load(context.getResources().getDrawable(R.drawable.pic));

            RequestOptions options = new RequestOptions()
                    .override(100, 100)
                    .transform(new RoundedCorners(20));

            requestBuilder.apply(options);
            requestBuilder.into(viewHolder.pictureView);
        }

        // The message body shows under the title.
        viewHolder.messageView.setText(item.body);
        // Setting a listener makes the row clickable, though a tap triggers nothing.
        viewHolder.containerView.setOnClickListener(new NoOpClickListener(this));

        // This runs last because highlightMatches reads each view's current text; here the body,
        // not a number, is highlighted along with the name.
        if (!(SearchToolbarActivity.text == null || TextUtils.isEmpty(SearchToolbarActivity.text))) {

            highlightMatches(viewHolder.nameView, SearchToolbarActivity.text);
            highlightMatches(viewHolder.messageView, SearchToolbarActivity.text);
        }
    }



    /**
     * Turns the view's plain text into a span and marks each quoted, case-insensitive match blue
     * and bold. Matches do not overlap, so "aa" in "aaa" is marked once, from 0 to 2.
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

    @Override
    public int getItemCount() {

        // Example: 12 messages with showAll false show 4 rows; showAll true shows all 12.
        if (showAll)
            return messages.size();

        else if (messages.size() > 4)
            return 4;

        else
            return messages.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout containerView;
        public TextView nameView;
        public TextView messageView;
        public CircleImageView pictureView;

        public ViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.tv_name);
            messageView = view.findViewById(R.id.tv_msg);
            pictureView = view.findViewById(R.id.civ_pic);
            containerView = view.findViewById(R.id.ll_main);
        }
    }
}
