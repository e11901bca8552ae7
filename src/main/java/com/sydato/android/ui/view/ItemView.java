/*
 * Fills a reusable card row: two title lines, a list of text fields and a list of social network
 * entries built from the card's details, plus pending and error markers. Subclasses choose the
 * layouts used for each kind of field row. The constructor stores itself as the row view's tag,
 * and bindView can be called again for each new card because it clears both field lists before
 * rebuilding them.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydato.android.Card;
import com.sydato.android.appcore.R;
import com.sydato.android.model.CardDetails;
import com.sydato.android.model.EditCardField;
import com.sydato.android.ui.adapter.CardAdapter;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ItemView {
    private final Context context;
    private final LayoutInflater inflater;
    private final boolean enableLinkClick;
    protected final ViewGroup container;
    protected final TextView title;
    protected final TextView company;
    protected final LinearLayout fieldsContainer;
    protected final LinearLayout snsContainer;
    protected final ImageView error;
    protected final ProgressBar pending;

    public void bindView(final Card card) {
        final String title = card.getTitlePrimary();
        this.title.setText(title);

        company.setText(card.getTitleSecondary());

        // Without clearing, fields from the card previously bound to this reused row would stay on
        // screen.
        fieldsContainer.removeAllViews();
        snsContainer.removeAllViews();

        addFields(card);

        if (card.isPending()) {
            pending.setVisibility(View.VISIBLE);
        } else {
            pending.setVisibility(View.GONE);
        }

        if (card.hasError()) {
            error.setVisibility(View.VISIBLE);
        } else {
            error.setVisibility(View.GONE);
        }
    }

    protected ItemView(boolean enableLinkClick, final View view) {
        this.enableLinkClick = enableLinkClick;
        container = (ViewGroup) view.findViewById(R.id.container);
        title = (TextView) view.findViewById(R.id.titlePrimary);
        company = (TextView) view.findViewById(R.id.titleSecondary);
        pending = (ProgressBar) view.findViewById(R.id.pending);
        error = (ImageView) view.findViewById(R.id.error);
        fieldsContainer = (LinearLayout) view.findViewById(R.id.fieldsContainer);
        snsContainer = (LinearLayout) view.findViewById(R.id.snsContainer);
        // Lets code holding only the row view get this holder back through getTag().
        view.setTag(this);
        context = view.getContext();
        inflater = LayoutInflater.from(context);
    }

    protected void addFields(final Card card) {
        CardDetails cardDetails = new CardDetails(card.getDetails());

        // Each detail key is handled by the type of its value: strings become text fields, other
        // values become social network entries only when the key is a known social network, and
        // any other key is skipped.
        for (Iterator<String> iterator = cardDetails.getKeys(); iterator.hasNext(); ) {
            String key = iterator.next();
            Object value = cardDetails.get(key);

            if (value instanceof String) {
                addTextField(key, (String) value);
            } else if (SocialNetworkCheckBox.getDisplayNameMapKeySet().contains(key)) {
                JSONObject jsonObject = cardDetails.getJSONObject(key);
                addSNSField(key, jsonObject);
            }
        }
    }

    protected void addTextField(final String key, final String value) {
        // Null or empty values add no row at all.
        if (TextUtils.isEmpty(value)) {
            return;
        }

        View view = inflater.inflate(getFieldLayout(), fieldsContainer, false);
        fieldsContainer.addView(view);
        String displayName = EditCardField.getDisplayName(key, context);
        ((TextView) view.findViewById(R.id.fieldName)).setText(displayName);
        TextView content = ((TextView) view.findViewById(R.id.content));
        content.setText(value);
        if (enableLinkClick) {
            view.setOnClickListener(new CardAdapter.LinkOnClickListener(context, key, value));
        }
    }

    private void addSNSField(final String key, final JSONObject value) {
        try {
            // name and uuid are required, so getString throws before anything is inflated when
            // either is missing, and the whole entry is skipped; url may be absent and is then
            // null.
            final String name = value.getString("name");
            final String uuid = value.getString("uuid");
            final String url = value.optString("url", null);

            View view = inflater.inflate(getSNSLayout(), snsContainer, false);
            snsContainer.addView(view);
            ((TextView) view.findViewById(R.id.providerName)).setText(name);
            ImageView icon = ((ImageView) view.findViewById(R.id.icon));
            int socialNetworkIcon = SocialNetworkCheckBox.getSocialNetworkIcon(key);
            // A negative icon id means there is no icon for this network, so the image view is
            // hidden.
            if (socialNetworkIcon >= 0) {
                icon.setImageDrawable(context.getResources().getDrawable(socialNetworkIcon));
            } else {
                icon.setVisibility(View.GONE);
            }
            if (enableLinkClick) {
                // Rows react to taps only when enableLinkClick was passed as true to the
                // constructor.
                view.setOnClickListener(new CardAdapter.SNSOnClickListener(context, name, uuid, key, url));
            }

        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Layout inflated for each social network row; it must contain providerName and icon views.
     */
    protected abstract int getSNSLayout();

    /**
     * Layout inflated for each text field row; it must contain fieldName and content text views.
     */
    protected abstract int getFieldLayout();

}
