/*
 * View contract for a comment reply bar, built on mention suggestions and the base view. It takes
 * comment input with stickers, attachments and pending attachments, and switches to editing an
 * existing comment. It saves and restores its input through a Bundle and shows or hides the
 * keyboard and progress. Callers can read the comment count, the edit mode and the comment being
 * edited, and get an ActivityLauncher.
 */
package com.vk.wall.replybar;

import android.os.Bundle;

import com.vk.dto.common.Attachment;
import com.vk.dto.stickers.StickerItem;
import com.vk.mentions.MentionSuggestViewer;
import com.vk.mvp.BaseContract;
import com.vk.navigation.ActivityLauncher;
import com.vk.sharing.target.Target;
import com.dalsaza.lite.NewsComment;
import com.dalsaza.lite.attachments.PendingAttachment;

public interface ReplyBarView extends MentionSuggestViewer, BaseContract.View {
    int getCommentCount();

    void insertSticker(int stickerId, StickerItem sticker, String referrer);

    void restoreState(Bundle bundle);

    void addAttachment(Attachment attachment);

    void onShareTarget(Target target);

    void setComment(NewsComment newsComment);

    void setCommentState(NewsComment newsComment, boolean editMode, boolean requestFocus);

    void addPendingAttachment(PendingAttachment<?> pendingAttachment);

    void clearInput();

    void saveState(Bundle bundle);

    ActivityLauncher getActivityLauncher();

    void showKeyboard();

    boolean isEditing();

    void hideKeyboard();

    NewsComment getEditingComment();

    void showProgress();

    void hideProgress();
}
