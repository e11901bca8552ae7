package com.sydato.android.app.activity.guide.details.poi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.DaoSession;
import com.sydato.android.TodoList;
import com.sydato.android.app.fragment.TodoDialogFragment;
import com.sydato.android.app.fragment.YesNoDialogFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.core.messaging.MessageListener;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.TodoItemBuilder;
import com.sydato.android.persistence.TodoItemWrapper;
import com.sydato.android.persistence.TodoListGetter;
import com.sydato.android.util.TodoUtil;

public class PoiActionView extends LinearLayout implements MessageListener, View.OnClickListener,
        YesNoDialogFragment.YesNoListener {
    private final BroadcastMessageManager messageManager;
    private PoiDetailsContext context;
    private FragmentActivity activity;
    private TextView textView;
    /**
     * Looked up by the "POI_DIALOG" tag on attach, so a dialog the fragment manager already holds
     * gets this view as its listener again instead of a second instance being made.
     */
    private TodoDialogFragment dialog;

    @Override
    public void onPositive() {
        DaoSession daoSession = new GuidebookDatabase(context).newAppSession();
        TodoList list = new TodoListGetter(context, daoSession, (int) context.guide.getId().longValue()).get();
        // The item's title is the text typed into the dialog; the attachment carries the POI title
        // and a URL built from the guide and POI ids.
        new TodoItemBuilder().setTodoList(list).setTitle(dialog.getPoiText()).setAttachmentName(context.getTitle()).
                setAttachmentUrl(TodoUtil.getPoiUrl(context.guide.getId(), context.poi.getId())).build(context, daoSession);
        // Sync runs only after the item is written to the local session; then the dialog closes
        // and refresh re-reads the entry so the toggle shows its new state.
        TodoUtil.syncUp(context);
        dialog.dismiss();
        refresh();
    }

    @Override
    public void onNegative() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        TodoItemWrapper wrapper = getWrapper();
        if (wrapper == null) {
            dialog.show(activity.getSupportFragmentManager(), "POI_DIALOG");
        } else {
            // An existing entry is marked hidden rather than removed, and refresh then re-reads
            // the entry to redraw the toggle.
            wrapper.setHidden(true);
            refresh();
        }
    }

    @Override
    public void onMessage() {
        refresh();
    }

    public PoiActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        messageManager = new BroadcastMessageManager(context);
        setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(R.id.text);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // context, activity and dialog are set only here, so onClick, refresh and the dialog
        // callbacks assume the view is attached; the view must be inflated with a
        // PoiDetailsContext whose base context is a FragmentActivity, or these casts fail.
        context = (PoiDetailsContext) getContext();
        activity = (FragmentActivity) context.getBaseContext();
        dialog = (TodoDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("POI_DIALOG");
        if (dialog == null) {
            dialog = TodoDialogFragment.newInstance(context.getTitle(), context.getLocation());
        }
        dialog.setListener(this);
        // Both topics are unregistered in onDetachedFromWindow, so broadcasts stop reaching the
        // view once it leaves the window.
        messageManager.registerListener("ITEM", this);
        messageManager.registerListener("CONTENT", this);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        messageManager.unregisterListener("ITEM", this);
        messageManager.unregisterListener("CONTENT", this);
    }

    @SuppressWarnings("deprecation")
    private void refresh() {
        // POIs that don't allow adding hide the whole control with GONE, so it takes no layout
        // space.
        if (context.poi.getAllowAdd()) {
            setVisibility(View.VISIBLE);
            boolean selected = getWrapper() != null;
            String text = selected ? context.getString(R.string.INFO_REMOVE) : context.getString(R.string.INFO_TODO);
            int resId = selected ? R.drawable.attending_check : R.drawable.button_icon_add;
            Drawable drawable = getResources().getDrawable(resId);
            textView.setText(text);
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            setSelected(selected);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Looks the entry up by the guide and POI ids converted to strings; null means no entry
     * exists.
     */
    private TodoItemWrapper getWrapper() {
        String guideId = String.valueOf(context.guide.getId());
        String poiId = String.valueOf(context.poi.getId());
        return TodoItemWrapper.getTodoItemWrapper(context, guideId, poiId);
    }
}
