/*
 * Base list adapter for rank-ordered cards; subclasses supply the row layout, the tag object that
 * binds a card to a row, and refresh, which loads the cards. getView inflates a row once, stores
 * the subclass's ItemView as its tag, and rebinds that tag for each position. setItems sorts by
 * rank and notifies the list. Two nested click listeners hand a name and link data to
 * LinkLauncher.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sydato.android.Card;
import com.sydato.android.controller.LinkLauncher;
import com.sydato.android.ui.view.ItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class CardAdapter extends BaseAdapter {

    protected Context context;
    protected List<Card> items = new ArrayList<Card>();
    protected LayoutInflater inflater;

    public CardAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // refresh() runs here, before a subclass's own field initializers or constructor body, so
        // an implementation must not depend on them.
        refresh();
    }

    public int getCount() {
        return items.size();
    }

    public Card getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = createView(viewGroup);
        }

        ItemView itemView = (ItemView)view.getTag();
        itemView.bindView(getItem(position));

        return view;
    }

    protected View createView(ViewGroup viewGroup) {
        View view = inflater.inflate(getCardLayout(), viewGroup, false);
        view.setTag(makeTag(view));

        return view;
    }

    public abstract void refresh();

    protected abstract int getCardLayout();

    protected abstract ItemView makeTag(View view);

    public void refresh(List<Card> cards) {
        setItems(cards);
    }

    /**
     * Empties the list held so far, then keeps the caller's list itself and sorts it in place, so
     * the caller sees the new order too.
     */
    public void setItems(List<Card> cards) {
        items.clear();
        items = cards;
        Collections.sort(items, new CardComparator());
        notifyDataSetChanged();
    }

    /**
     * Sorts ascending by rank, with a null rank treated as Integer.MAX_VALUE, so unranked cards go
     * last: ranks 3, null, 1 sort to 1, 3, null. The sort is stable, so equal ranks keep their
     * input order.
     */
    public class CardComparator implements Comparator<Card> {
        @Override
        public int compare(Card lhs, Card rhs) {
            Integer lRank = lhs.getRank();
            Integer rRank = rhs.getRank();
            lRank = lRank == null ? Integer.MAX_VALUE : lRank;
            rRank = rRank == null ? Integer.MAX_VALUE : rRank;
            return lRank.compareTo(rRank);
        }
    }

    public static class LinkOnClickListener implements View.OnClickListener {

        protected Context context;
        protected String name;
        protected String link;

        public LinkOnClickListener(Context context, String name, String link) {
            this.context = context;
            this.name = name;
            this.link = link;
        }

        @Override
        public void onClick(View view) {
            LinkLauncher.linkLaunch(context, name, link);
        }

    }

    /**
     * Holds the values given at construction and forwards all of them to LinkLauncher on click.
     */
    public static class SNSOnClickListener implements View.OnClickListener {

        protected Context context;
        protected String name;
        protected String uuid;
        protected String provider;
        protected String url;

        public SNSOnClickListener(Context context, String name, String uuid, String provider, String url) {
            this.context = context;
            this.name = name;
            this.uuid = uuid;
            this.provider = provider;
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            LinkLauncher.socialNetworkLaunch(context, name, uuid, provider, url);
        }

    }

}
