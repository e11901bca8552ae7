/*
 * Holds the process-wide, lazily created persistence objects. App-wide ones are built from the
 * application instance, and several of them share one app DaoSession. Guide-scoped ones are
 * ScopedLazy values keyed by guide id, and several are built on GUIDE_SESSION so they share that
 * guide's database session. Each GuideScopedLazy adds itself to a static set when it is
 * constructed, and clearGuideScope walks that set to drop the cached values for one guide.
 * ALBUM_PERSISTENCE is a plain ScopedLazy, so it is not in that set and clearGuideScope leaves its
 * values in place.
 */
package com.sydato.android.persistence;

import com.sydato.android.DaoSession;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.render.Lazy;
import com.sydato.android.render.ScopedLazy;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

import java.util.HashSet;
import java.util.Set;

public class Persistence {

    /**
     * The same app session feeds the user, inbox, sponsor and menu-items persistence objects.
     */
    public static final Lazy<DaoSession> APP_SESSION = new Lazy<DaoSession>() {
        @Override
        protected DaoSession create() {
            return new GuidebookDatabase(GuidebookApplication.INSTANCE).newAppSession();
        }
    };

    public static final Lazy<UserPersistence> USER_PERSISTENCE = new Lazy<UserPersistence>() {
        @Override
        protected UserPersistence create() {
            return new UserPersistence(APP_SESSION.get());
        }
    };

    public static final Lazy<BundleLocationPersistence> BUNDLE_LOCATION_PERSISTENCE = new Lazy<BundleLocationPersistence>() {
        @Override
        protected BundleLocationPersistence create() {
            return new BundleLocationPersistence(GuidebookApplication.INSTANCE);
        }
    };

    public static final Lazy<InboxPersistence> INBOX_PERSISTENCE = new Lazy<InboxPersistence>() {
        @Override
        protected InboxPersistence create() {
            return new InboxPersistence(APP_SESSION.get());
        }
    };

    public static final Lazy<RatingPreferences> RATING_PREFERENCES = new Lazy<RatingPreferences>() {
        @Override
        protected RatingPreferences create() {
            return new RatingPreferences(GuidebookApplication.INSTANCE);
        }
    };

    public static final ScopedLazy<com.sydato.android.guide.DaoSession, Long> GUIDE_SESSION =
            new GuideScopedLazy<com.sydato.android.guide.DaoSession>() {
                @Override
                protected com.sydato.android.guide.DaoSession create(Long guideId) {
                    // The Long key is narrowed to int for the GuideSet lookup, and the guide is
                    // expected to be among the downloaded guides.
                    return GuideSet.get().getDownloadedWithId(guideId.intValue()).getDatabase(
                            GuidebookApplication.INSTANCE).getSession();
                }
            };

    public static final ScopedLazy<GuidePersistence, Long> GUIDE_PERSISTENCE =
            new GuideScopedLazy<GuidePersistence>() {
                @Override
                protected GuidePersistence create(Long guideId) {
                    return new GuidePersistence(GUIDE_SESSION.get(guideId));
                }
            };

    public static final ScopedLazy<VenuePersistence, Long> VENUE_PERSISTENCE =
            new GuideScopedLazy<VenuePersistence>() {
                @Override
                protected VenuePersistence create(Long guideId) {
                    return new VenuePersistence(GUIDE_SESSION.get(guideId));
                }
            };

    public static final ScopedLazy<GuideOptionPersistence, Long> GUIDE_OPTION_PERSISTENCE =
            new GuideScopedLazy<GuideOptionPersistence>() {
                @Override
                protected GuideOptionPersistence create(Long guideId) {
                    return new GuideOptionPersistence(GUIDE_SESSION.get(guideId));
                }
            };

    public static final ScopedLazy<BundlePersistence, Long> BUNDLE_PERSISTENCE =
            new GuideScopedLazy<BundlePersistence>() {
                // The guide id is ignored, so every guide id gets its own instance, all built from
                // the one shared BUNDLE_LOCATION_PERSISTENCE.
                @Override
                protected BundlePersistence create(Long guideId) {
                    return new BundlePersistence(
                            BUNDLE_LOCATION_PERSISTENCE.get(), GuidebookApplication.RESOURCES);
                }
            };

    public static final ScopedLazy<SponsorPersistence, Long> SPONSOR_PERSISTENCE =
            new GuideScopedLazy<SponsorPersistence>() {
                @Override
                protected SponsorPersistence create(Long guideId) {
                    return new SponsorPersistence(
                            APP_SESSION.get(),
                            GUIDE_SESSION.get(guideId)
                    );
                }
            };

    public static final ScopedLazy<MenuItemsPersistence, Long> MENU_ITEMS_PERSISTENCE =
            new GuideScopedLazy<MenuItemsPersistence>() {
                @Override
                protected MenuItemsPersistence create(Long guideId) {
                    // Menu state is read from the app session and menu items from the guide
                    // session, so each guide has its own object with its own id.
                    return new MenuItemsPersistence(APP_SESSION.get(), GUIDE_SESSION.get(guideId),
                            guideId);
                }
            };

    public static final ScopedLazy<AlbumPersistence, Long> ALBUM_PERSISTENCE =
            new ScopedLazy<AlbumPersistence, Long>() {
                @Override
                protected AlbumPersistence create(Long guideId) {
                    // This lazy is not a GuideScopedLazy, so it never registers and
                    // clearGuideScope does not reach it.
                    return new AlbumPersistence(GuideSet.get().getDownloadedWithId(guideId.intValue()),
                            GuidebookApplication.INSTANCE);
                }
            };

    public static void clearGuideScope(String productIdentifier) {
        // Resolves the numeric guide id from the product identifier, then clears by id.
        Guide guide = GuideSet.get().get(productIdentifier);
        long guideId = guide.getGuideId();
        clearGuideScope(guideId);
    }

    public static void clearGuideScope(long guideId) {
        // HashSet order is unspecified. Every registered lazy is cleared in this one call, though,
        // so GUIDE_SESSION and the objects that were built on it are dropped together.
        for (GuideScopedLazy<?> lazy : GuideScopedLazy.GUIDE_SCOPED_LAZIES) {
            lazy.clear(guideId);
        }
    }

    // Registers itself so that its values can be cleared per guide
    private static abstract class GuideScopedLazy<T> extends ScopedLazy<T, Long> {

        /**
         * A static, raw-typed set that is filled as each guide-scoped static field of Persistence
         * is constructed.
         */
        private static final Set<GuideScopedLazy> GUIDE_SCOPED_LAZIES = new HashSet<>();

        /**
         * The constructor is private, so only the anonymous subclasses inside Persistence can
         * create instances, and every one of them registers itself here.
         */
        private GuideScopedLazy() {
            GUIDE_SCOPED_LAZIES.add(this);
        }
    }
}
