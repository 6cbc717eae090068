/*
 * Lets the user pick an ad hoc frequency or end-after settings, and records the choices in the
 * shared ZenvaNiaDraft singleton. onCreate reads the TYPE extra: "FREQ" builds a row of chips from
 * the options in the WorkDefinitionHolder definition, and anything else hides the row and shows
 * the end-after fragment. Each chip carries its RSPNameValuePair as its tag. Marking a chip
 * selected also swaps the matching options fragment into fragmentContainer, so the chip styling
 * and the fragment choice always change together. The Done button and back both exit with
 * RESULT_OK, so callers read the outcome from the draft.
 */
package com.valmeza.android.components.activities;

import app.zenvania.unitselect.DailyOptionsFragment;
import app.zenvania.unitselect.EndAfterOptionsFragment;
import app.zenvania.unitselect.MonthlyOptionsFragment;
import app.zenvania.unitselect.WeeklyOptionsFragment;
import app.zenvania.unitselect.YearlyOptionsFragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.flexbox.FlexboxLayout;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;
import com.valmeza.android.selnevio.project.zenvania.models.WorkDefinition;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaDraft;
import com.valmeza.android.selnevio.project.zenvania.models.WorkDefinitionHolder;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;

import java.util.List;

/**
 * Shows either the frequency chips (TYPE "FREQ") or the end-after options. Choices are written
 * straight into the ZenvaNiaDraft singleton, and nothing is returned in the intent.
 */
public class AdHocFrequencyOptionsActivity extends RflxActivity implements View.OnClickListener {
    /**
     * Holds one chip per available option. onClick walks its children to clear them, so it must
     * contain only chip TextViews.
     */
    FlexboxLayout flexBox;

    /**
     * Reuses a fragment already registered under the "EndAfterOptionsFragment" tag, such as one
     * restored by the fragment manager, and creates one only when none is found. The replace keeps
     * that tag so later lookups find the same fragment.
     */
    private void setEndAfterFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("EndAfterOptionsFragment");
        if (null == fragment ) {
            fragment = EndAfterOptionsFragment.newInstance();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer,
                        fragment, "EndAfterOptionsFragment")
                .commit();

    }

    /**
     * Adds one chip per option and marks the chip whose value equals the draft's execution mode.
     * Because setSelected also calls setFragment, that chip's fragment appears at once. With no
     * definition or no options the row stays empty, and if no value matches, every chip is grey
     * and no fragment is shown.
     */
    private void setFlexBox() {
        WorkDefinition definition = WorkDefinitionHolder.getInstance()
                .getDefinition();
        ZenvaNiaDraft draft = ZenvaNiaDraft.getInstance();
        if (null == definition) {
            return;
        }
        List<RSPNameValuePair> list = definition.getAvailAdhocFreqOptions();
        if (SelneVioUtils.isListEmpty(list))
            return;

        LayoutInflater inflater = LayoutInflater.from(this);
        RSPNameValuePair modePair = draft.getExecutionMode();
        for (int i = 0; i < list.size(); i++) {
            RSPNameValuePair pair = list.get(i);
            TextView v = (TextView) inflater.inflate(R.layout.adhoc_filed_option_item, flexBox, false);
            v.setTag(pair);
            v.setText(pair.getName());
            // Values are compared, not display names, and pair.getValue() must be non-null here.
            if (modePair != null && pair.getValue().equals(modePair.getValue()))
                setSelected(v);
            else
                unSelect(v);
            v.setOnClickListener(this);
            flexBox.addView(v);
        }


    }

    /**
     * Stores the pair as the draft's execution mode on every call, then looks up a fragment tagged
     * with the pair's value. The draft's selected frequency is written only when no such fragment
     * exists and a new one is built.
     */
    private void setFragment(RSPNameValuePair pair) {
        ZenvaNiaDraft.getInstance().setExecutionMode(pair);
        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag(pair.getValue());
        if (null == fragment) {
            ZenvaNiaDraft.getInstance().getAdhocOption().setSelAvailAdhocFreq(pair.getValue());
            // Example: value "AW" builds a WeeklyOptionsFragment tagged "AW"; "AD" and any
            // unrecognised value fall through to DailyOptionsFragment.
            switch (pair.getValue()) {
                case "AD":
                default:
                    fragment = DailyOptionsFragment.newInstance();
                    break;
                case "AW":
                    fragment = WeeklyOptionsFragment.newInstance();
                    break;
                case "AM":
                    fragment = MonthlyOptionsFragment.newInstance();
                    break;
                case "AY":
                    fragment = YearlyOptionsFragment.newInstance();
                    break;
            }
        }

        // Replace removes whatever fragment the container held, so only one options panel is
        // visible at a time.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer,
                        fragment, pair.getValue())
                .commit();

    }

    /**
     * Draws a rounded outline in the accent colour, 1 px wide on tablets and 2 px otherwise, then
     * shows this chip's fragment. v must be a TextView tagged with an RSPNameValuePair.
     */
    private void setSelected(View v) {
        TextView view = (TextView) v;
        GradientDrawable gd = new GradientDrawable();
        int color = ContextCompat.getColor(this, R.color.colorAccent);
        gd.setStroke(AndroidUtils.isTab(this) ? 1 : 2, color);
        gd.setCornerRadius(10);
        view.setBackground(gd);
        view.setTextColor(color);
        setFragment((RSPNameValuePair) v.getTag());
    }

    /**
     * Same outline as setSelected but dark grey, and it leaves the fragments and the draft alone.
     */
    private void unSelect(View v) {
        TextView view = (TextView) v;
        GradientDrawable gd = new GradientDrawable();
        int color = ContextCompat.getColor(this, R.color.dark_gray);
        gd.setStroke(AndroidUtils.isTab(this) ? 1 : 2, color);
        gd.setCornerRadius(10);
        view.setBackground(gd);
        view.setTextColor(color);
    }

    /**
     * Every exit reports RESULT_OK with no result intent.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    @Nullable
    @Override
    public void onBackPressed() {
        // Routing back through finish makes it return RESULT_OK instead of a cancel.
        finish();
    }

    /**
     * The Done button closes the screen. Any other click comes from a chip, so all chips are
     * cleared before the clicked one is marked.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ibUtilityBtn3) {
            finish();
        } else {
            // Clearing every chip first leaves exactly one chip accented after the click.
            for (int i = 0; i < flexBox.getChildCount(); i++) {

                unSelect(flexBox.getChildAt(i));
            }
            setSelected(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_hoc_frequency_options);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getIntent().getStringExtra("TITLE"));
        flexBox = (FlexboxLayout) findViewById(R.id.flexBox);
        ImageButton iBtnRight = (ImageButton) findViewById(R.id.ibUtilityBtn3);
        iBtnRight.setVisibility(View.VISIBLE);
        iBtnRight.setImageResource(com.valmeza.android.utils.R.drawable.layout_image_placeholder_done);
        iBtnRight.setOnClickListener(this);
        if ("FREQ".equals(getIntent().getStringExtra("TYPE"))) {
            flexBox.setVisibility(View.VISIBLE);
            setFlexBox();
        } else {
            flexBox.setVisibility(View.GONE);
            setEndAfterFragment();
        }
    }
}
