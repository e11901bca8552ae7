/*
 * Serializable contract for a detail record, covering its identity, type, guide, deletion flag,
 * and the label, description, location, image and link strings it shows.
 */
package com.sydato.android.app.activity.guide.details;

import java.io.Serializable;

public interface Details extends Serializable {

    Long getId();
    String getImportId();
    int getType();
    String getName();

    String getLastUpdatedString();
    Integer getGuideId();
    Boolean getDeleted();

    //Detail data
    String getLabel();
    String getDescription();
    String getLocationString();
    String getImageString();

    Boolean getAllowRating();
    Boolean getAllowAdd();

    String getLinkString();
}
