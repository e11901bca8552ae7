/*
 * Shows one connection's profile: it loads the Connection from ConnectionState by id, fills the
 * name, note, cover, avatar and card grid, then wires the note button, a one-shot layout pass that
 * matches the name block's height to the cover, and a parallax effect on the cover. The note text
 * is cached in noteText so the button can hand the current value to Listener.onNoteClick, and
 * editNote keeps the cache, the Connection object and the TextView in step. Note editing is
 * offered only when a listener is set and the connection's state is "active".
 */
package com.sydato.android.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.Connection;
import com.sydato.android.app.activity.AvatarViewActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.persistence.ConnectionState;
import com.sydato.android.ui.adapter.ConnectionProfileCardAdapter;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.ApiLevel;
import com.nineoldandroids.animation.ObjectAnimator;

public class ConnectionProfileFragmentView {

    public interface Listener { public void onNoteClick(String note); }

    private Context context;

    private ConnectionProfileCardAdapter adapter;
    private final String connectionId;
    private ImageView cover;
    private ImageView avatar;
    private TextView name;
    private TextView note;
    private String noteText;
    private Button editNoteButton;
    private Listener listener;
    private String state;
    private GBScrollView scrollView;
    private GridView gridView;

    /**
     * Order matters: fillInViews needs the adapter and views found above, and the click handler
     * reads the state it sets.
     */
    public ConnectionProfileFragmentView(Context context, View view, String connectionId) {
        this.context = context;
        this.adapter = new ConnectionProfileCardAdapter(context);
        this.cover = (ImageView) view.findViewById(R.id.cover);
        this.avatar = (ImageView) view.findViewById(R.id.avatar);
        this.name = (TextView) view.findViewById(R.id.name);
        this.note = (TextView) view.findViewById(R.id.note);
        this.editNoteButton = (Button) view.findViewById(R.id.notes_button);
        this.scrollView = (GBScrollView) view.findViewById(R.id.scroll_view);
        this.gridView = (GridView) view.findViewById(R.id.gridView);
        this.gridView.setAdapter(this.adapter);

        this.connectionId = connectionId;

        fillInViews(connectionId);
        setOnClickListeners();
        adjustViewHeights();
        enableParallax(view);
    }

    /**
     * The connection is fetched again on each call and its note changed in memory through setNote;
     * the cache must also change so a later button press passes the new text.
     */
    public void editNote(String note) {
        Connection user = ConnectionState.getInstance(context).getConnection(connectionId);
        this.noteText = note;
        user.setNote(note);
        this.note.setText(note);
    }

    /**
     * The connection with this id must exist in ConnectionState, since its fields are read without
     * a null check.
     */
    private void fillInViews(String connectionId) {
        Connection user = ConnectionState.getInstance(context).getConnection(connectionId);

        this.name.setText(user.getName());
        this.noteText = user.getNote();
        this.note.setText(this.noteText);

        adapter.refresh(user.getCardList());
        // Cached for the note button, which only reacts while this equals "active".
        this.state = user.getState();
        avatar.setOnClickListener(new AvatarViewActivity.AvatarClickListener(context, user.getAvatarUrl(), user.getName()));
        AccountUtil.setCover(context, cover,  user.getCoverUrl());
        AccountUtil.setAvatar(context, this.avatar, user.getAvatarUrl(), user.getGender());
    }

    private void enableParallax(View view) {
        this.scrollView.setScrollViewListener(new ScrollListener());
    }

    private void setOnClickListeners() {
        editNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && "active".equals(state)) {
                    listener.onNoteClick(noteText);
                }
            }
        });
    }

    /**
     * Runs once after the first layout pass, when real heights are known; the name block is set to
     * the cover's height only if they differ, then the listener removes itself so later layouts do
     * not resize it again.
     */
    public void adjustViewHeights() {
        ViewTreeObserver vto = cover.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams nameParam = name.getLayoutParams();
                int coverHeight = cover.getHeight();
                int nameHeight = name.getHeight();

                if(coverHeight != nameHeight) {
                    nameParam.height = coverHeight;
                    name.setLayoutParams(nameParam);
                }

                ViewTreeObserver obs = cover.getViewTreeObserver();
                // From API 16 the removal goes through the helper, older devices use the older
                // method, so the newer call is never reached where it does not exist.
                if (ApiLevel.aboveEq(16)) {
                    removeListenerJellyBean(obs, this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Kept in its own method so the API 16 call is marked with TargetApi and isolated from older
     * code paths.
     */
    @TargetApi(16)
    private void removeListenerJellyBean(ViewTreeObserver obs, ViewTreeObserver.OnGlobalLayoutListener listener) {
        obs.removeOnGlobalLayoutListener(listener);
    }

    public void setNoteListener(Listener listener) {
        this.listener = listener;
    }


    private class ScrollListener implements GBScrollView.ScrollViewListener {

        /**
         * With duration 0 the animator applies the translation at once, e.g. scrolling to y = 200
         * puts the cover at translationY -100, so it moves up half as far as the content.
         */
        @Override
        public void onScrollChanged(GBScrollView scrollView, int x, int y, int oldx, int oldy) {

            // Parallax: the cover moves at half the scroll speed
            float halfTranslationY = -0.5f * y;

            ObjectAnimator halfAnimY = ObjectAnimator.ofFloat(cover, "translationY", halfTranslationY).setDuration(0);
            halfAnimY.start();

        }
    }
}
