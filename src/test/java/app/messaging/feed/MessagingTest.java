/*
 * Exercises messaging against a StubServer started for each test, signed in as either the
 * associate or the manager. Each test checks the screens and the comments the server stores. Most
 * tests build LandingActivity through landing(), which selects the Messaging tab, then reach a
 * conversation with openConversation and a composer with the add-message button or replyTo. Each
 * hop takes the intent Robolectric recorded, builds the next activity from it by hand and replays
 * results with receiveResult where one is expected. Row counts differ by user: the manager's list
 * holds one more row, so 3 rather than 2. The server's messaging comments array holds five entries
 * before any send, and the tests expect the first new message to get msgId 8001 + 5 = 8006.
 */
package app.messaging.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.valmeza.android.components.activities.AddMessageActivity;
import com.valmeza.android.components.activities.CommentDataSelectionActivity;
import com.valmeza.android.components.activities.FormDetailsActivity;
import com.valmeza.android.components.activities.LandingActivity;
import com.valmeza.android.components.activities.MessageAttachmentActivity;
import com.valmeza.android.components.activities.MessagingActivity;
import com.valmeza.android.components.activities.MessagingFilterActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.pulse.messaging.CommentCodes;
import com.valmeza.android.testsupport.Screens;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;
import com.valmeza.android.utils.fileexplorer.utils.FileBrowserConstants;
import com.valmeza.android.utils.storage.GlobalData;


import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.survey.SurveyDetailsTest;
import app.survey.SurveyListsTest;
import stubserver.StubServer;

