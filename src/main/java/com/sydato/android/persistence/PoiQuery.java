/*
 * Builds SQL text for listing the points of interest in one category, ordered by name or by rank.
 * Every variant shares a body that starts with a comma, so it must follow a clause that puts
 * guidebook_poi under the alias T. getQuery leaves that clause out for the DAO to supply, while
 * the full, thumbnail and search variants write their own.
 */
package com.sydato.android.persistence;

import com.sydato.android.guide.GuidePoi;
import com.sydato.android.guide.GuidePoiDao;

import java.util.List;

public class PoiQuery {
    private String category;
    private boolean alphabetical;

    /**
     * greenDAO's queryRaw prepends the DAO's own select from its table aliased T, which is why the
     * headerless, comma-led query fits here.
     */
    public List<GuidePoi> getAll(GuidePoiDao dao) {
        String query = getQuery();
        return dao.queryRaw(query);
    }

    public PoiQuery(String category, boolean alphabetical) {
        this.category = category;
        this.alphabetical = alphabetical;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Example: category "12" with alphabetical true gives "select T.id, T.name, T.label,
     * T.description, T.thumbnail, T.addToDo from guidebook_poi as T, guidebook_poi_category as C
     * where C.poicategory_id =12 and C.poi_id = T.id order by T.name".
     */
    public String getFullQuery() {
        StringBuilder r = getQueryBody();
        r = appendOrder(r);
        r = prependHeader(r);
        return r.toString();
    }

    public String getQuery() {
        StringBuilder r = getQueryBody();
        r = appendOrder(r);
        return r.toString();
    }

    /**
     * Leaves two ? placeholders for the caller, bound in order: the full-text match term, then the
     * catOrTrack value. This query does not use the category field.
     */
    public String getSearchQuery() {
        StringBuilder r = new StringBuilder();
        r.append("SELECT search_meta.obj_id as id, snippet(search) as snippet, search.title as name, search.label as label, T.thumbnail as thumbnail, T.addToDo as addToDo, T.rank as rank\n");
        r.append("FROM guidebook_poi as T, search INNER JOIN search_meta ON search.rowid=search_meta.rowid \n");
        r.append("WHERE (T.id = search_meta.obj_id and search.search MATCH ? and search_meta.type='poi' and search_meta.catOrTrack= ?)");
        appendOrder(r);
        return r.toString();
    }

    /**
     * "limit 1" makes this an existence test for any POI in the category with a thumbnail.
     * coalesce makes a null thumbnail count as empty.
     */
    public String getThumbnailsExistQuery() {
        StringBuilder r = new StringBuilder();
        r.append("select T.thumbnail from guidebook_poi as T");
        r.append(getQueryBody());
        r.append(" and coalesce(T.thumbnail, '') <> '' limit 1");
        return r.toString();
    }

    private StringBuilder prependHeader(StringBuilder r) {
        StringBuilder h = new StringBuilder("select T.id, T.name, T.label, T.description, T.thumbnail, T.addToDo from guidebook_poi as T");
        h.append(r);
        return h;
    }

    private StringBuilder getQueryBody() {
        StringBuilder r = new StringBuilder(", guidebook_poi_category as C where C.poicategory_id =");
        r.append(category);
        r.append(" and C.poi_id = T.id");
        return r;
    }

    private StringBuilder appendOrder(StringBuilder query) {
        if (alphabetical) {
            query.append(" order by T.name");
        } else {
            query.append(" order by T.rank");
        }
        return query;
    }
}
