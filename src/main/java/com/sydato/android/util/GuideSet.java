/*
 * Keeps the process-wide list of guides: initialize builds it from the guide folders on disk, and
 * GuideDownloading placeholders join it when a save starts. Handlers on the default EventBus then
 * replace or remove entries by product identifier and post GuideSetUpdated after each change. The
 * same instance also receives that event and makes sure every guide has a to-do list. get, size
 * and contains see every entry, downloads included, while iteration and getDownloadedWithId see
 * downloaded guides only. Until initialize has run, get() returns null; each later call swaps in a
 * new instance and moves the bus registration to it.
 */
package com.sydato.android.util;

import android.content.Context;

import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.messaging.event.GuideDeleted;
import com.sydato.android.messaging.event.GuideSaveComplete;
import com.sydato.android.messaging.event.GuideSaveFailed;
import com.sydato.android.messaging.event.GuideSaveProgress;
import com.sydato.android.messaging.event.GuideSaveStarted;
import com.sydato.android.messaging.event.GuideSetUpdated;
import com.sydato.android.messaging.event.GuideSizeReceived;
import com.sydato.android.model.GuideSummary;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.migration.GuideSetProvider;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The guides on this device, in the order of their folders, and those being downloaded. It keeps
 * itself current on the save and delete events (on the main thread) and posts GuideSetUpdated.
 * Iterating gives the downloaded guides only.
 */
public class GuideSet implements Iterable<Guide>, GuideSetProvider {

    /**
     * Null until initialize first runs; each later call to initialize replaces it with a new set.
     */
    private static GuideSet instance;

    /**
     * A copy-on-write list, so a loop over it (get, contains, iterator) keeps working on a
     * snapshot even if an event handler adds or removes an entry during that loop.
     */
    private final List<Guide> guides = new CopyOnWriteArrayList<>();

    /**
     * Returns null until initialize has been called at least once.
     */
    public static GuideSet get() {
        return instance;
    }

    /**
     * Reads every guide folder again; a folder whose guide.db gives no guide row is left out.
     * Downloads in progress are kept.
     */
    public static synchronized void initialize(Context context) {
        // The new set is filled completely before it is stored in instance, so get() never hands
        // out a half-built set.
        GuideSet guideSet = new GuideSet();
        for (File directory : GuideBundle.getGuideBundleDirectories(context)) {
            Guide guide = load(directory, context);
            if (guide != null) {
                guideSet.guides.add(guide);
            }
        }
        // A previous download survives only when no folder loaded a guide with the same
        // identifier; once guide.db exists, the loaded Guide takes its place.
        if (instance != null) {
            for (Guide guide : instance.guides) {
                if (guide instanceof GuideDownloading && guideSet.get(guide.getProductIdentifier()) == null) {
                    guideSet.guides.add(guide);
                }
            }
            // The old set stops receiving events here; otherwise both sets would react to every
            // save and delete.
            EventBus.getDefault().unregister(instance);
        }
        instance = guideSet;
        EventBus.getDefault().register(guideSet);
        // Posted after registration, so the new set's own onEvent(GuideSetUpdated) runs as well.
        new GuideSetUpdated().post();
    }

    /**
     * Returns null in three cases: guide.db is missing, the summary has no id, or reading throws a
     * RuntimeException.
     */
    private static Guide load(File directory, Context context) {
        // Each folder is named after its guide's product identifier.
        String productIdentifier = directory.getName();
        // Opening a guide.db that is not there yet (a download in progress) would create it.
        if (!new File(directory, "guide.db").exists()) {
            return null;
        }
        try {
            GuideSummary summary = new GuideSummary(productIdentifier, context);
            return summary.id == null ? null
                    : new Guide(GuideBundleFactory.get(productIdentifier, context), summary);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Linear search over every entry, downloads included, returning the first match or null.
     */
    public Guide get(String productIdentifier) {
        for (Guide guide : guides) {
            if (guide.getProductIdentifier().equals(productIdentifier)) {
                return guide;
            }
        }
        return null;
    }

    /**
     * The index counts downloading entries, so it need not match a position in the iterator's
     * order.
     */
    public Guide get(int i) {
        return guides.get(i);
    }

    public int size() {
        return guides.size();
    }

    /** True also while the guide is downloading. */
    public boolean contains(int guideId) {
        for (Guide guide : guides) {
            if (guide.getGuideId() == guideId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Goes through iterator(), so unlike contains it never returns a guide that is still
     * downloading.
     */
    public Guide getDownloadedWithId(int guideId) {
        for (Guide guide : this) {
            if (guide.getGuideId() == guideId) {
                return guide;
            }
        }
        return null;
    }

    @Override
    public Iterator<Guide> iterator() {
        // Builds a new list on each call: the iterator reflects the set at that moment, and
        // removing through it leaves the set unchanged.
        List<Guide> downloaded = new ArrayList<>();
        for (Guide guide : guides) {
            if (!(guide instanceof GuideDownloading)) {
                downloaded.add(guide);
            }
        }
        return downloaded.iterator();
    }

    /** Every guide on the device has a to-do list (TodoUtil), from the moment it is in the set. */
    public void onEvent(GuideSetUpdated event) {
        TodoUtil.createTodoListIfNull(GuidebookApplication.INSTANCE, true);
    }

    /**
     * Goes through put, so a repeated start for the same identifier replaces the earlier
     * placeholder instead of adding a second one.
     */
    public void onEventMainThread(GuideSaveStarted event) {
        put(new GuideDownloading(event.productIdentifier, event.guideId, event.name));
    }

    public void onEventMainThread(GuideSizeReceived event) {
        // Null when the entry is missing or is already a finished Guide; the size is then dropped.
        GuideDownloading guide = getDownloading(event.productIdentifier);
        if (guide != null) {
            guide.setSize(event.size);
        }
    }

    public void onEventMainThread(GuideSaveProgress event) {
        GuideDownloading guide = getDownloading(event.productIdentifier);
        if (guide != null) {
            guide.setDownloaded(event.downloaded);
        }
    }

    /** Posted once per completed save or download. */
    public void onEventMainThread(GuideSaveComplete event) {
        // put swaps the finished guide in at the placeholder's index, so a completed download
        // keeps its place in the list.
        put(event.guide);
    }

    public void onEventMainThread(GuideSaveFailed event) {
        remove(event.productIdentifier);
    }

    public void onEventMainThread(GuideDeleted event) {
        remove(event.productIdentifier);
    }

    private GuideDownloading getDownloading(String productIdentifier) {
        Guide guide = get(productIdentifier);
        return guide instanceof GuideDownloading ? (GuideDownloading) guide : null;
    }

    /**
     * Replacing keeps the old entry's index. For example, with [A, B(downloading), C], completing
     * B gives [A, B, C], while an unknown D is appended as [A, B, C, D].
     */
    private void put(Guide guide) {
        Guide old = get(guide.getProductIdentifier());
        if (old == null) {
            guides.add(guide);
        } else {
            guides.set(guides.indexOf(old), guide);
        }
        new GuideSetUpdated().post();
    }

    /**
     * GuideSetUpdated is posted only when an entry was actually removed.
     */
    private void remove(String productIdentifier) {
        Guide old = get(productIdentifier);
        if (old != null) {
            guides.remove(old);
            new GuideSetUpdated().post();
        }
    }
}