/**
 * The Messaging tab's list with its unread marks and badge, a feed's conversation (read
 * marks, ending a communication), sending a message or a reply, a message's attachments and a
 * form's Messaging tab, on the stand-in server's messages (messaging.json).
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    /**
     * Feed titles used both to find rows and to check the conversation's title; message 8001
     * belongs to ENTRANCE.
     */
    private static final String ENTRANCE = "Clean the store entrance";
    private static final String PRICES = "Summer price changes";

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
    public void messagingTabListsTheFeedsWithMessagesAndTheUnreadBadge() {
        LandingActivity landing = landing(SignIn.signIn(server, SignIn.ASSOCIATE, SignIn.ASSOCIATE_PASSWORD));
        // Feeds of the user's store that have messages; the other store's message is not listed.
        assertEquals(List.of(ENTRANCE, PRICES), titles(landing, 2));
        // The unread mark is shown on ENTRANCE's row because 8001 has not yet been read by the
        // associate.
        assertEquals(View.VISIBLE, row(landing, 2, ENTRANCE).findViewById(R.id.msg_read_status_layout).getVisibility());
        TextView badge = badge(landing);
        // The badge is awaited rather than asserted at once; it must show "1" for the single
        // unread feed.
        SignIn.waitUntil(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));
    }

    @Test
    public void theUnreadSystemFilterListsOnlyTheFeedsWithUnreadMessages() {
        LandingActivity landing = landing(SignIn.signIn(server, SignIn.ASSOCIATE, SignIn.ASSOCIATE_PASSWORD));
        assertEquals(List.of(ENTRANCE, PRICES), titles(landing, 2));
        landing.findViewById(R.id.ibfilter).performClick();
        // The filter is started for a result. Robolectric does not route a result between
        // separately built activities, so RESULT_OK is replayed by hand further down.
        Intent open = shadowOf(landing).getNextStartedActivityForResult().intent;
        MessagingFilterActivity filter = Robolectric.buildActivity(MessagingFilterActivity.class, open).setup().get();
        SignIn.waitUntil(() -> filter.findViewById(R.id.segmentedControl) != null);
        filter.findViewById(R.id.segmentedControl).findViewWithTag(1).performClick(); // "Saved filter"
        SignIn.waitUntil(() -> filter.findViewById(R.id.entityList) != null);
        View unread = shown(filter.findViewById(R.id.entityList), 1); // the system filters' header, then "Unread"
        assertEquals("Unread", ((TextView) unread.findViewById(R.id.tv_entity_group_type)).getText().toString());
        unread.performClick();
        // Tapping a saved filter finishes the filter screen by itself, with no separate apply
        // step.
        SignIn.waitUntil(filter::isFinishing);
        shadowOf(landing).receiveResult(open, Activity.RESULT_OK, null);
        // Only ENTRANCE, the feed with an unread message, is left, so the list is awaited at a
        // count of 1.
        assertEquals(List.of(ENTRANCE), titles(landing, 1));
    }

    @Test
    public void conversationShowsItsMessageAndReadingItClearsTheUnreadCount() {
        LandingActivity landing = landing(SignIn.signIn(server, SignIn.ASSOCIATE, SignIn.ASSOCIATE_PASSWORD));
        TextView badge = badge(landing);
        MessagingActivity conversation = openConversation(landing, 2, ENTRANCE).get();

        // Each assertion passes the texts list as its message, so a failure prints everything the
        // message view showed.
        List<String> texts = Screens.texts(messages(conversation, 1).get(0));
        assertTrue(texts.toString(), texts.contains("Please finish the entrance before 10 am."));
        assertTrue(texts.toString(), texts.contains("Springfield - Morgan Lee to Associate"));
        assertTrue(texts.toString(), texts.contains("Question"));
        // Shown to its reader, the message is marked read on the server, and its mark and the
        // tab's badge go.
        SignIn.waitUntil(() -> "R".equals(comment("8001").get("messageStatus").getAsString()));
        SignIn.waitUntil(() -> badge.getVisibility() == View.GONE);
        SignIn.waitUntil(() -> messages(conversation, 1).get(0).findViewById(R.id.unreadView).getVisibility() != View.VISIBLE);
    }

    @Test
    public void senderEndsTheCommunication() {
        LandingActivity landing = landing(SignIn.signInManager(server));
        ActivityController<MessagingActivity> controller = openConversation(landing, 3, ENTRANCE);
        // The manager wrote 8001, so the end button is expected on it for this user.
        View close = messages(controller.get(), 1).get(0).findViewById(R.id.closeMessage);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignIn.waitUntil(() -> "C".equals(comment("8001").get("messageStatus").getAsString()));
        // Reloaded, the ended thread offers no end button any more.
        controller.pause().resume();
        SignIn.waitUntil(() -> messages(controller.get(), 1).get(0).findViewById(R.id.closeMessage).getVisibility() != View.VISIBLE);
    }

    @Test
    public void newMessageNeedsARecipientAndIsKeptInTheConversation() {
        LandingActivity landing = landing(SignIn.signInManager(server));
        // The manager also sees the general messages row.
        row(landing, 3, ENTRANCE).findViewById(R.id.pulse_msg_add_message).performClick();
        AddMessageActivity composer = Robolectric.buildActivity(AddMessageActivity.class,
                shadowOf(landing).getNextStartedActivityForResult().intent).setup().get();
        // Waits until GlobalData holds CommentCodes under key "113" before filling in the form.
        SignIn.waitUntil(() -> GlobalData.getInstance().get("113", CommentCodes.class) != null);
        EditText text = composer.findViewById(R.id.edt_comment);
        // The newline lets the test check both forms: the server copy holds <br/> in its place,
        // and the conversation shows the newline again.
        text.setText("The door is broken.\nPlease call facilities.");

        // Without a recipient nothing is sent.
        composer.findViewById(R.id.ibUtilityBtn3).performClick();
        // Idling the main looper for a second gives any send that was started time to run before
        // the test checks that the composer stayed open and the comment count is still five.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(composer.isFinishing());
        assertEquals(5, server.data().root().getAsJsonObject("messaging").getAsJsonArray("comments").size());

        choose(composer, R.id.sendTo_ll, "Associate");
        choose(composer, R.id.reason_ll, "Issue");
        composer.findViewById(R.id.ibUtilityBtn3).performClick();
        SignIn.waitUntil(composer::isFinishing);
        // A successful send finishes with MessagingFragment.PRIMARY_CODE as the result code; the
        // refused reply further down ends with RESULT_CANCELED instead.
        assertEquals(MessagingFragment.PRIMARY_CODE, shadowOf(composer).getResultCode());

        JsonObject sent = comment("8006");
        assertEquals("5001", sent.get("feedKey").getAsString());
        assertEquals("ISSUE", sent.get("reasonCode").getAsString());
        assertEquals("The door is broken.<br/>Please call facilities.", sent.get("comment").getAsString());
        // keyDescription stores sender and recipient as JSON text: the manager's store and name as
        // From, and the picked recipient label as To.
        assertEquals("{\"From\":\"Springfield - Morgan Lee\",\"To\":\"Associate\"}", sent.get("keyDescription").getAsString());

        // The sender's conversation shows it, newest first.
        MessagingActivity conversation = openConversation(landing, 3, ENTRANCE).get();
        // The thread now holds two messages, newest first, so the new one is at index 0 and shows
        // the newline again.
        assertTrue(Screens.texts(messages(conversation, 2).get(0)).contains("The door is broken.\nPlease call facilities."));
    }

    @Test
    public void replyJoinsTheThreadOfItsMessageAndAnEndedThreadRefusesIt() {
        LandingActivity landing = landing(SignIn.signIn(server, SignIn.ASSOCIATE, SignIn.ASSOCIATE_PASSWORD));
        ActivityController<MessagingActivity> controller = openConversation(landing, 2, ENTRANCE);
        AddMessageActivity composer = replyTo(controller.get(), 1, 0);
        // A reply takes its recipient and reason from the message it answers.
        assertFalse(composer.findViewById(R.id.sendTo_ll).isShown());
        ((EditText) composer.findViewById(R.id.edt_comment)).setText("Done at 9:30.");
        composer.findViewById(R.id.ibUtilityBtn3).performClick();
        SignIn.waitUntil(composer::isFinishing);

        JsonObject reply = comment("8006");
        // Parent and main id both point at 8001, the first message of the thread; the reply is
        // addressed to the user manager1.
        assertEquals(8001, reply.get("msgParentId").getAsInt());
        assertEquals(8001, reply.get("msgMainId").getAsInt());
        assertEquals("manager1", reply.get("assignUser").getAsString());
        // Back on the conversation, the thread reloads with the reply under its message.
        controller.pause().resume();
        // In the reloaded thread of two, the reply sits under 8001 at index 1.
        assertTrue(Screens.texts(messages(controller.get(), 2).get(1)).contains("Done at 9:30."));

        // Meanwhile the sender ends the communication: a second reply is refused, and the composer
        // closes without reporting a sent message.
        AddMessageActivity late = replyTo(controller.get(), 2, 0);
        comment("8001").addProperty("messageStatus", "C");
        ((EditText) late.findViewById(R.id.edt_comment)).setText("One more thing.");
        late.findViewById(R.id.ibUtilityBtn3).performClick();
        SignIn.waitUntil(late::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(late).getResultCode());
        // Six comments means the first reply, 8006, was kept and the late reply was not stored.
        assertEquals(6, server.data().root().getAsJsonObject("messaging").getAsJsonArray("comments").size());
    }

    @Test
    public void replyCarriesAFileWithSeveralDotsInItsName() throws Exception {
        LandingActivity landing = landing(SignIn.signIn(server, SignIn.ASSOCIATE, SignIn.ASSOCIATE_PASSWORD));
        AddMessageActivity composer = replyTo(openConversation(landing, 2, ENTRANCE).get(), 1, 0);
        // The file name has two dots; the stored attachment names must still contain all of
        // entrance.v2.txt.
        File file = new File(composer.getCacheDir(), "entrance.v2.txt");
        Files.writeString(file.toPath(), "Done.");
        // onClick is called directly with a null view and the browse id. The browser's result is
        // then replayed with the file's path in the EXTRA_RETURN_TYPE list.
        composer.onClick(null, R.id.browseView);
        Intent browse = shadowOf(composer).getNextStartedActivityForResult().intent;
        shadowOf(composer).receiveResult(browse, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(FileBrowserConstants.EXTRA_RETURN_TYPE, new ArrayList<>(List.of(file.getPath()))));
        ((EditText) composer.findViewById(R.id.edt_comment)).setText("Done at 9:30.");
        composer.findViewById(R.id.ibUtilityBtn3).performClick();
        SignIn.waitUntil(composer::isFinishing);
        assertTrue(comment("8006").get("attachmentNames").getAsString().contains("entrance.v2.txt"));
    }

    @Test
    public void messageWithSeveralFilesOpensItsAttachmentList() {
        LandingActivity landing = landing(SignIn.signInManager(server));
        MessagingActivity conversation = openConversation(landing, 3, PRICES).get();
        List<View> thread = messages(conversation, 2);
        // The associate's message, then the manager's answer in the same thread.
        assertTrue(Screens.texts(thread.get(0)).contains("New price list and shelf labels attached."));
        assertTrue(Screens.texts(thread.get(1)).contains("Thanks, looks good."));
        // The manager's answer has no attachment, so its icon is gone. The associate's message
        // carries two files behind rmsg_attach_iv, and tapping it opens the attachment list.
        assertEquals(View.GONE, thread.get(1).findViewById(R.id.msg_attach_iv).getVisibility());

        thread.get(0).findViewById(R.id.rmsg_attach_iv).performClick();
        Intent list = shadowOf(conversation).getNextStartedActivity();
        assertEquals(MessageAttachmentActivity.class.getName(), list.getComponent().getClassName());
        MessageAttachmentActivity attachments = Robolectric.buildActivity(MessageAttachmentActivity.class, list).setup().get();
        RecyclerView files = attachments.findViewById(R.id.msg_attach_rv);
        // Two attached files give two rows.
        SignIn.waitUntil(() -> files.getChildCount() == 2);
        List<String> texts = Screens.texts(files);
        assertTrue(texts.toString(), texts.contains("Price list.txt") && texts.contains("Shelf labels.txt"));
    }

    @Test
    public void aFormWithMessagesShowsThemOnItsMessagingTab() {
        SignIn.signInManager(server);
        Application app = RuntimeEnvironment.getApplication();
        // Reuses the survey tests' helpers to open the forms module by its configured name and a
        // form row, then switch to the form's Messaging page.
        FormDetailsActivity form = SurveyDetailsTest.openRow(SurveyListsTest.openModule(app, app.getString(R.string.mwconfig_PERM_FORM)), 0, 1, 0);
        SurveyDetailsTest.page(form, "Messaging");
        assertTrue(Screens.texts(messages(form, 1).get(0)).contains("Please add a photo of the incident."));
    }

    // ---- helpers ----

    private static LandingActivity landing(Intent intent) {
        // Builds the landing screen and selects the Messaging tab. MESSAGING_POSITION is part of
        // the wait because it must be zero or more before getTabAt can use it.
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, intent).setup().get();
        TabLayout tabs = landing.findViewById(R.id.tabs);
        SignIn.waitUntil(() -> tabs.getTabCount() > 0 && landing.MESSAGING_POSITION >= 0);
        tabs.getTabAt(landing.MESSAGING_POSITION).select();
        return landing;
    }

    /**
     * The badge sits in the Messaging tab's custom view, so the helper relies on landing() having
     * found MESSAGING_POSITION.
     */
    private static TextView badge(LandingActivity landing) {
        TabLayout tabs = landing.findViewById(R.id.tabs);
        return tabs.getTabAt(landing.MESSAGING_POSITION).getCustomView().findViewById(R.id.badgeView);
    }

    /** Waits for the Messaging tab's list to hold {@code count} rows; their feed titles, general messages left out. */
    private static List<String> titles(Activity activity, int count) {
        RecyclerView list = list(activity, count);
        List<String> titles = new ArrayList<>();
        // Each row is scrolled into view before it is read, since the RecyclerView holds views
        // only for laid-out positions.
        for (int i = 0; i < count; i++) {
            titles.add(((TextView) shown(list, i).findViewById(R.id.pulse_msg_commetname_tv)).getText().toString());
        }
        // Removes the general messages title, first occurrence only, so the result may be one
        // shorter than count; if the title is absent, the list is unchanged.
        titles.remove(activity.getString(R.string.GENERAL_MESSAGES));
        return titles;
    }

    private static RecyclerView list(Activity activity, int count) {
        SignIn.waitUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.messagingRecyclerView);
            // Requires exactly count adapter items; the list is then looked up again because the
            // lambda's local is not visible outside it.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        return activity.findViewById(R.id.messagingRecyclerView);
    }

    /** The row of the feed with this title in the Messaging tab's list of {@code count} rows, scrolled into view. */
    private static View row(Activity activity, int count, String title) {
        RecyclerView list = list(activity, count);
        for (int i = 0; i < count; i++) {
            View row = shown(list, i);
            if (title.equals(((TextView) row.findViewById(R.id.pulse_msg_commetname_tv)).getText().toString())) {
                return row;
            }
        }
        // An unmatched title fails the test instead of returning null.
        throw new AssertionError("no row " + title);
    }

    /** Scrolls the list to the position; the row shown there. */
    private static View shown(RecyclerView list, int position) {
        // The view holder exists only once the scrolled position has been laid out, so it is
        // awaited before its itemView is returned.
        list.scrollToPosition(position);
        SignIn.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the feed's row in the Messaging tab: on a phone its conversation opens in MessagingActivity. */
    private static ActivityController<MessagingActivity> openConversation(LandingActivity landing, int count, String title) {
        row(landing, count, title).performClick();
        // The row starts the conversation for a result. Returning the controller, not the
        // activity, lets tests pause and resume it to force a reload.
        Intent intent = shadowOf(landing).getNextStartedActivityForResult().intent;
        assertEquals(MessagingActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MessagingActivity> controller = Robolectric.buildActivity(MessagingActivity.class, intent).setup();
        assertEquals(title, ((TextView) controller.get().findViewById(R.id.title)).getText().toString());
        return controller;
    }

    /** Taps the reply button of a shown message and opens the composer it starts. */
    private static AddMessageActivity replyTo(MessagingActivity conversation, int count, int position) {
        View button = messages(conversation, count).get(position).findViewById(R.id.msg_reply_btn);
        // Fails before clicking if the reply button is hidden.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        return Robolectric.buildActivity(AddMessageActivity.class,
                shadowOf(conversation).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Waits until the conversation shows {@code count} messages; their views in order. */
    private static List<View> messages(Activity conversation, int count) {
        List<View> views = new ArrayList<>();
        SignIn.waitUntil(() -> {
            // The list is cleared on each evaluation, so views from a failed pass never reach the
            // result. The condition also fails while any position has no laid-out holder.
            views.clear();
            RecyclerView list = conversation.findViewById(R.id.messagingRecyclerView);
            if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() != count) {
                return false;
            }
            for (int i = 0; i < count; i++) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder == null) {
                    return false;
                }
                views.add(holder.itemView);
            }
            return true;
        });
        return views;
    }

    /** Opens the recipient or reason picker of the composer and picks the entry with this label. */
    private static void choose(AddMessageActivity composer, int row, String label) {
        composer.findViewById(row).performClick();
        Intent intent = shadowOf(composer).getNextStartedActivityForResult().intent;
        CommentDataSelectionActivity picker = Robolectric.buildActivity(CommentDataSelectionActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.entityList);
        SignIn.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The loop stops at the first matching label, because the click on tvLabel finishes the
        // picker. With no match, the assertTrue below fails.
        for (int i = 0; i < list.getAdapter().getItemCount() && !picker.isFinishing(); i++) {
            TextView text = shown(list, i).findViewById(R.id.tvLabel);
            if (label.equals(text.getText().toString())) {
                text.performClick();
            }
        }
        assertTrue(picker.isFinishing());
        // The picker's result intent is handed back to the composer by hand, as Robolectric does
        // not pass it between the two built activities.
        shadowOf(composer).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private JsonObject comment(String msgId) {
        // Returns the JsonObject held in the server data itself, so a test can also change it, as
        // the ended-thread test does with addProperty.
        for (var e : server.data().root().getAsJsonObject("messaging").getAsJsonArray("comments")) {
            if (msgId.equals(e.getAsJsonObject().get("msgId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no message " + msgId + " on the server");
    }
}
