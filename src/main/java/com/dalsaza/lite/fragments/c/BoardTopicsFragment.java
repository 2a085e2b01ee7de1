/*
 * Shows a group's discussion topics in a paged card list, with add, delete, close, fix and
 * copy-link actions. Each page comes from BoardGetTopics through doLoadData. A successful page
 * appends topics, stores whether topics may be added (which drives the add menu item) and keeps
 * the server's sort order. Topic actions call the board API, then patch the shared data list and
 * topic flags locally and redraw through refreshTopics instead of reloading. A confirmed add opens
 * the topic view for result; the result inserts the new topic after the fixed ones, and onResume
 * reloads once.
 */
package com.dalsaza.lite.fragments.c;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.vk.core.util.Screen;
import com.vk.core.util.TimeUtils;
import com.vk.navigation.Navigator;
import com.vk.profile.tracker.ProfileTracker;
import com.vk.stickers.Stickers;
import com.dalsaza.lite.ActivityUtils;
import com.dalsaza.lite.R;
import com.dalsaza.lite.VKAlertDialogBuilder;
import com.dalsaza.lite.ViewUtils;
import com.dalsaza.lite.api.BoardTopic;
import com.dalsaza.lite.api.ResultlessCallback;
import com.dalsaza.lite.api.SimpleCallback;
import com.dalsaza.lite.api.board.BoardCloseTopic;
import com.dalsaza.lite.api.board.BoardDeleteTopic;
import com.dalsaza.lite.api.board.BoardFixTopic;
import com.dalsaza.lite.api.board.BoardGetTopics;
import com.dalsaza.lite.api.board.BoardGetTopics.BoardGetTopicsResponse;
import com.dalsaza.lite.api.groups.GroupsGetById;
import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.data.Groups;
import com.dalsaza.lite.fragments.CardRecyclerFragment;
import com.dalsaza.lite.ui.holder.DiscussionHolder;
import com.dalsaza.lite.ui.recyclerview.Provider;

import java.util.Collections;

import me.grishka.appkit.views.UsableRecyclerView;

public class BoardTopicsFragment extends CardRecyclerFragment<BoardTopic> implements DiscussionHolder.Callback {
    /**
     * Holds whether the server lets this user add topics. It is taken from each loaded page and
     * read when the options menu is built.
     */
    private boolean canEdit;
    private boolean needsReload = false;
    /**
     * Holds the server's sort order from the last page. Orders 1 and 2 put later updated or
     * created times first, and -1 and -2 put earlier ones first. Any other value makes sortsBefore
     * return false.
     */
    private int sortOrder;
    /**
     * Created on first request by getTopicsAdapter, and refreshTopics notifies this same instance.
     */
    private TopicsAdapter topicsAdapter;

    /**
     * Opens this fragment for one group. The id given here is what getGroupId reads back.
     */
    public static class GroupNavigator extends Navigator {
        public GroupNavigator(int id) {
            super(BoardTopicsFragment.class);
            this.args.putInt("group_id", id);
        }
    }

    /**
     * Binds each entry of the fragment's data list to a DiscussionHolder that uses this fragment
     * as its callback.
     */
    protected class TopicsAdapter extends UsableRecyclerView.a<DiscussionHolder> implements Provider {
        public DiscussionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DiscussionHolder(parent.getContext(), BoardTopicsFragment.this);
        }

        @Override
        public void onBindViewHolder(DiscussionHolder holder, int position) {
            holder.bind(BoardTopicsFragment.this.data.get(position));
        }

        @Override
        public int getItemCount() {
            return BoardTopicsFragment.this.data.size();
        }

