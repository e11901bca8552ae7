/*
 * Downloads the message list for one inbox of a guide product and saves any messages not yet
 * stored locally. Callers get an instance from fromGuideId or fromProductIdentifier. onPreExecute
 * opens the database and message DAO, which execute and getMinId both use, so it must run first.
 * execute builds the request URL from the url_inbox string resource and reads a JSON array, then
 * inserts each message whose id is not already present. onPostExecute records in shared
 * preferences that this inbox has been fetched and posts a MessagesUpdated event.
 */
package com.sydato.android.controller;

import android.content.Context;

import com.sydato.android.Message;
import com.sydato.android.MessageDao;
import com.sydato.android.appcore.R;
import com.sydato.android.messaging.MessagesUpdated;
import com.sydato.android.network.ApiUtils;
import com.sydato.android.network.Task;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class UpdateMessages extends Task {
    /**
     * Name of the preferences file that holds one boolean per inbox, keyed by the inbox id as a
     * string.
     */
    private static final String IS_INBOX_INITIALIZED = "is_inbox_initialized";

    public static class GuideNotFoundException extends RuntimeException {
        public GuideNotFoundException(int guideId) {
            super("guide " + guideId + " not found.");
        }
    }

    /**
     * Resolves the product identifier from the downloaded guide with this id. When no such guide
     * is downloaded it throws the unchecked GuideNotFoundException, so no task is created.
     */
    public static
    UpdateMessages fromGuideId(int guideId, int inboxId, Context context) {
        Guide guide = GuideSet.get().getDownloadedWithId(guideId);
        if(guide == null) {
            throw new GuideNotFoundException(guideId);
        }
        return fromProductIdentifier(guide.getProductIdentifier(), inboxId, context);
    }

    public static
    UpdateMessages fromProductIdentifier(String productIdentifier, int inboxId, Context context) {
        return new UpdateMessages(productIdentifier, inboxId, context);
    }

    /** checks whether the inbox messages have been retrieved at least once */
    public static
    boolean isInboxInitialized(Context context, int inboxId) {
        // Stays false until onPostExecute has stored true for this inbox, e.g. under key "7" for
        // inbox 7.
        return context.getSharedPreferences(IS_INBOX_INITIALIZED, Context.MODE_PRIVATE)
            .getBoolean(String.valueOf(inboxId), false);
    }

    private final String productIdentifier;
    private final int inboxId;
    private GuidebookDatabase db;
    private MessageDao messageDao;
    private final Context context;


    private
    UpdateMessages(String productIdentifier, int inboxId, Context context) {
        this.productIdentifier = productIdentifier;
        this.inboxId = inboxId;
        this.context = context;
    }

    @Override
    protected
    void onPreExecute() {
        db = new GuidebookDatabase(context);
        messageDao = db.newAppSession().getMessageDao();
    }

    /** retrieve messages from gears that are newer than what we currently have and store the
        ones not yet saved. */
    @Override
    protected
    Object execute()
        throws Task.Cancelled
    {
        final JSONArray json = getMessageFromGears();

        // save messages to sqlite
        for (int i = 0; i < json.length(); i++) {
            final Message message = Message.fromJson(json.optJSONObject(i));
            // Checking by id first means a message already stored, or listed twice in the
            // response, is inserted only once.
            Message existing = messageDao.load(message.getId());

            if (existing == null) {
                try {
                    messageDao.insert(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }


    @Override
    protected
    void onPostExecute() {
        context.getSharedPreferences(IS_INBOX_INITIALIZED, Context.MODE_PRIVATE)
               .edit()
                    .putBoolean(String.valueOf(inboxId), true)
               .commit();
        new MessagesUpdated().post();
    }

    private
    JSONArray getMessageFromGears() {
        final JSONArray result;

        // A network or parse failure yields an empty array, so execute stores nothing. A malformed
        // URL is not caught here and escapes as a RuntimeException from makeMessageRequestUrl.
        try {
            final URL url = makeMessageRequestUrl();
            final URLConnection connection = url.openConnection();
            ApiUtils.setHeaders(connection, context);
            InputStream in = connection.getInputStream();
            String response = IOUtils.toString(in);
            result = new JSONArray(response);

        } catch(final JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        } catch (final IOException e) {
            e.printStackTrace();
            return new JSONArray();
        }

        return result;
    }

    private
    long getMinId() {
        // Returns the highest Id among this inbox's stored messages, found by sorting descending
        // with limit 1. For stored ids 12 and 40 the result is 40; an empty inbox gives -1.
        final List<Message> messageList = messageDao.queryBuilder()
            .where(MessageDao.Properties.InboxId.eq(inboxId))
            .limit(1)
            .orderDesc(MessageDao.Properties.Id)
            .list();

        final Message message = messageList.size() == 0 ? null : messageList.get(0);
        return message == null ? -1 : message.getId();
    }

    private
    URL makeMessageRequestUrl()
    {
        try {
            // The third format argument is getMinId's value, so the request carries the newest id
            // held locally, or -1 when there is none.
            final String urlString = context.getString(R.string.url_inbox, productIdentifier, inboxId, getMinId());
            return new URL(urlString);
        } catch(MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }
}
