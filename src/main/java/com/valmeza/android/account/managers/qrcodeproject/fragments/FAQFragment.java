/*
 * Builds the help screen from two parallel arrays of string resource ids. The title is set first,
 * then each question and its answer become one two-line row of a ListView through a SimpleAdapter.
 */
package com.valmeza.android.account.managers.qrcodeproject.fragments;

import app.resources.StringResources;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.valmeza.android.mywork1610.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The registration help: the fourteen questions with their answers.
 */
public class FAQFragment extends Fragment {

    /**
     * ANSWERS[i] answers QUESTIONS[i]. The loop runs over QUESTIONS.length, so ANSWERS must be at
     * least as long or the lookup throws, and any entries past that length are ignored.
     */
    private static final int[] QUESTIONS = {StringResources.Q1_FAQ, StringResources.Q2_FAQ, StringResources.Q3_FAQ,
            StringResources.Q4_FAQ, StringResources.Q5_FAQ, StringResources.Q6_FAQ, StringResources.Q7_FAQ,
            StringResources.Q8_FAQ, StringResources.Q9_FAQ, StringResources.Q10_FAQ, StringResources.Q11_FAQ,
            StringResources.Q12_FAQ, StringResources.Q13_FAQ, StringResources.Q14_FAQ};
    private static final int[] ANSWERS = {StringResources.A1_FAQ, StringResources.A2_FAQ, StringResources.A3_FAQ,
            StringResources.A4_FAQ, StringResources.A5_FAQ, StringResources.A6_FAQ, StringResources.A7_FAQ,
            StringResources.A8_FAQ, StringResources.A9_FAQ, StringResources.A10_FAQ, StringResources.A11_FAQ,
            StringResources.A12_FAQ, StringResources.A13_FAQ, StringResources.A14_FAQ};

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here, because the fragment's container takes the returned view.
        View view = inflater.inflate(R.layout.fragment_faq, container, false);
        ((TextView) view.findViewById(R.id.faqTitle)).setText(getString(StringResources.FAQ));
        ArrayList<HashMap<String, String>> rows = new ArrayList<>(QUESTIONS.length);
        for (int i = 0; i < QUESTIONS.length; i++) {
            // The keys "q" and "a" are the from-keys given to the SimpleAdapter, which writes them
            // into text1 and text2 of simple_list_item_2, so renaming one needs the same change in
            // both places.
            HashMap<String, String> row = new HashMap<>(2);
            row.put("q", getString(QUESTIONS[i]));
            row.put("a", getString(ANSWERS[i]));
            rows.add(row);
        }
        ((ListView) view.findViewById(R.id.faqList)).setAdapter(new SimpleAdapter(requireContext(), rows,
                android.R.layout.simple_list_item_2, new String[]{"q", "a"}, new int[]{android.R.id.text1, android.R.id.text2}));
        return view;
    }
}