        public int getEdgeFlags(int position) {
            // Every topic is marked both first (2) and last (4).
            return 6;
        }
    }

    public BoardTopicsFragment() {
        super(20);
    }

    /**
     * A non-blank title opens the topic view with id -1 under request code 1. Its result is
     * handled in onActivityResult.
     */
    private void showAddTopicDialog() {
        final EditText input = new EditText(getActivity());
        input.setHint(R.string.title);
        FrameLayout fl = new FrameLayout(getActivity());
        int m = Screen.dp(10.0f);
        fl.setPadding(m, m, m, m);
        fl.addView(input);
        AlertDialog dlg = new VKAlertDialogBuilder(getActivity()).setTitle(R.string.add_topic).setView(fl).setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Set even for a blank title, so onResume reloads the list on return.
                BoardTopicsFragment.this.needsReload = true;
                String value = input.getText().toString();
                if (value.trim().length() != 0) {
                    new Builder(-1, BoardTopicsFragment.this.getGroupId(), value).startForResult(BoardTopicsFragment.this, 1);
                }
            }
        }).setNegativeButton(R.string.cancel, null).create();
        // Asks for the soft keyboard on the title field once the dialog is visible.
        dlg.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                ((InputMethodManager) BoardTopicsFragment.this.getActivity().getSystemService("input_method")).showSoftInput(input, 1);
            }
        });
        dlg.show();
    }

    private int getGroupId() {
        // Returns 0 when no group id was passed. API calls use the id as is, while the link and
        // the screen tracker use its negation.
        return getArguments().getInt("group_id", 0);
    }

    private void copyTopicLink(BoardTopic topic) {
        if (topic != null) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService("clipboard");
            if (clipboard != null) {
                StringBuilder link = new StringBuilder().append("https://vk.com/topic");
                link.append(-getGroupId()).append("_").append(topic.id);
                clipboard.setText(link.toString());
            }
            Toast.makeText(getActivity(), R.string.link_copied, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the positive button goes on to deleteTopic; the negative button just closes the dialog.
     */
    private void confirmDelete(final BoardTopic topic) {
        new VKAlertDialogBuilder(getActivity()).setTitle(R.string.delete_topic).setMessage(R.string.delete_topic_sure).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BoardTopicsFragment.this.deleteTopic(topic);
            }
        }).setNegativeButton(R.string.no, null).show();
    }

    /**
     * The topic leaves the local list only after the server reports success, then the list is
     * redrawn. A progress dialog covers the request.
     */
    private void deleteTopic(final BoardTopic topic) {
        new BoardDeleteTopic(getGroupId(), topic.id).setCallback(new ResultlessCallback(this) {
            @Override
            public void success() {
                BoardTopicsFragment.this.data.remove(topic);
                BoardTopicsFragment.this.refreshTopics();
            }
        }).wrapProgress(getActivity()).exec();
    }

    // flag 1 marks a closed topic, flag 2 a fixed one
    private void toggleClosed(final BoardTopic topic) {
        boolean isClosed = true;
        if ((topic.flags & 1) <= 0) {
            isClosed = false;
        }
        final boolean closed = isClosed;
        // Requests the opposite of the current closed state. On success the toast names the new
        // state, and bit 1 is cleared (flags & -2, so 3 becomes 2) or set, which keeps the local
        // copy in step without a reload.
        new BoardCloseTopic(getGroupId(), topic.id, !closed).setCallback(new ResultlessCallback(this) {
            @Override
            public void success() {
                int i;
                FragmentActivity activity = BoardTopicsFragment.this.getActivity();
                if (closed) {
                    i = R.string.board_topic_opened;
                } else {
                    i = R.string.board_topic_closed;
                }
                Toast.makeText(activity, i, Toast.LENGTH_SHORT).show();
                if (closed) {
                    topic.flags &= -2;
                } else {
                    topic.flags |= 1;
                }
                BoardTopicsFragment.this.refreshTopics();
            }
        }).wrapProgress(getActivity()).exec();
    }

    /**
     * Fixing moves the topic to the top of the list. Unfixing puts it back among the unfixed
     * topics according to sortOrder, or at the end when no place is found.
     */
    private void toggleFixed(final BoardTopic topic) {
        int i = (topic.flags & 2) > 0 ? 1 : 0;
        final boolean fixed = i != 0;
        new BoardFixTopic(getGroupId(), topic.id, !fixed).setCallback(new ResultlessCallback(this) {
            @Override
            public void success() {
                int i;
                FragmentActivity activity = BoardTopicsFragment.this.getActivity();
                if (fixed) {
                    i = R.string.board_topic_unfixed;
                } else {
                    i = R.string.board_topic_fixed;
                }
                Toast.makeText(activity, i, Toast.LENGTH_SHORT).show();
                if (fixed) {
                    // -3 clears only bit 2, so flags 3 become 1.
                    topic.flags &= -3;
                } else {
                    topic.flags |= 2;
                }
                if (fixed) {
                    // put the unfixed topic back where it belongs in the current sort order
                    BoardTopicsFragment.this.data.remove(topic);
                    boolean inserted = false;
                    int index = 0;
                    // Ahead of the first unfixed topic when it sorts before it (newest of all for order 1).
                    while (index < BoardTopicsFragment.this.data.size() && (BoardTopicsFragment.this.data.get(index).flags & 2) > 0) {
                        index++;
                    }
                    if (index < BoardTopicsFragment.this.data.size() && BoardTopicsFragment.this.sortsBefore(topic, BoardTopicsFragment.this.data.get(index))) {
                        BoardTopicsFragment.this.data.add(index, topic);
                        inserted = true;
                    }
                    // Walks adjacent pairs and inserts between current and next where the topic's
                    // time falls. With order 1 and unfixed updated times 50, 30, 10, a topic at 40
                    // passes 40 < 50 and 40 >= 30, so it lands between them.
                    while (!inserted && index < BoardTopicsFragment.this.data.size() - 1) {
                        BoardTopic current = BoardTopicsFragment.this.data.get(index);
                        BoardTopic next = BoardTopicsFragment.this.data.get(index + 1);
                        if ((current.flags & 2) > 0) {
                            index++;
                        } else if ((BoardTopicsFragment.this.sortOrder == 1 && topic.updated < current.updated && topic.updated >= next.updated) || ((BoardTopicsFragment.this.sortOrder == -1 && topic.updated < next.updated && topic.updated >= current.updated) || ((BoardTopicsFragment.this.sortOrder == 2 && topic.created < current.created && topic.created >= next.created) || (BoardTopicsFragment.this.sortOrder == -2 && topic.created < next.created && topic.created >= current.created)))) {
                            BoardTopicsFragment.this.data.add(index + 1, topic);
                            inserted = true;
                            break;
                        } else {
                            index++;
                        }
                    }
                    // Appends when no gap matched, for example a topic at 5 against 50, 30, 10
                    // under order 1, or an unknown sort order.
                    if (!inserted) {
                        BoardTopicsFragment.this.data.add(topic);
                    }
                } else {
                    BoardTopicsFragment.this.data.remove(topic);
                    // A newly fixed topic goes to position 0, ahead of the topics that were
                    // already fixed.
                    BoardTopicsFragment.this.data.add(0, topic);
                }
                BoardTopicsFragment.this.refreshTopics();
            }
        }).wrapProgress(getActivity()).exec();
    }

    /**
     * Tells whether topic belongs ahead of other under sortOrder. Equal times count as ahead for
     * orders 1 and 2, and as behind for -1 and -2.
     */
    private boolean sortsBefore(BoardTopic topic, BoardTopic other) {
        switch (this.sortOrder) {
            case 1:
                return topic.updated >= other.updated;
            case -1:
                return topic.updated < other.updated;
            case 2:
                return topic.created >= other.created;
            case -2:
                return topic.created < other.created;
            default:
                return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every resume, so local changes made while another screen was open become
        // visible.
        refreshTopics();
        // The flag is cleared before reload so the reload happens once per add.
        if (this.needsReload) {
            this.needsReload = false;
            reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // currentRequest is non-null only while a loadTopics request has not yet succeeded.
        if (this.currentRequest != null) {
            this.currentRequest.dispose();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK; the new topic starts with one comment, authored and
        // updated by the current user.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            BoardTopic topic = new BoardTopic();
            topic.id = data.getIntExtra("id", 0);
            int now = TimeUtils.now();
            topic.updated = now;
            topic.created = now;
            topic.title = data.getStringExtra("title");
            topic.updatedBy = VKAccountManager.getCurrent().getUid();
            topic.commentsCount = 1;
            topic.createdBy = VKAccountManager.getCurrent().getUid();
            // Places the new topic in front of the first unfixed topic, right after the fixed
            // block. When the list is empty or holds only fixed topics, the loop adds nothing, but
            // the list is still redrawn.
            int i = 0;
            while (i < this.data.size()) {
                if ((this.data.get(i).flags & 2) == 0) {
                    this.data.add(i, topic);
                    break;
                }
                i++;
            }
            refreshTopics();
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        ActivityUtils.setTag(context, "board" + getGroupId());
        ProfileTracker.trackScreen(-getGroupId(), "board_group");
        // The user's rights in this group decide the topics' long-press menu; until they load, the previous ones hold.
        new GroupsGetById(getGroupId()).toUiObservable().subscribe(group -> Groups.update(Collections.singletonList(group)), error -> { });
        // Starts loading the first page as soon as the fragment is attached. setHasOptionsMenu is
        // what makes onCreateOptionsMenu run.
        loadData();
        setTitle(R.string.board_page_title);
        setHasOptionsMenu(true);
        Stickers.getInstance().update();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.board, menu);
        // canEdit is false until a page arrives, so the add item starts hidden. loadTopics calls
        // rebuildMenu to apply the loaded value.
        menu.findItem(R.id.action_add).setVisible(this.canEdit);
    }

    /**
     * Passes the admin state, the closed bit (flag 1) and the comment count to the topic view,
     * along with whether to show the last comment.
     */
    public void openTopic(BoardTopic topic, boolean showLastComment) {
        boolean closed;
        Builder builder = new Builder(topic.id, getGroupId(), topic.title).setAdmin(Groups.isGroupAdmin(getGroupId()));
        if ((topic.flags & 1) > 0) {
            closed = true;
        } else {
            closed = false;
        }
        builder.setClosed(closed).setLastComment(showLastComment, topic.commentsCount).go(getActivity());
    }

    public boolean showTopicMenu(final BoardTopic topic) {
        // Shows nothing and returns false unless the user administers the group or created the
        // topic.
        if (!Groups.isGroupAdmin(getGroupId()) && topic.createdBy != VKAccountManager.getCurrent().getUid()) {
            return false;
        }
        VKAlertDialogBuilder builder = new VKAlertDialogBuilder(getActivity());
        String delete = getResources().getString(R.string.delete);
        String openOrClose = getResources().getString((topic.flags & 1) > 0 ? R.string.open : R.string.close);
        String fixOrUnfix = getResources().getString((topic.flags & 2) > 0 ? R.string.unfix : R.string.fix);
        String copyLink = getResources().getString(R.string.copy_link);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        BoardTopicsFragment.this.confirmDelete(topic);
                        return;
                    case 1:
                        BoardTopicsFragment.this.toggleClosed(topic);
                        return;
                    case 2:
                        BoardTopicsFragment.this.toggleFixed(topic);
                        return;
                    case 3:
                        BoardTopicsFragment.this.copyTopicLink(topic);
                        return;
                    default:
                        return;
                }
            }
        };
        // The array order must match the cases in the listener: 0 delete, 1 open or close, 2 fix
        // or unfix, 3 copy link. The second and third labels follow the topic's current flags.
        builder.setItems(new String[]{delete, openOrClose, fixOrUnfix, copyLink}, listener).show();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            showAddTopicDialog();
        }
        // Reports every selected item as handled, including items other than add.
        return true;
    }

    protected RecyclerView.Adapter createAdapter() {
        return getTopicsAdapter();
    }

    /**
     * Always hands out one instance, so createAdapter and refreshTopics work on the same adapter.
     */
    protected TopicsAdapter getTopicsAdapter() {
        if (this.topicsAdapter == null) {
            this.topicsAdapter = new TopicsAdapter();
        }
        return this.topicsAdapter;
    }

    @Override
    protected void doLoadData(int offset, int count) {
        // The base class passes offset and then count, while loadTopics takes them in the opposite
        // order.
        loadTopics(count, offset);
    }

    public void loadTopics(int count, int offset) {
        // The request is kept so that onDestroy can dispose of it while it is still pending.
        this.currentRequest = new BoardGetTopics(getGroupId(), count, offset).setCallback(new SimpleCallback<BoardGetTopicsResponse>(this) {
            @Override
            public void onSuccess(BoardGetTopicsResponse res) {
                // Hands the page to the base class, stores the edit right, rebuilds the menu so
                // the add item follows that right, and records the sort order that toggleFixed
                // uses.
                BoardTopicsFragment.this.onDataLoaded(res.topics);
                BoardTopicsFragment.this.canEdit = res.canAddTopics;
                BoardTopicsFragment.this.rebuildMenu();
                BoardTopicsFragment.this.sortOrder = res.order;
                // Cleared on success so onDestroy does not act on a finished request.
                BoardTopicsFragment.this.currentRequest = null;
            }
        }).exec();
    }

    public void refreshTopics() {
        // Routes the whole-list notification through the UI thread, which lets API callbacks and
        // lifecycle methods call this from wherever they run.
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BoardTopicsFragment.this.topicsAdapter.notifyDataSetChanged();
            }
        });
    }
}
