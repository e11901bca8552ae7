// Part of the stand-in for the company's web API: the catalogue (categories with filters, search),
// guide info, bundle download, redeem codes and the version check, built from StubData.
package com.sydato.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class CatalogueApi implements StubServer.Area {

    private final StubData data;

    public CatalogueApi(StubData data) {
        this.data = data;
    }

    @Override
    public boolean handle(Call call) throws IOException {
        if (call.is("GET", "/categories/(?:(\\d+)/)?")) {
            categories(call, call.group(1) == null ? -1 : Integer.parseInt(call.group(1)), call.param("filter"));
        } else if (call.is("GET", "/search/")) {
            search(call, call.param("q"), call.param("catid"));
        } else if (call.is("GET", "/guides/(\\d+)/")) {
            guideInfo(call, data.guideWithId(Integer.parseInt(call.group(1))));
        } else if (call.is("GET", "/guides/([^/]+)/version/")) {
            version(call, data.guides.get(call.group(1)));
        } else if (call.is("GET", "/bundles/([^/]+)\\.zip")) {
            bundle(call, data.guides.get(call.group(1)), "");
        } else if (call.is("GET", "/guides/([^/]+)/bundle/(.+)")) {
            bundle(call, data.guides.get(call.group(1)), call.group(2));
        } else if (call.is("GET", "/redeem/")) {
            redeem(call, data.guideWithCode(call.param("code")));
        } else {
            return false;
        }
        return true;
    }

    /**
     * Category -1 lists every category; another lists its subcategories and guides, or with a filter
     * only its guides that carry that filter (a private guide is listed too: its download asks for a
     * code). "filters" follows "data", as the app reads it.
     */
    private void categories(Call call, int id, String filter) throws IOException {
        JsonObject category = data.category(id);
        if (id != -1 && category == null) {
            call.error(404, Call.DOES_NOT_EXIST, "No category " + id);
            return;
        }
        JsonArray items = new JsonArray();
        boolean filtered = filter != null && !filter.isEmpty();
        for (JsonElement element : data.catalogue.getAsJsonArray("categories")) {
            JsonObject child = element.getAsJsonObject();
            if (id == -1 || !filtered && child.has("parent") && child.get("parent").getAsInt() == id) {
                items.add(categoryItem(child));
            }
        }
        for (StubData.Guide guide : data.guides.values()) {
            if (id != -1 && guide.inCategory(id)
                    && (!filtered || StubData.contains(guide.listing.getAsJsonArray("filters"), filter))) {
                items.add(guideItem(call, guide));
            }
        }
        call.json(listing(items, id == -1 ? new JsonArray() : category.getAsJsonArray("filters")));
    }

    /**
     * Guides whose name or venue holds the text, within a category and its subcategories when catid is
     * given; the top category (no parent, "All events") holds every guide, those in no category too.
     */
    private void search(Call call, String query, String categoryId) throws IOException {
        if (query == null) {
            call.error(400, Call.INVALID_INPUT, "Parameter q is required");
            return;
        }
        String text = query.toLowerCase(Locale.US);
        JsonArray items = new JsonArray();
        for (StubData.Guide guide : data.guides.values()) {
            String words = (guide.name + " " + guide.venue.get("name") + " " + guide.venue.get("city")).toLowerCase(Locale.US);
            if (words.contains(text) && (categoryId == null || inCategoryTree(guide, Integer.parseInt(categoryId)))) {
                items.add(guideItem(call, guide));
            }
        }
        call.json(listing(items, new JsonArray()));
    }

    private boolean inCategoryTree(StubData.Guide guide, int ancestor) {
        JsonObject top = data.category(ancestor);
        if (top != null && !top.has("parent")) {
            return true;
        }
        if (!guide.listing.has("categories")) {
            return false;
        }
        for (JsonElement category : guide.listing.getAsJsonArray("categories")) {
            if (data.isWithin(category.getAsInt(), ancestor)) {
                return true;
            }
        }
        return false;
    }

    private void guideInfo(Call call, StubData.Guide guide) throws IOException {
        if (guide == null) {
            call.error(404, Call.DOES_NOT_EXIST, "No such guide");
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", guide.id);
        info.addProperty("productIdentifier", guide.productIdentifier);
        info.addProperty("name", guide.name);
        info.addProperty("private", guide.isPrivate());
        info.addProperty("minAppVersion-android", guide.minAppVersion);
        call.json(info);
    }

    /** The served bundle's versions, as strings; "update" in the listing gives mandatory and message. */
    private void version(Call call, StubData.Guide guide) throws IOException {
        if (guide == null) {
            call.error(404, Call.DOES_NOT_EXIST, "No such guide");
            return;
        }
        JsonObject update = guide.listing.has("update") ? guide.listing.getAsJsonObject("update") : new JsonObject();
        JsonObject version = new JsonObject();
        version.addProperty("bundleVersion", String.valueOf(guide.bundleVersion));
        version.addProperty("guideVersion", String.valueOf(guide.guideVersion));
        version.addProperty("mandatory", update.has("mandatory") && update.get("mandatory").getAsBoolean());
        version.addProperty("message", update.has("message") ? update.get("message").getAsString() : "");
        call.json(version);
    }

    /** The whole bundle as a zip (file ""), or one of its files (manifest.json, guide.db, images) by path. */
    private void bundle(Call call, StubData.Guide guide, String file) throws IOException {
        byte[] body = guide == null ? null : file.isEmpty() ? guide.zip : guide.files.get(file);
        if (body == null) {
            call.error(404, Call.DOES_NOT_EXIST, "No such bundle file");
        } else {
            call.send(200, file.isEmpty() ? "application/zip" : file.endsWith(".json") ? "application/json" : "application/octet-stream", body);
        }
    }

    /** A good code gives the guide as XML storeItem; a bad one {"error":...} with status 200, as the app reads it. */
    private void redeem(Call call, StubData.Guide guide) throws IOException {
        if (guide == null) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "The code is not valid.");
            call.json(error);
            return;
        }
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<storeItems><storeItem id=\"" + guide.id + "\">"
                + "<productIdentifier>" + escape(guide.productIdentifier) + "</productIdentifier>"
                + "<name>" + escape(guide.name) + "</name>"
                + "<minAppVersion-android>" + guide.minAppVersion + "</minAppVersion-android></storeItem></storeItems>";
        call.send(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;");
    }

    private static JsonObject listing(JsonArray items, JsonArray filters) {
        JsonObject listing = new JsonObject();
        listing.add("data", items);
        listing.add("filters", filters == null ? new JsonArray() : filters);
        return listing;
    }

    private static JsonObject categoryItem(JsonObject category) {
        JsonObject item = new JsonObject();
        item.addProperty("type", "category");
        for (String key : new String[]{"id", "name", "slug", "description", "image"}) {
            if (category.has(key)) {
                item.add(key, category.get(key));
            }
        }
        StringBuilder filters = new StringBuilder();
        if (category.has("filters")) {
            for (JsonElement filter : category.getAsJsonArray("filters")) {
                filters.append(filters.length() == 0 ? "" : ",").append(filter.getAsString());
            }
        }
        item.addProperty("filters", filters.toString());
        return item;
    }

    private static JsonObject guideItem(Call call, StubData.Guide guide) {
        JsonObject item = new JsonObject();
        item.addProperty("type", "guide");
        item.addProperty("id", guide.id);
        item.addProperty("name", guide.name);
        if (guide.files.containsKey("logo.png")) {
            item.addProperty("icon", call.base() + "/guides/" + guide.productIdentifier + "/bundle/logo.png");
        }
        item.addProperty("productIdentifier", guide.productIdentifier);
        item.addProperty("guideVersion", guide.guideVersion);
        item.addProperty("minAppVersion-Android", guide.minAppVersion);
        item.addProperty("startDate", dateWithT(guide.startDate));
        item.addProperty("endDate", dateWithT(guide.endDate));
        item.add("venue", guide.venue);
        return item;
    }

    /** "yyyy-MM-ddTHH:mm:ss" with no zone, which the app reads as UTC. */
    private static String dateWithT(String date) {
        return date == null ? null : date.replace(' ', 'T').substring(0, Math.min(19, date.length()));
    }
}
