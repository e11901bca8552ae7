/*
 * Shows a like heart and count for one album photo and toggles the like when the heart is tapped.
 * bind stores the photo and guide id and redraws. A click flips the photo's liked flag and count
 * in memory and redraws at once. It then starts a background task that saves the photo, records
 * the like or unlike, and broadcasts a local message. onFinishInflate must run before bind or a
 * click, because it looks up the child views that refreshUI and the listeners use; subclasses
 * supply only the wording of the count.
 */
package com.sydato.android.ui.view.album;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.ApiLevel;
import com.sydato.android.util.UserLikeUtil;

public abstract class PhotoLikeView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
    private TextView likeCount;
    protected ImageView likeImage;
    protected GuidePhoto guidePhoto;
    private int guideId;
    /**
     * Created by the first background task that needs it, then reused by later tasks of this view.
     */
    private BroadcastMessageManager messageManager;

    public PhotoLikeView(Context context) {
        super(context);
    }

    public PhotoLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Dims the heart to half alpha while a finger is down; any other action, including a move,
        // restores full opacity.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ((ImageView) v).setAlpha(128);
        } else {
            ((ImageView) v).setAlpha(255);
        }
        // Returning false leaves the touch unconsumed, so normal click handling still reaches
        // onClick.
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both children are looked up once after inflation; the inflated layout must contain both
        // ids, or refreshUI and the listener setup fail.
        likeCount = (TextView) findViewById(R.id.likeCount);
        likeImage = (ImageView) findViewById(R.id.like);
        likeImage.setOnClickListener(this);
        likeImage.setOnTouchListener(this);
    }

    public void bind(GuidePhoto guidePhoto, int guideId) {
        this.guideId = guideId;
        this.guidePhoto = guidePhoto;
        refreshUI();
    }

    private void refreshUI() {
        // A null photo hides this view and both children; a non-null photo makes them visible
        // again. Each branch runs only when the current visibility differs.
        if (guidePhoto != null) {
            if (getVisibility() != VISIBLE) {
                this.setVisibility(VISIBLE);
                likeCount.setVisibility(VISIBLE);
                likeImage.setVisibility(VISIBLE);

            }

            // A count of zero or less hides the number and leaves only the heart.
            if (guidePhoto.getLikeCount() > 0) {
                likeCount.setText(getLikeCountString());
                likeCount.setVisibility(View.VISIBLE);
            } else {
                likeCount.setVisibility(View.GONE);
            }

            // A null liked flag is treated as not liked.
            if ((guidePhoto.getIsLiked() != null) && guidePhoto.getIsLiked()) {
                likeImage.setImageResource(R.drawable.ic_photo_heart_filled);
            } else {
                likeImage.setImageResource(R.drawable.ic_photo_heart_empty);
            }
        } else if (getVisibility() != GONE) {
            this.setVisibility(GONE);
            likeCount.setVisibility(GONE);
            likeImage.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Toggles optimistically and redraws before saving. For example, liked with count 3
        // becomes unliked with 2, and unliked with 1 becomes liked with 2.
        if (guidePhoto != null) {
            boolean isActionLike = true;
            if ((guidePhoto.getIsLiked() != null) && guidePhoto.getIsLiked()) {
                isActionLike = false;

                guidePhoto.setLikeCount(guidePhoto.getLikeCount() - 1);
                guidePhoto.setIsLiked(false);
            } else {
                guidePhoto.setLikeCount(guidePhoto.getLikeCount() + 1);
                guidePhoto.setIsLiked(true);
            }
            refreshUI();

            // Each click starts a new task. Where ApiLevel.above(10) holds, the serial executor is
            // named explicitly, so the tasks run one at a time in click order.
            if (ApiLevel.above(10)) {
                new PhotoLikeAsyncTask(isActionLike).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            } else {
                new PhotoLikeAsyncTask(isActionLike).execute();
            }
        }
    }

    protected abstract String getLikeCountString();

    private class PhotoLikeAsyncTask extends AsyncTask<Void, Void, Void> {
        private boolean isActionLike;
        /**
         * Both values are captured when the task is built, so a later bind of another photo does
         * not change which photo or guide this task saves.
         */
        private final GuidePhoto guidePhoto = PhotoLikeView.this.guidePhoto;
        private final int guideId = PhotoLikeView.this.guideId;

        private PhotoLikeAsyncTask(boolean isActionLike) {
            this.isActionLike = isActionLike;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Saves the already toggled photo into the guide's album store under its album id,
            // before the like or unlike is recorded.
            Persistence.ALBUM_PERSISTENCE.get(Long.valueOf(guideId)).updatePhoto(guidePhoto, guidePhoto.getAlbumId());

            if (isActionLike) {
                UserLikeUtil.likePhoto(getContext(), guidePhoto);
            } else {
                UserLikeUtil.unlikePhoto(getContext(), guidePhoto);
            }

            if (messageManager == null) {
                messageManager = new BroadcastMessageManager(getContext());
            }
            // Sent only after the photo and the like record have both been written.
            messageManager.sendMessage("USER_LIKE_LOCAL");

            return null;
        }
    }
}
