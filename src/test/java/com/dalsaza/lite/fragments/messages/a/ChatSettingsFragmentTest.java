/*
 * Robolectric tests of the group chat settings screen: member list, kicking, leaving, returning,
 * renaming, muting, inviting and changing the chat photo. answers registers default replies before
 * each test, and tests that need another reply answer the same method again before calling open.
 * open fetches the dialog through the IM engine, so the conversation reply is used before the
 * screen starts, then waits until the last member row shows. Checks read the visible texts under
 * vkim_content, find rows by text, pick items from the latest list dialog and wait for the first
 * recorded call of a method.
 */
package com.dalsaza.lite.fragments.messages.a;

import static com.dalsaza.lite.fragments.messages.dialogs.DialogsFragmentTest.findText;
import static com.dalsaza.lite.fragments.messages.dialogs.DialogsFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.fragments.friends.FriendsFragment;
import com.dalsaza.lite.im.ImEngineProvider;
import com.dalsaza.lite.stubs.ApiServer;
import com.vk.api.base.ApiStandIn;
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs;
import com.vk.im.engine.commands.dialogs.DialogsGetByIdExtCmd;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.dialogs.DialogExt;
import com.vk.im.engine.models.dialogs.DialogsExt;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class ChatSettingsFragmentTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    private MainActivity activity;

    /**
     * Formatted with id, first name and online flag, 1 or 0; the last name is always Kim, so rows
     * read like Anna Kim, and every user has invited_by 1.
     */
    private static final String USER = "{\"id\":%d,\"first_name\":\"%s\",\"last_name\":\"Kim\",\"online\":%d,\"invited_by\":1}";

    @Before
    public void answers() throws Exception {
        // The chat as the conversation lookup returns it: state in, three members.
        api.answer("messages.getConversationsById", "{\"response\":{\"items\":[{\"peer\":{\"id\":2000000001},"
                + "\"chat_settings\":{\"title\":\"Book club\",\"state\":\"in\",\"members_count\":3}}]}}");
        // Chat details: admin 1, members Anna online, Boris and Clara offline.
        api.answer("messages.getChat", "{\"response\":{\"title\":\"Book club\",\"admin_id\":1,\"users\":[" + String.format(USER, 1, "Anna", 1)
                + "," + String.format(USER, 2, "Boris", 0) + "," + String.format(USER, 3, "Clara", 0) + "]}}");
        // The write actions all succeed with response 1 unless a test answers them again.
        for (String method : new String[]{"messages.removeChatUser", "messages.editChat", "messages.addChatUser", "account.setSilenceMode"}) {
            api.answer(method, "{\"response\":1}");
        }
    }

    /** Opens the settings as the start does: the dialog as the engine fetches it, under "dialog_ext". */
    private void open() {
        DialogsExt ext = ImEngineProvider.get().submitBlocking(null, new DialogsGetByIdExtCmd(new DialogsGetByIdArgs(2000000001, Source.NETWORK)));
        Bundle args = new Bundle();
        // The screen gets the cached dialog plus the loaded profiles under the key it reads them
        // from.
        args.putParcelable("dialog_ext", new DialogExt(ext.dialogs().findCached(2000000001), ext.profiles().toSimpleInfo()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_FRAGMENT, ChatSettingsFragment.class.getName()).putExtra(MainActivity.EXTRA_ARGS, args);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        // Clara Kim is the last member in the chat reply, so seeing her means the member list has
        // loaded.
        Await.until(() -> shown().contains("Clara Kim"));
    }

    private java.util.List<String> shown() {
        return texts(activity.findViewById(R.id.vkim_content));
    }

    private View rowOf(String text) {
        // findText returns the text view; its grandparent is the whole member row, which holds the
        // kick button.
        return (View) findText(activity.findViewById(R.id.vkim_content), text).getParent().getParent();
    }

    private ChatSettingsFragment fragment() {
        return (ChatSettingsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Picks a choice of the popup shown. */
    private static void choose(int position) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
    }

    /**
     * Waits for the method to be called, then returns its first call, so a later repeat of the
     * same method is never the one checked.
     */
    private ApiServer.Call call(String method) {
        Await.until(() -> api.server.calls.stream().anyMatch(c -> c.method.equals(method)));
        return api.server.calls.stream().filter(c -> c.method.equals(method)).findFirst().get();
    }

    @Test
    public void showsTheMembersAndKicksOne() {
        open();
        assertTrue(shown().containsAll(java.util.List.of("Book club", "3 members", "Anna Kim", "online", "Boris Kim", "Leave chat")));
        // Anna, the admin, has no kick button, while Boris has one.
        assertEquals(View.GONE, rowOf("Anna Kim").findViewById(R.id.kick).getVisibility());
        rowOf("Boris Kim").findViewById(R.id.kick).performClick();
        // The first choice confirms the kick; the row then leaves and the count drops from 3 to 2
        // members.
        choose(0);
        Await.until(() -> !shown().contains("Boris Kim"));
        assertEquals("2", call("messages.removeChatUser").params.get("member_id"));
        assertTrue(shown().contains("2 members"));
    }

    @Test
    public void anApiErrorIsToldAndTheMemberStays() throws Exception {
        // Answered again after the defaults, removeChatUser now fails with error_msg Access
        // denied, which the screen shows as a toast.
        api.answer("messages.removeChatUser", "{\"error\":{\"error_code\":15,\"error_msg\":\"Access denied\"}}");
        open();
        rowOf("Boris Kim").findViewById(R.id.kick).performClick();
        choose(0);
        Await.until(() -> "Access denied".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the member row stays.
        assertTrue(shown().contains("Boris Kim"));
    }

    @Test
    public void leavingIsConfirmedThenClosesTheSettings() {
        open();
        ((View) findText(activity.findViewById(R.id.vkim_content), "Leave chat").getParent()).performClick();
        AlertDialog submit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The leave confirmation offers only a positive button.
        assertEquals(View.GONE, submit.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        submit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(activity::isFinishing);
        // Leaving removes member 1, the same id the return test adds back.
        assertEquals("1", call("messages.removeChatUser").params.get("member_id"));
    }

    @Test
    public void aLeftChatIsReturnedToOnceConfirmedWithTheUserAmongItsMembers() throws Exception {
        // Overrides the defaults: user 1 is no longer a member, the admin is 2 and the state is
        // left with two members; users.get supplies user 1's profile for the row added on return.
        api.answer("messages.getChat", "{\"response\":{\"title\":\"Book club\",\"admin_id\":2,\"users\":[" + String.format(USER, 2, "Boris", 0)
                + "," + String.format(USER, 3, "Clara", 0) + "]}}");
        api.answer("users.get", "{\"response\":[" + String.format(USER, 1, "Anna", 1) + "]}");
        api.answer("messages.getConversationsById", "{\"response\":{\"items\":[{\"peer\":{\"id\":2000000001},"
                + "\"chat_settings\":{\"title\":\"Book club\",\"state\":\"left\",\"members_count\":2}}]}}");
        open();
        findText(activity.findViewById(R.id.vkim_content), "Return to chat").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once messages.addChatUser succeeds, Leave chat replaces Return to chat.
        Await.until(() -> shown().contains("Leave chat"));
        assertEquals("1", call("messages.addChatUser").params.get("user_id"));
        // The count rises from 2 to 3 and Anna's row appears.
        assertTrue(shown().containsAll(java.util.List.of("3 members", "Anna Kim")));
    }

    @Test
    public void anEditedTitleIsCommittedFromTheToolbarMenu() {
        open();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        EditText title = activity.findViewById(R.id.title);
        // The save item shows only while the title differs from the loaded one: Readers shows it,
        // going back to Book club hides it.
        title.setText("Readers");
        assertEquals(1, toolbar.getMenu().size());
        title.setText("Book club");
        assertEquals(0, toolbar.getMenu().size());
        title.setText("Readers");
        // Save sends messages.editChat with chat_id 1 and the new title, and the item vanishes
        // once that is done.
        toolbar.getMenu().performIdentifierAction(R.id.vkim_save, 0);
        Await.until(() -> toolbar.getMenu().size() == 0);
        assertEquals("Readers", call("messages.editChat").params.get("title"));
        assertEquals("1", call("messages.editChat").params.get("chat_id"));
    }

    @Test
    public void notificationsGoOffForAChosenPeriodOrStayOn() {
        open();
        SwitchCompat notifications = activity.findViewById(R.id.btn);
        // Turning the switch off asks for a period; cancelling that dialog turns the switch back
        // on.
        notifications.setChecked(false);
        ShadowDialog.getLatestDialog().cancel();
        Await.until(notifications::isChecked);
        notifications.setChecked(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("3600", call("account.setSilenceMode").params.get("time"));
        Await.until(() -> !((SwitchCompat) activity.findViewById(R.id.btn)).isChecked());
    }

    @Test
    public void invitedUsersAreAddedSkippingIdZero() throws Exception {
        api.answer("users.get", "{\"response\":[" + String.format(USER, 6, "Fedor", 0) + "]}");
        open();
        findText(activity.findViewById(R.id.vkim_content), "Add members").performClick();
        choose(0);
        // The first choice opens FriendsFragment as a picker, told to exclude the three current
        // members.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendsFragment.class.getName(), picker.getStringExtra(MainActivity.EXTRA_FRAGMENT));
        assertEquals(3, picker.getBundleExtra(MainActivity.EXTRA_ARGS).getIntArray("exclude").length);
        // Two picks: the first keeps UserProfile's default uid and is skipped, the second is 6;
        // only 6 is sent, as the single addChatUser call shows.
        java.util.ArrayList<UserProfile> picked = new java.util.ArrayList<>(java.util.List.of(new UserProfile(), new UserProfile()));
        picked.get(1).uid = 6;
        // The result goes straight to the fragment rather than through the activity.
        fragment().onActivityResult(38920, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("result", picked));
        Await.until(() -> shown().contains("Fedor Kim"));
        assertEquals(1, api.server.calls.stream().filter(c -> c.method.equals("messages.addChatUser")).count());
        assertEquals("6", call("messages.addChatUser").params.get("user_id"));
        // Fedor's row is filled from the users.get reply, and the count rises to 4.
        assertTrue(shown().contains("4 members"));
    }

    @Test
    public void aTakenPhotoIsReadFromTheFileGivenToTheCamera() throws Exception {
        api.answer("photos.getChatUploadServer", "{\"response\":{\"upload_url\":\"" + api.server.host() + "/upload\"}}");
        api.answer("messages.setChatPhoto", "{\"response\":{\"chat\":{\"photo_100\":\"p.jpg\"}}}");
        open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.avatar).performClick();
        // With camera permission granted, the second avatar choice starts the camera with a
        // content Uri as EXTRA_OUTPUT.
        choose(1);
        android.net.Uri output = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // Bytes are written into the cache file named by the Uri's last segment, where the screen
        // reads the taken photo; the null data intent shows the result itself carries no file.
        Files.write(new File(activity.getCacheDir(), output.getLastPathSegment()).toPath(), new byte[]{1, 2, 3});
        fragment().onActivityResult(38919, Activity.RESULT_OK, null);
        assertEquals("1", call("messages.setChatPhoto").params.get("chat_id"));
    }

    @Test
    public void aPickedPhotoIsUploadedAsTheChatPhoto() throws Exception {
        api.answer("photos.getChatUploadServer", "{\"response\":{\"upload_url\":\"" + api.server.host() + "/upload\"}}");
        api.answer("messages.setChatPhoto", "{\"response\":{\"chat\":{\"photo_100\":\"p.jpg\"}}}");
        open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.avatar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Only the low 16 bits are compared, since the support library packs a fragment's index
        // into the upper bits of request codes it starts for fragments.
        assertEquals(38919 & 0xffff, shadowOf(activity).getNextStartedActivityForResult().requestCode & 0xffff);
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // A picked photo arrives as a path under "file"; the fragment uploads it and sets it as
        // the chat photo with chat_id 1.
        fragment().onActivityResult(38919, Activity.RESULT_OK, new Intent().putExtra("file", photo.getPath()));
        assertEquals("1", call("messages.setChatPhoto").params.get("chat_id"));
        com.vk.im.ui.views.avatars.AvatarView avatar = activity.findViewById(R.id.avatar);
        // The avatar gets a controller once the new photo is set.
        Await.until(avatar::hasController);
    }
}
