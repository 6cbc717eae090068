/*
 * Shows each SWProjectKeyDetails as a row of two TextViews, with the decoded key and value each
 * rendered as HTML into styled text. The list is stored as passed in and read by position both
 * when binding and when the row is long-pressed. A long press copies the row's value, passed
 * through SelneVioUtils.decodeHtmlText, to the clipboard and shows a toast only when the copy
 * succeeds.
 */
package app.zenvania.adapters;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.utils.ClipboardHelper;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.zenvania.models.responses.SWProjectKeyDetails;

import java.util.List;

public class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.DetailsViewHolder> {
    /**
     * Package-visible so the inner holder's long-click handler can read the same list by adapter
     * position.
     */
    List<SWProjectKeyDetails> details;
    private Context context;

    public DetailsAdapter(Context context, List<SWProjectKeyDetails> items) {
        this.context = context;
        this.details = items;
    }

    @Override
    public void onBindViewHolder(DetailsViewHolder holder, int position) {
        int pos = holder.getAdapterPosition();
        SWProjectKeyDetails item = details.get(pos);
        Spanned key = null;
        Spanned value = null;

        // The two-argument Html.fromHtml exists only from API 24 (N); older devices fall back to
        // the one-argument form, and FROM_HTML_MODE_LEGACY keeps the older parsing behaviour on
        // newer ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            key = Html.fromHtml(item.getDecodedKey(), Html.FROM_HTML_MODE_LEGACY);
            value = Html.fromHtml(item.getDecodedValue(), Html.FROM_HTML_MODE_LEGACY);
        } else {
            key = Html.fromHtml(item.getDecodedKey());
            value = Html.fromHtml(item.getDecodedValue());
        }

        // SPANNABLE keeps the spans produced by fromHtml so the HTML styling shows in the view.
        holder.descText.setText(key, TextView.BufferType.SPANNABLE);
        holder.valueText.setText(value, TextView.BufferType.SPANNABLE);
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public DetailsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new DetailsViewHolder(inflater.inflate(R.layout.grid_item_details, viewGroup, false));
    }

    class DetailsViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        TextView descText;
        TextView valueText;

        public DetailsViewHolder(View view) {
            super(view);
            descText = (TextView) view.findViewById(R.id.desc_tv);
            valueText = (TextView) view.findViewById(R.id.value_tv);
            // The whole row view, not a single child, receives the long press.
            view.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            int pos = getAdapterPosition();
            // NO_POSITION is reported while the row is being removed or the layout is pending, so
            // there is no item to copy.
            if (pos == RecyclerView.NO_POSITION) {
                return false;
            }
            SWProjectKeyDetails item = details.get(pos);
            Context ctx = v.getContext();

            if (ClipboardHelper.getInstance().copyToClipboard(ctx, SelneVioUtils.decodeHtmlText(item.getDecodedValue(), true))) {
                SelneVioUtils.showToastMessage(ctx, ctx.getString(com.valmeza.android.utils.R.string.COPY_CLIP_MESSAGE));
            }

            // Returning false leaves the long click unconsumed even after a copy, so the view's
            // other long-click handling can still run.
            return false;
        }
    }
}
