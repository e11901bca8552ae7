/*
 * Reads and writes the photos of an album in a guide's own database file. Each public method wraps
 * its query in a private SqlRunnable and runs it through GuidebookDatabase.runWithAttachedDb with
 * the guide's database path. The guide sessions opened inside run() therefore work while that file
 * is attached. The write paths stamp the album id onto the photos before saving. The read paths
 * order photos by like count and then upload time, both descending.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.appguidedatabase.GuidePhotoDao;
import com.sydato.android.util.Guide;

import de.greenrobot.dao.query.LazyList;

import java.util.List;

public class AlbumPersistence {

    private final GuidebookDatabase db;
    private final String dbPath;

    /**
     * Orders photos by row position ascending, then by most liked and most recently uploaded
     * within a row. The LazyList loads entities from its cursor as they are accessed.
     */
    public LazyList<GuidePhoto> getPhotos(long albumId) {
        return db.runWithAttachedDb(new GetPhotos(albumId), dbPath);
    }

    public List<GuidePhoto> getPhotoRow(long albumId, int rowPosition) {
        return db.runWithAttachedDb(new GetPhotoRow(albumId, rowPosition), dbPath);
    }

    public void setPhotos(List<GuidePhoto> photos, long albumId) {
        db.runWithAttachedDb(new SetPhotos(photos, albumId), dbPath);
    }

    public void updatePhoto(GuidePhoto photo, long albumId) {
        db.runWithAttachedDb(new UpdatePhoto(photo, albumId), dbPath);
    }

    public AlbumPersistence(Guide guide, Context context) {
        this.db = new GuidebookDatabase(context);
        this.dbPath = guide.getAppDatabasePath();
    }

    private class SetPhotos implements GuidebookDatabase.SqlRunnable<Void> {

        private final List<GuidePhoto> photos;
        private final long albumId;

        @Override
        public Void run() {
            // Replaces the album's contents. All existing rows with this album id are deleted,
            // then the given photos are inserted in one transaction, so any photo missing from the
            // list is gone afterwards.
            GuidePhotoDao dao = db.newGuideSession().getGuidePhotoDao();

            dao.queryBuilder().where(GuidePhotoDao.Properties.AlbumId.eq(albumId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();

            dao.insertOrReplaceInTx(photos);

            return null;
        }

        /**
         * The constructor sets albumId on every passed photo, so the caller's objects are already
         * changed before run executes.
         */
        private SetPhotos(List<GuidePhoto> photos, long albumId) {
            this.photos = photos;
            this.albumId = albumId;

            for (GuidePhoto photo : photos) {
                photo.setAlbumId(albumId);
            }
        }

    }

    private class UpdatePhoto implements GuidebookDatabase.SqlRunnable<Void> {

        private final GuidePhoto photo;

        @Override
        public Void run() {
            GuidePhotoDao dao = db.newGuideSession().getGuidePhotoDao();

            dao.insertOrReplace(photo);

            return null;
        }

        /**
         * Assigns the album id before insertOrReplace, which overwrites any stored row with the
         * same key.
         */
        private UpdatePhoto(GuidePhoto photo, long albumId) {
            this.photo = photo;
            photo.setAlbumId(albumId);
        }

    }

    private class GetPhotos implements GuidebookDatabase.SqlRunnable<LazyList<GuidePhoto>> {

        private final long albumId;

        @Override
        public LazyList<GuidePhoto> run() {
            GuidePhotoDao dao = db.newGuideSession().getGuidePhotoDao();
            return dao.queryBuilder()
                    .where(GuidePhotoDao.Properties.AlbumId.eq(albumId))
                    .orderAsc(GuidePhotoDao.Properties.RowPosition)
                    .orderDesc(GuidePhotoDao.Properties.LikeCount, GuidePhotoDao.Properties.Uploaded)
                    .listLazy();
        }

        private GetPhotos(long albumId) {
            this.albumId = albumId;
        }
    }

    private class GetPhotoRow implements GuidebookDatabase.SqlRunnable<List<GuidePhoto>> {

        private final long albumId;
        private final int rowPosition;

        @Override
        public List<GuidePhoto> run() {
            GuidePhotoDao dao = db.newGuideSession().getGuidePhotoDao();
            // Limited to one row position and loaded eagerly into a list. Within the row it uses
            // the same like-count and upload ordering as GetPhotos.
            return dao.queryBuilder()
                    .where(GuidePhotoDao.Properties.AlbumId.eq(albumId),
                            GuidePhotoDao.Properties.RowPosition.eq(rowPosition))
                    .orderDesc(GuidePhotoDao.Properties.LikeCount, GuidePhotoDao.Properties.Uploaded)
                    .list();
        }

        private GetPhotoRow(long albumId, int rowPosition) {
            this.albumId = albumId;
            this.rowPosition = rowPosition;
        }
    }

}
