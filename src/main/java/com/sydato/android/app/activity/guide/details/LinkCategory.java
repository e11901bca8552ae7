/*
 * Parses a JSON array of categories into LinkCategory objects. Each category has a "categoryTitle"
 * and a "links" array that becomes a list of Link. Each link gets its position from its JSON
 * index, and the list is sorted by rank only when some link has a rank.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.persistence.GuideBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkCategory {

    public static List<LinkCategory> parseList(JSONArray json, GuideBundle bundle, Context context)
            throws JSONException {
        List<LinkCategory> linkCategories = new ArrayList<>();
        // One malformed category throws, so the whole list fails rather than returning a partial
        // list.
        for (int i = 0; i < json.length(); i++) {
            linkCategories.add(parse(json.getJSONObject(i), bundle, context));
        }
        return linkCategories;
    }

    public static LinkCategory parse(JSONObject json, GuideBundle bundle, Context context) throws JSONException {
        LinkCategory category = new LinkCategory();
        category.setTitle(json.getString("categoryTitle"));
        // Overloaded private parse for the links array, chosen by its JSONArray argument.
        List<Link> links = parse(json.getJSONArray("links"), bundle, context);
        category.setLinks(links);
        return category;
    }

    private static List<Link> parse(JSONArray json, GuideBundle bundle, Context context)
            throws JSONException {
        List<Link> links = new ArrayList<>();
        boolean sort = false;
        for (int i = 0; i < json.length(); i++) {
            Link link = Link.parse(json.getJSONObject(i), bundle, context);
            // The position comes from the JSON index before any sorting, so it reflects JSON order
            // even if sorting later moves the link.
            link.setPosition(i, json.length());
            links.add(link);
            // Sorting is skipped when no link has a rank, since all links would compare equal
            // anyway.
            sort = sort | link.hasRank();
        }
        if (sort) {
            Collections.sort(links);
        }
        return links;
    }

    private String title;
    /**
     * Starts as an empty list, so a category built with the no-arg constructor never returns a
     * null list.
     */
    private List<Link> links = new ArrayList<>();

    public LinkCategory() {
    }

    /**
     * The given list is stored as is; LinksViewBase passes fixed-size Arrays.asList lists here.
     */
    public LinkCategory(String title, List<Link> links) {
        this.title = title;
        this.links = links;
    }

    public List<Link> getLinks() {
        return links;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
