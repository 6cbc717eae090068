/*
 * Shows a field's parsed options in a Spinner, with a "please select" placeholder inserted at
 * position 0 under code "-1". The choice is mirrored into the shared static
 * TakeActionFragment.formDataMap: the option code goes under "Form_" plus the field id, and its
 * label goes under the same key plus "_Text". On bind, a saved code is looked up in the option
 * list and selected. Picking a real option writes both keys, while picking the placeholder removes
 * them. OptionAdapter renders each option's HTML-decoded label.
 */
package app.pulse.dropdown;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import app.pulse.takeaction.TakeActionFragment;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionForm;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionFormOption;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpinnerFormHolder extends FormViewHolder {

    private Spinner spinner;

    public SpinnerFormHolder(View itemView, FormManager.AttachmentActions attachmentActions) {
        super(itemView,attachmentActions);
        this.spinner = itemView.findViewById(R.id.form_spinner);
    }


    public String getSavedValue(HashMap<String, String> map, RSPPulseActionForm form) {
        // Returns null when the map is empty or lacks the field. An empty string is returned as
        // is, and the caller's isEmpty check ignores it.
        String savedValue = null;
        if (!SelneVioUtils.isMapEmpty(map)) {
            savedValue = map.get("Form_" + form.getFldId());
        }
        return savedValue;
    }



    @Override
    public void bind() {
        super.bind();
        // Inserting into a copy keeps the placeholder out of the list that parseActionFormOptions
        // returned.
        List<RSPPulseActionFormOption> options = new ArrayList<>(SelneVioUtils.parseActionFormOptions(form.getFldOptions()));
        RSPPulseActionFormOption defaultItem = new RSPPulseActionFormOption();
        Context context = spinner.getContext();
        defaultItem.setOptVal(context.getString(com.valmeza.android.utils.R.string.PLEASE_SELECT));
        defaultItem.setOptCd("-1");
        options.add(0,defaultItem);

        OptionAdapter adapter = new OptionAdapter(options);
        String selected = getSavedValue(TakeActionFragment.formDataMap, form);
        spinner.setAdapter(adapter);
        if(!TextUtils.isEmpty(selected)){
            // The lookup goes through RSPPulseActionFormOption.equals against an option built from
            // the saved code. With no match, the spinner stays on position 0, the placeholder.
            int i = options.indexOf(new RSPPulseActionFormOption(selected));
            if(i != -1) {
                spinner.setSelection(i);
            }
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the "please select" placeholder
                if (i != 0) {
                    // i indexes the same list the adapter shows, so the placeholder needs no
                    // offset.
                    RSPPulseActionFormOption item = options.get(i);
                    TakeActionFragment.formDataMap.put("Form_" + form.getFldId(), item.getOptCd());
                    TakeActionFragment.formDataMap.put("Form_" + form.getFldId() + "_Text", item.getOptVal());
                } else {
                    TakeActionFragment.formDataMap.remove("Form_" + form.getFldId());
                    TakeActionFragment.formDataMap.remove("Form_" + form.getFldId() + "_Text");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The saved code is looked up again through an option holding only its code. Requiring i
        // >= 1 keeps a stored "-1" from selecting the placeholder.
        String value = TakeActionFragment.formDataMap.get("Form_" + form.getFldId());
        if (!TextUtils.isEmpty(value)) {
            RSPPulseActionFormOption option = new RSPPulseActionFormOption();
            option.setOptCd(value);
            int i = options.indexOf(option);
            if (i >= 1) {
                spinner.setSelection(i);
            }
        }
    }


    private class OptionAdapter extends BaseAdapter implements SpinnerAdapter {

        private List<RSPPulseActionFormOption> options;

        OptionAdapter(List<RSPPulseActionFormOption> options)
        {
            this.options= options;
        }


        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int i) {
            return options.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * No drop-down view is overridden, so BaseAdapter reuses getView and the open list shows
         * the same rows.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // The cast requires the spinner's context to be an Activity; any other context
                // throws ClassCastException here.
                LayoutInflater inflater = ((Activity)parent.getContext()).getLayoutInflater();
                convertView = inflater.inflate(R.layout.list_item_spinner, parent, false);
                // The row's OptionViewHolder is kept as its tag, so a reused convertView skips
                // findViewById.
                convertView.setTag(new OptionViewHolder(convertView));
            }

            OptionViewHolder holder = (OptionViewHolder) convertView.getTag();
            RSPPulseActionFormOption option = options.get(i);

            holder.label.setText(StringUtils.INSTANCE.htmlDecoded(option.getOptVal()));
            holder.label.setTag(option.getOptCd());
            return convertView;
        }

        class OptionViewHolder {
            TextView label;

            public OptionViewHolder(View view) {
                label = view.findViewById(R.id.spinner_item);
            }
        }
    }

}
