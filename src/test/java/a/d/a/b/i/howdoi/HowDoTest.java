package a.d.a.b.i.howdoi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.valmeza.android.components.activities.LandingActivity;
import com.valmeza.android.components.activities.TaskViewActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.how.RSPEmpHelpConfig;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The "How do I" segment lists the server's help entries, and an entry launches the job it names. */
@RunWith(RobolectricTestRunner.class)
public class HowDoTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void helpEntryOpensTheTaskView() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, SignIn.signInManager(server)).setup().get();
        // The Incoming tab builds its pages once the landing screen has its tabs.
        SignIn.waitUntil(() -> landing.findViewById(R.id.mViewPager) != null);
        ((ViewPager) landing.findViewById(R.id.mViewPager)).setCurrentItem(1);
        SignIn.waitUntil(() -> {
            ListView list = landing.findViewById(R.id.project_type_list_view);
            // The "System links" and "Custom links" headers come first; then the server's entries.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 2;
        });
        ListView list = landing.findViewById(R.id.project_type_list_view);
        // Taps closer than two seconds to the last one are ignored; the clock starts near zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("H1".equals(((RSPEmpHelpConfig) list.getAdapter().getItem(i)).getConfigId())) {
                position = i;
            }
        }
        list.performItemClick(null, position, position);
        SignIn.waitUntil(() -> shadowOf(landing).peekNextStartedActivity() != null);
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(TaskViewActivity.class.getName(), next.getComponent().getClassName());
    }
}
