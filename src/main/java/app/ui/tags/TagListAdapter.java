/*
 * Shows tag strings in a RecyclerView, highlighting every match of a fixed search keyword in each
 * tag and passing tapped tags to a listener. onBindViewHolder routes each tag through
 * highlightMatches, and each holder's click handler reads the tag at its current adapter position
 * and hands it to the listener stored by setSelectListener.
 */
package app.ui.tags;

import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.TagViewHolder> {
    private List<String> tags;
    private String keyword;
    private TagSelectListener selectListener;
    public TagListAdapter(String keyword,List<String> tags){
        this.keyword=keyword;
        this.tags=tags;
    }

    // Highlights every case-insensitive occurrence of the keyword
    private void highlightMatches(TextView textView,String finalContent) {
        // An empty or null tag clears the text.
        if ((!TextUtils.isEmpty(finalContent))) {
            // Parsing the same HTML twice, to plain text for matching and to a Spannable for
            // styling, keeps match offsets aligned with span positions.
            String unformatedData = Html.fromHtml(finalContent).toString();
            Spannable spannable = (Spannable) Html.fromHtml(finalContent);
            // Pattern.quote makes every regex character in the keyword literal and (?i) ignores
            // case, so keyword a.b matches A.B but not axb; a null keyword becomes the text null.
            String searchString="(?i)" + Pattern.quote(String.valueOf(this.keyword));
            Pattern regPattern = Pattern.compile(searchString);
            Matcher matcher = regPattern.matcher(unformatedData);


            // Each match gets a highlight background and black text over the same range; for tag
            // Urgent urgent and keyword urg the spans cover 0 to 3 and 7 to 10.
            while (matcher.find()) {
                spannable.setSpan(new BackgroundColorSpan(ContextCompat.getColor(
                        textView.getContext(), R.color.text_highlight)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(Color.BLACK), matcher
                        .start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
        } else {
            textView.setText("");
        }
    }

    public void setSelectListener(TagSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onBindViewHolder(TagViewHolder viewHolder, int position) {
        int adpPosition=viewHolder.getAdapterPosition();
        String content=tags.get(adpPosition);
        highlightMatches(viewHolder.titleView,content);
    }

    @Override
    public int getItemCount() {
        return tags!=null?tags.size():0;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row layout's root must be an RSPTextView, since the view holder casts the whole
        // inflated view to it.
        return new TagViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(com.valmeza.android.mywork1610.R.layout.item_tag_list,viewGroup,false));
    }
    class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RSPTextView titleView;

        public TagViewHolder(View v) {
            super(v);
            titleView=(RSPTextView)v;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored without a listener or while the row has no adapter position.
            if(selectListener!=null && getAdapterPosition()!=RecyclerView.NO_POSITION)
                selectListener.onTagSelected(tags.get(getAdapterPosition()));
        }
    }

    public interface TagSelectListener{
        void onTagSelected(String tag);
    }
}
