/*
 * RecyclerView adapter that lists the user's languages and shows a tick on the row whose alpha
 * code equals selectedLanguageID. A row tap resolves the chosen language and passes it to
 * onUserLangSelected, which subclasses implement. Tapping an entry with language code "-1" hands
 * over the entry marked as base language instead.
 */
package app.ui.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.models.usersession.RSPUserLanguage;
import com.valmeza.android.mywork1610.R;

import java.util.ArrayList;

/**
 * Adapter for custom language picker
 */
public abstract class LanguagePickerAdapter extends RecyclerView.Adapter<LanguagePickerAdapter.LanguageViewHolder> {

    /**
     * The constructor keeps the caller's list reference; binding and clicks read it at the time
     * they run.
     */
    private ArrayList<RSPUserLanguage> userLangList;
    private Context context;
    /**
     * Must be non-null, since binding calls equals on it for every row.
     */
    private String selectedLanguageID;

    public LanguagePickerAdapter(Context context,
                                 ArrayList<RSPUserLanguage> userLangList,
                                 String selectedLanguageID) {
        this.selectedLanguageID = selectedLanguageID;
        this.context = context;
        this.userLangList = userLangList;
    }

    @Override
    public int getItemCount() {
        return this.userLangList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        RSPUserLanguage userLanguage = userLangList.get(position);
        holder.titleView.setText(userLanguage.getLangDisplayText());
        // Compares against the alpha code, not the language code that the click handler checks.
        boolean isTickVisible = selectedLanguageID.equals(userLanguage.getLangAlphaCode());
        holder.tickView.setVisibility(isTickVisible ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_form_menu, parent, false));
    }

    public abstract void onUserLangSelected(RSPUserLanguage rspUserLanguage);

    class LanguageViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView tickView;

        public LanguageViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tvTitle);
            tickView = view.findViewById(R.id.tick);
            // INVISIBLE hides the shared layout's expand toggle but keeps its space, so the row
            // alignment stays the same.
            view.findViewById(R.id.btn_expand_toggle).setVisibility(View.INVISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int parentPosition = getAdapterPosition();
                    // During layout changes the position can be NO_POSITION; the tap is ignored
                    // then instead of indexing the list with -1.
                    if (parentPosition == RecyclerView.NO_POSITION) return;
                    RSPUserLanguage userLanguage = userLangList.get(parentPosition);
                    if ("-1".equalsIgnoreCase(userLanguage.getLangCode())) { //Language code "-1": use the base language instead.
                        for (RSPUserLanguage lang : userLangList) { //find the base lang in the list.
                            // getBaseLang is null-checked before unboxing. The first entry with
                            // value 1 wins, and if none exists the "-1" entry itself is selected
                            // below.
                            if (lang.getBaseLang() != null && 1 == lang.getBaseLang()) {
                                onUserLangSelected(lang);
                                return;
                            }
                        }
                    }
                    onUserLangSelected(userLanguage);
                }
            });
        }
    }
}
