/*
 * Shows a list of label/value text entries as rows whose two fields may contain HTML, rendering
 * both through Html.fromHtml. Binding fills gaps in the entries themselves: an empty value becomes
 * "-", and a recipient-category row with no label gets a localized label. A long press on a row
 * copies that row's value, with its HTML decoded, to the clipboard and shows a toast when the copy
 * succeeds.
 */
package app.solberio;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.drawer.TextEntry;

import com.valmeza.android.selnevio.utils.ClipboardHelper;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;

import java.util.ArrayList;

public class FeedDetailsAdapter extends RecyclerView.Adapter<FeedDetailsAdapter.FeedDetailViewHolder> {

  private Context context;
  /**
   * The list the caller passed in, not a copy; binding writes default values back into its
   * entries.
   */
  ArrayList<TextEntry> details;

  public FeedDetailsAdapter(Context context, ArrayList<TextEntry> details) {
    this.context = context;
    this.details = details;
  }

  @Override
  public int getItemCount() {
    return details.size();
  }

  @Override
  public FeedDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new FeedDetailViewHolder(LayoutInflater.from(context).
        inflate(com.valmeza.android.mywork1610.R.layout.grid_item_details, parent, false));
  }

  @Override
  public void onBindViewHolder(FeedDetailViewHolder holder, int position) {
    // Indexes details by the holder's current adapter position rather than by the position
    // argument.
    int p = holder.getAdapterPosition();

    TextEntry t = details.get(p);

    // The "-" is stored into the entry, so later binds and the long-press copy see "-" instead of
    // an empty value.
    if (TextUtils.isEmpty(t.subtitle)) {
      t.subtitle = "-";
    }

    if ("RECIPIENT_CATEGORY".equalsIgnoreCase(t.key) && TextUtils.isEmpty(t.title)) {
      t.title = context.getString(R.string.RECIPIENT_CATEGORY);
    }

    Spanned spannedTitle;
    Spanned spannedDetails;
    //format html if any
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // FROM_HTML_MODE_LEGACY exists from API 24 (N); older releases fall back to the one-argument
      // fromHtml.
      spannedTitle = Html.fromHtml(t.title, Html.FROM_HTML_MODE_LEGACY);
      spannedDetails = Html.fromHtml(t.subtitle, Html.FROM_HTML_MODE_LEGACY);
    } else {
      spannedTitle = Html.fromHtml(t.title);
      spannedDetails = Html.fromHtml(t.subtitle);
    }

    holder.descText.setText(spannedTitle, TextView.BufferType.SPANNABLE);
    holder.valueText.setText(spannedDetails, TextView.BufferType.SPANNABLE);
  }

  class FeedDetailViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

    TextView descText, valueText;

    public FeedDetailViewHolder(View itemView) {
      super(itemView);

      descText = itemView.findViewById(com.valmeza.android.mywork1610.R.id.desc_tv);
      valueText = itemView.findViewById(com.valmeza.android.mywork1610.R.id.value_tv);

      itemView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
      // A holder that is being removed or has not been laid out reports NO_POSITION, which cannot
      // index the list.
      if (getAdapterPosition() == RecyclerView.NO_POSITION) return false;
      TextEntry t = details.get(getAdapterPosition());
      Context context = v.getContext();
      if (ClipboardHelper.getInstance().copyToClipboard(context, SelneVioUtils.decodeHtmlText(t.subtitle, true))) {
        SelneVioUtils.showToastMessage(context, context.getString(R.string.COPY_CLIP_MESSAGE));
      }

      // Returning false leaves the long click unconsumed, whether or not the copy worked.
      return false;
    }
  }
}
