package com.valmeza.android.components.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.filter.RSPSurveyFilter;
import com.valmeza.android.selnevio.project.surveys.models.ModelStatus;
import com.valmeza.android.testsupport.Screens;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The walk filter, opened as the "act on" walk list opens it, gets its unit from the
 * searchable unit picker (units from the stand-in server) and applies title and unit.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyFilterActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SignIn.signInManager(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneTheFormsFilterScrollsToSaveFilter() {
        String tab = "tab-form-act-submit-on"; // as the forms list's filter button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyFilterActivity.class)
                .putExtra("txnCategory", ModelStatus.getFormTxnCategory(tab)).putExtra("isActOnForm", ModelStatus.isActOnForm(tab)).putExtra("tabCode", tab);
        SurveyFilterActivity filter = Robolectric.buildActivity(SurveyFilterActivity.class, intent).setup().get();
        // The form's buttons work once its "Loading" is over and the unit row has loaded.
        SignIn.waitUntil(() -> filter.findViewById(R.id.unitProgressBar).getVisibility() != View.VISIBLE);
        View save = filter.findViewById(R.id.save_filter_btn);
        ScrollView form = (ScrollView) save.getParent().getParent();
        int[] at = new int[2];
        Screens.waitFor(() -> {
            // Dragged to the end, as a finger moves it: a smooth scroll still running would take the tap as a stop.
            form.scrollTo(0, form.getChildAt(0).getHeight());
            save.getLocationInWindow(at);
            return at[1] + save.getHeight() <= filter.getWindow().getDecorView().getHeight();
        });
        // Tapped where the window shows it, Save filter asks for the filter's name.
        Screens.touch(filter, save, 0);
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theSavedFiltersShowInTheFormsPlaceAndBackReturnsToTheForm() {
        String tab = ModelStatus.TAB_FORM_SUBMITTED; // the Forms tab's filter
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyFilterActivity.class)
                .putExtra("txnCategory", ModelStatus.getFormTxnCategory(tab)).putExtra("isActOnForm", ModelStatus.isActOnForm(tab)).putExtra("tabCode", tab);
        SurveyFilterActivity filter = Robolectric.buildActivity(SurveyFilterActivity.class, intent).setup().get();
        // Loaded: the tab's view types (All forms, My forms) are in their spinner.
        SignIn.waitUntil(() -> ((Spinner) filter.findViewById(R.id.viewTypeSpinner)).getAdapter() != null);
        View form = (View) filter.findViewById(R.id.btn_apply).getParent().getParent();
        Screens.touch(filter, Screens.first(filter.findViewById(R.id.segmentedControl), TextView.class,
                v -> filter.getString(R.string.SAVED_FILTER).contentEquals(v.getText())), 0);
        // The system filter's header and "Submitted this week", over the whole of the form's place.
        Screens.waitFor(() -> {
            RecyclerView list = filter.findViewById(com.valmeza.android.utils.R.id.entityList);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.isShown();
        });
        View saved = filter.findViewById(R.id.fragment);
        assertEquals(form.getTop(), saved.getTop());
        assertEquals(form.getHeight(), saved.getHeight());

        filter.onBackPressed();
        assertFalse(filter.isFinishing());
        Screens.waitFor(() -> filter.findViewById(com.valmeza.android.utils.R.id.entityList) == null);
        assertTrue(filter.findViewById(R.id.btn_apply).isShown());
    }

    @Test
    public void walkFilterAppliesATitleAndAUnitPickedBySearch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyFilterActivity.class)
                .putExtra("txnCategory", "R").putExtra("isTeldaLio", true).putExtra("isActOnForm", true)
                .putExtra("isScheduleWalk", false).putExtra("myWalk", false).putExtra("tabCode", "tab-sw-act-on");
        SurveyFilterActivity filter = Robolectric.buildActivity(SurveyFilterActivity.class, intent).setup().get();
        SignIn.waitUntil(() -> filter.findViewById(R.id.unitProgressBar).getVisibility() != View.VISIBLE);

        filter.findViewById(R.id.unit_ll).performClick();
        Intent pick = shadowOf(filter).getNextStartedActivityForResult().intent;
        assertTrue(pick.hasExtra("UNITS"));
        SearchActivity picker = Robolectric.buildActivity(SearchActivity.class, pick).setup().get();
        RecyclerView results = picker.findViewById(R.id.resultList);
        // Both stores first, then only the one whose name holds the typed text.
        SignIn.waitUntil(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 2);
        // Loaded, the picker no longer says it is loading.
        assertFalse(Screens.texts(picker.getWindow().getDecorView()).contains(picker.getString(R.string.LOADING_TITLE)));
        ((EditText) picker.findViewById(R.id.etTextSearch)).setText("shel");
        SignIn.waitUntil(() -> results.getAdapter().getItemCount() == 1);
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 2000);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        shadowOf(filter).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("Shelbyville", ((TextView) filter.findViewById(R.id.tvUnit)).getText().toString());
        ((EditText) filter.findViewById(R.id.etTitle)).setText("Cooler");
        filter.findViewById(R.id.btn_apply).performClick();

        assertTrue(filter.isFinishing());
        RSPSurveyFilter applied = RSPSurveyFilter.getSurveyFilter("tab-sw-act-on");
        assertTrue(applied.isSurveyFilterApplied);
        assertEquals("Cooler", applied.queryTitle);
        assertEquals("101", applied.unit.getStoreId());
    }
}
