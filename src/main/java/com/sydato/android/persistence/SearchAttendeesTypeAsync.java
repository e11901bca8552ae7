/*
 * Base for background tasks that search a single attendee section. execute is final, so every
 * subclass works only by choosing the section in search(). When a listener is set, it receives the
 * result together with the task.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.model.PublicUser;
import com.sydato.android.model.SectionResult;
import com.sydato.android.network.Task;
import com.sydato.android.util.Guide;

abstract public class SearchAttendeesTypeAsync<T extends PublicUser> extends Task<SectionResult<T>> {
    private final SearchAttendees search;
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public SearchAttendeesTypeAsync(String query, Guide guide, Context context) {
        search = new SearchAttendees(query,guide, new GuidebookDatabase(context));
    }

    @Override
    final protected SectionResult<T> execute() {
        return search(search);
    }

    @Override
    protected void onPostExecute() {
        if (listener != null) {
            listener.onFinished(getResult(), this);
        }
    }

    abstract protected SectionResult<T> search(SearchAttendees search);

    public interface Listener<T extends PublicUser> {
        void onFinished(SectionResult<T> result, SearchAttendeesTypeAsync<T> s);
    }
}
