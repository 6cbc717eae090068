package com.valmeza.android.testsupport;

import android.util.SparseArray;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric keeps the app's classes, and so their static singletons, from one test to the next.
 * Before each test creates its Application, this drops the app's singletons that hold a context,
 * preferences or a session, so that every test starts like a freshly installed app. Registered in
 * META-INF/services; runs for every Robolectric test.
 */
public final class ResetAppState implements TestEnvironmentLifecyclePlugin {

    /** Class name, static field: each set to null. */
    private static final String[][] SINGLETONS = {
            {"com.valmeza.android.account.managers.validators.AppLevelPreferencesManager", "sInstance"},
            {"com.valmeza.android.account.managers.network.cookies.RSPCookieStore", "instance"},
            {"com.valmeza.android.account.managers.models.usersession.RSPUserData", "rspUserData"},
            {"com.valmeza.android.utils.storage.GlobalData", "ourInstance"},
            {"com.valmeza.android.components.application.MWContext", "instance"},
            {"com.valmeza.android.components.data.DataFactory", "instance"},
            {"com.valmeza.android.utils.database.UtilsDataFactory", "INSTANCE"},
            {"app.auth.login.AppSettings", "instance"},
            {"app.mywork.permissions.MyWorkPermissionCache", "instance"},
            {"app.session.SessionAlarmManager", "instance"},
            {"app.version.VersionValidator", "instance"},
            {"app.home.items.PriorityIcons", "instance"},
            {"app.home.items.PriorityIcons", "priorities"},
            {"app.feed.store.FeedsStore", "instance"},
            {"app.messaging.data.MessagingRepository", "instance"},
            {"app.refresh.RefreshManager", "instance"},
            {"com.valmeza.android.selnevio.project.surveys.responder.FormSession", "instance"},
            {"com.valmeza.android.zenvania.data.ZenvaNiaDataFactory", "instance"},
            {"com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaDraft", "instance"},
            {"com.valmeza.android.selnevio.project.zenvania.models.UnitSelectionManager", "instance"},
            {"com.valmeza.android.selnevio.project.zenvania.models.WorkDefinitionHolder", "instance"},
            {"com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaLauncher", "instance"},
            {"com.valmeza.android.selnevio.project.zenvania.models.ProjectValidator", "instance"},
            {"com.valmeza.android.selnevio.project.zenvania.models.ValidationManager", "instance"},
            // The progress dialog of an earlier test's screen, still counted as showing, would swallow this test's.
            {"com.valmeza.android.utils.dialogs.RSPProgressDialog", "dialogHolder"},
            {"com.valmeza.android.utils.dialogs.RSPProgressDialog", "dialogOwner"},
            // The default bus keeps the subscribers (fragments) of earlier tests registered.
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
    };

    /** Instance fields of eager singletons (class, singleton field, field to null). */
    private static final String[][] SINGLETON_FIELDS = {
            {"com.valmeza.android.account.managers.models.usersession.RSPSession", "ourInstance", "fcmPreferences"},
            {"com.valmeza.android.account.managers.models.usersession.RFLXSession", "ourInstance", "sessionPreferences"},
            {"com.valmeza.android.account.managers.models.usersession.RFLXSession", "ourInstance", "persistentPreference"},
    };

    @Override
    public void onSetupApplicationState() {
        // On a device Retrofit (platform "Dalvik") calls enqueue callbacks on the main thread; the JVM's name
        // would make it call them on OkHttp's threads. Its platform is chosen once, when the class loads.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, ResetAppState.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        // The previous test's job queue (MWContext's JobManager) stops, so its polling jobs do not
        // run on into this test.
        Field context = field("com.valmeza.android.components.application.MWContext", "instance");
        Object mwContext = context == null ? null : get(context);
        if (mwContext != null) {
            try {
                Object jobs = mwContext.getClass().getMethod("getJobManager").invoke(mwContext);
                if (jobs != null) {
                    jobs.getClass().getMethod("stop").invoke(jobs);
                    jobs.getClass().getMethod("clear").invoke(jobs);
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        awaitThePreviousTestsBackgroundWork();
        for (String[] s : SINGLETONS) {
            Field field = field(s[0], s[1]);
            if (field != null && Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                set(field, null, null);
            }
        }
        for (String[] s : SINGLETON_FIELDS) {
            Field holder = field(s[0], s[1]);
            Field field = field(s[0], s[2]);
            if (holder != null && field != null) {
                set(field, get(holder), null);
            }
        }
        Field urlCache = field("com.valmeza.android.account.managers.urls.UrlUtils", "urlCache");
        if (urlCache != null) {
            ((SparseArray<?>) get(urlCache)).clear();
        }
        // FileProvider keeps each authority's roots, made from an earlier test's data folder.
        Field fileRoots = field("androidx.core.content.FileProvider", "sCache");
        if (fileRoots != null && get(fileRoots) != null) {
            ((java.util.Map<?, ?>) get(fileRoots)).clear();
        }
        // The filters by key: emptied, not dropped (resetAllFilter clears it without a null check).
        Field filters = field("com.valmeza.android.selnevio.model.filter.RSPPulseFilter", "instanceMap");
        if (filters != null && get(filters) != null) {
            ((java.util.Map<?, ?>) get(filters)).clear();
        }
    }

    /**
     * The previous test's background work (loaders, AsyncTasks, network callbacks) can post to the main looper
     * after that test ended. Robolectric empties the main looper after this plugin but runs it again before it
     * creates this test's Application, so a post that lands in between runs against the singletons dropped here
     * and fails. This waits until no other non-daemon thread runs (5 s at most), so that work is done and its
     * posts are emptied with the rest.
     */
    private static void awaitThePreviousTestsBackgroundWork() {
        long deadline = System.currentTimeMillis() + 5_000;
        while (System.currentTimeMillis() < deadline && Thread.getAllStackTraces().keySet().stream().anyMatch(
                t -> t != Thread.currentThread() && !t.isDaemon() && t.getState() == Thread.State.RUNNABLE)) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    private static Field field(String className, String name) {
        try {
            Field field = Class.forName(className, false, ResetAppState.class.getClassLoader()).getDeclaredField(name);
            if (Modifier.isFinal(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())) {
                return null;
            }
            field.setAccessible(true);
            return field;
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    private static Object get(Field field) {
        try {
            return field.get(null);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
