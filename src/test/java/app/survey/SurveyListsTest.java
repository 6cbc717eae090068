/*
 * Robolectric tests for the tabbed form and walk lists and for starting a new form from a
 * template, run against a stub server with a manager signed in. openModule routes a module intent
 * through ModuleListActivity into a SurveyHolderActivity, and names steps the holder's pager to a
 * tab and reads the loaded row titles. Both are public static, and the details and start-walk
 * tests rely on names leaving the list laid out. The template test drives the responder screen
 * section by section with the ResponderTestSupport helpers and checks the submitted record on the
 * server.
 */
package app.survey;

import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.instance;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.pick;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.row;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.shows;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valmeza.android.account.managers.presenters.AppModel;
import com.valmeza.android.components.activities.ModuleListActivity;
import com.valmeza.android.components.activities.ResponderActivity;
import com.valmeza.android.components.activities.StartFormActivity;
import com.valmeza.android.components.activities.SurveyHolderActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.adapters.QuestionsAdapter;
import com.valmeza.android.testsupport.Screens;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;
import com.valmeza.android.utils.login.AppInitiator;
import com.valmeza.android.utils.viewpager.SectionsPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.Json;
import stubserver.StubServer;

/**
 * The forms and store-walk lists open from the drawer's modules, one list per tab; a
 * template picked to start a form opens a new form of it.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyListsTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SignIn.signInManager(server);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The drawer's row for a module, opened as AppInitiator opens it; the screen it starts. */
    public static SurveyHolderActivity openModule(Application app, String moduleId) {
        // The module is identified only by moduleId; the built intent starts ModuleListActivity,
        // which starts the holder, checked below by class name.
        Intent intent = new AppInitiator(app).buildModuleIntent(new AppModel(0, "", moduleId));
        ModuleListActivity router = Robolectric.buildActivity(ModuleListActivity.class, intent).setup().get();
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(SurveyHolderActivity.class.getName(), next.getComponent().getClassName());
        SurveyHolderActivity holder = Robolectric.buildActivity(SurveyHolderActivity.class, next).setup().get();
        // The holder's pager adapter is set after setup returns, and names casts and reads it.
        SignIn.waitUntil(() -> ((ViewPager) holder.findViewById(R.id.container)).getAdapter() != null);
        return holder;
    }

    /** The names shown by the list of a tab, once it has loaded. */
    public static List<String> names(SurveyHolderActivity holder, int tab, int count) {
        ViewPager pager = holder.findViewById(R.id.container);
        SectionsPagerAdapter pages = (SectionsPagerAdapter) pager.getAdapter();
        // One tab at a time, each shown once its first load has ended: showing a form tab reloads it,
        // and a reload that overlaps the tab's first load can leave it empty (two pages on one cut-off).
        while (pager.getCurrentItem() != tab) {
            // Moves one page toward the target, because signum gives +1 or -1; from tab 0 to tab 2
            // it visits 1 and then 2, and when already at the target the loop does not run.
            int next = pager.getCurrentItem() + Integer.signum(tab - pager.getCurrentItem());
            // Before moving, the helper waits until the next page's fragment has a view and its
            // list has an adapter.
            SignIn.waitUntil(() -> pages.getItem(next).getView() != null
                    && ((RecyclerView) pages.getItem(next).getView().findViewById(R.id.formList)).getAdapter() != null);
            pager.setCurrentItem(next);
        }
        View page = pages.getItem(tab).getView();
        RecyclerView list = page.findViewById(R.id.formList);
        // Waits for the exact count; with a count of 0, the method returns an empty list once the
        // adapter reports no rows.
        SignIn.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // Laying out creates view holders for the rows, without which
        // findViewHolderForAdapterPosition returns null.
        Screens.layOut(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvModelName)).getText().toString());
        }
        return names;
    }

    @Test
    public void formsOpenOnTheirTabs() {
        SurveyHolderActivity holder = openModule(app, app.getString(R.string.mwconfig_PERM_FORM));
        assertEquals(List.of("Incident Report"), names(holder, 0, 1));
        assertEquals(List.of("Store Opening Checklist"), names(holder, 1, 1));
        // Tab 2 lists both forms in this order, the same two that tabs 1 and 0 show.
        assertEquals(List.of("Store Opening Checklist", "Incident Report"), names(holder, 2, 2));
    }

    @Test
    public void aTemplatePickedToStartAFormOpensANewFormOfIt() {
        SurveyHolderActivity holder = openModule(app, app.getString(R.string.mwconfig_PERM_FORM));
        // names is used here only to wait until tab 1 has loaded before the toolbar's second
        // utility button is tapped.
        names(holder, 1, 1);
        holder.findViewById(R.id.ibUtilityBtn2).performClick();
        StartFormActivity start = Robolectric.buildActivity(StartFormActivity.class, shadowOf(holder).getNextStartedActivity()).setup().get();
        ListView templates = start.findViewById(R.id.formList);
        SignIn.waitUntil(() -> templates.getAdapter() != null && templates.getAdapter().getCount() == 1);
        assertEquals("Store Opening Checklist", templates.getAdapter().getItem(0));
        // performItemClick with a null view still runs the list's item click listener for position
        // 0.
        templates.performItemClick(null, 0, 0);

        ResponderActivity form = Robolectric.buildActivity(ResponderActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        // The question list and its adapter appear only after the responder has loaded the
        // template, so both are polled.
        SignIn.waitUntil(() -> form.findViewById(R.id.questionList) != null
                && ((RecyclerView) form.findViewById(R.id.questionList)).getAdapter() != null);
        QuestionsAdapter questions = (QuestionsAdapter) ((RecyclerView) form.findViewById(R.id.questionList)).getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < questions.getItemCount(); i++) {
            ids.add(questions.getItem(i).getQuestionId());
        }
        // The template's first section: its header row, who opened the store and the entrance's repair.
        assertEquals(List.of(0, 101, 102), ids);

        // Answered section by section and submitted: the stand-in holds the new form, submitted.
        type(row(form, 101), "Alex");
        pick(row(form, 102), 0); // in good repair: no repairs section
        // Next moves to the following section, and question 103 being shown marks its arrival.
        form.findViewById(R.id.btnNext).performClick();
        SignIn.waitUntil(() -> shows(form, 103));
        type(row(form, 103), "3");
        form.findViewById(R.id.btnReview).performClick();
        SignIn.waitUntil(() -> form.findViewById(R.id.btnSubmit).isShown());
        form.findViewById(R.id.btnSubmit).performClick();
        // The submitted form is stored on the server under trace id 7003 and tied to model 5001.
        SignIn.waitUntil(() -> "S".equals(Json.str(instance(server, "7003"), "status")));
        assertEquals("5001", Json.str(instance(server, "7003"), "modelId"));
    }
}
