/*
 * Reads display fields of a guide row by id: icon, cover image, name, product identifier and a
 * formatted date. Each call loads the row again through the greenDAO Guide DAO.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.Guide;
import com.sydato.android.guide.GuideDao;
import com.sydato.android.util.DateUtil;

import java.util.Date;

public class GuidePersistence {
    private final GuideDao guideDao;

    /**
     * An unknown id and an empty icon string both give null, so callers only need one check.
     */
    public String getIcon(long guideId) {
        Guide guide = guideDao.load(guideId);
        if(guide == null) {
            return null;
        }
        String icon = guide.getIcon();
        return TextUtils.isEmpty(icon) ? null : icon;
    }
    
    public String getCover(long guideId) {
        Guide guide = guideDao.load(guideId);
        if(guide == null) {
            return null;
        }
        String image = guide.getImage();
        return TextUtils.isEmpty(image) ? null : image;
    }
    
    public String getName(long guideId) {
        Guide guide = guideDao.load(guideId);
        
        return (guide == null) ? null : guide.getName();
    }

    /**
     * With no start date the result is null. With a start date but no end date, the result is that
     * single date. With both, the result is a range formatted for the given context.
     */
    public String getDate(Context context, long guideId) {
        Guide guide = guideDao.load(guideId);
        Date startDate = DateUtil.iso8601ToDate(guide.getStartDate());
        Date endDate = DateUtil.iso8601ToDate(guide.getEndDate());

        if(startDate == null) {
            return null;
        }

        if(endDate == null) {
            return DateUtil.getDateString(startDate);
        }

        return DateUtil.formatDateRange(context, startDate, endDate);
    }

    public String getProductIdentifier(long guideId) {
        Guide guide = guideDao.load(guideId);

        return guide == null ? null : guide.getProductIdentifier();
    }
    
    public GuidePersistence(DaoSession guideSession) {
        guideDao = guideSession.getGuideDao();
    }
}
