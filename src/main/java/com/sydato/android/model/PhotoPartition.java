/*
 * Lays out an album's photos into display rows by like count. The constructor splits the photos
 * into small, medium and large tiers using two average-based thresholds. It then moves low-liked
 * photos down into small until there are enough to pad the bigger rows, orders each tier newest
 * first, and consumes the tiers into PhotoRow objects. Call order matters here: redistribute sorts
 * by likes, and sortByUploaded then replaces that order before the rows are built.
 */
package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.persistence.AlbumPersistence;
import com.sydato.android.util.UserLikeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PhotoPartition {

    public PhotoPartition(Context context, AlbumPersistence persistence, Album album) {
        List<GuidePhoto> photos = persistence.getPhotos(album.id);
        // With no photos, both averages are NaN, every tier stays empty and no rows are made.
        double firstThreshold = calculateAverage(photos);

        // For likes 1, 2, 3 and 10 the mean is 4, so 10 goes to the big group and 1, 2 and 3
        // become the small tier.
        Partition partition = partitionByThreshold(photos, firstThreshold);
        smallPhotos = partition.smallerGroup;
        List<GuidePhoto> bigGroup = partition.biggerGroup;
        // The second split only looks at the big group. For likes 5, 9 and 13 the mean is 9, so 13
        // becomes large while 5 and 9 become medium.
        double secondThreshold = calculateAverage(bigGroup);

        partition = partitionByThreshold(bigGroup, secondThreshold);
        mediumPhotos = partition.smallerGroup;
        largePhotos = partition.biggerGroup;

        likeSet = UserLikeUtil.getLikedPhotoIds(context);

        redistribute();
        sortByUploaded();
        createPhotoRows();
        // The full list goes back to persistence after row positions and liked flags were set on
        // these same photo objects.
        persistence.setPhotos(photos, album.id);
    }

    /**
     * Sums like counts into an int; for an empty list the division is 0.0/0, which gives NaN.
     */
    public double calculateAverage(List<GuidePhoto> photos) {
        int sum = 0;
        for (GuidePhoto photo : photos) {
            sum += photo.getLikeCount();
        }
        return (double) sum / photos.size();
    }

    public Partition partitionByThreshold(List<GuidePhoto> photos, double threshold) {
        LinkedList<GuidePhoto> bigGroup = new LinkedList<GuidePhoto>();
        LinkedList<GuidePhoto> smallGroup = new LinkedList<GuidePhoto>();

        for (GuidePhoto photo : photos) {
            // Only counts strictly above the threshold go big, so a photo equal to the average
            // stays in the smaller group.
            if (photo.getLikeCount() > threshold) {
                bigGroup.add(photo);
            } else {
                smallGroup.add(photo);
            }
        }
        return new Partition(bigGroup, smallGroup);
    }

    private class Partition {
        public LinkedList<GuidePhoto> biggerGroup;
        public LinkedList<GuidePhoto> smallerGroup;

        public Partition(LinkedList<GuidePhoto> bigger, LinkedList<GuidePhoto> smaller) {
            biggerGroup = bigger;
            smallerGroup = smaller;
        }
    }

    private void sortByLike() {
        Collections.sort(smallPhotos, photoLikeComparator);
        Collections.sort(mediumPhotos, photoLikeComparator);
        Collections.sort(largePhotos, photoLikeComparator);
    }

    private void sortByUploaded() {
        Collections.sort(smallPhotos, photoUploadedComparator);
        Collections.sort(mediumPhotos, photoUploadedComparator);
        Collections.sort(largePhotos, photoUploadedComparator);
    }

    /**
     * Sorts by likes so the last entry of each tier is its least-liked photo. That photo moves one
     * at a time to the front of small, taking medium first and large only once medium is empty.
     * Example: 1 large, 1 medium and 3 small needs 6 small photos. Moving the medium photo gives 1
     * large and 4 small, which needs only 2. The loop always ends, because with both tiers empty
     * the check is 0 <= small count.
     */
    private void redistribute() {
        if (!isValidDistribution()) {
            sortByLike();
            while (!isValidDistribution()) {
                if (!mediumPhotos.isEmpty()) {
                    popLastPushToFirst(mediumPhotos, smallPhotos);
                } else if (!largePhotos.isEmpty()) {
                    popLastPushToFirst(largePhotos, smallPhotos);
                }
            }
        }
    }

    private void popLastPushToFirst(LinkedList<GuidePhoto> toPop, LinkedList<GuidePhoto> toPush) {
        // Moves the tail of one list to the head of the other; the callers check first that toPop
        // is not empty.
        toPush.addFirst(toPop.removeLast());
    }

    private boolean isValidDistribution() {
        // Each large photo needs 2 small companions and each medium photo needs 4, matching the
        // small-photo counts of Large and Medium rows.
        return 2*largePhotos.size() + 4*mediumPhotos.size() <= smallPhotos.size();
    }

    public List<PhotoRow> getPhotoRows() {
        return photoRows;
    }

    /**
     * The view type depends on the row index, so Large and Medium rows alternate left and right on
     * even and odd rows.
     */
    public List<Integer> getViewTypes() {
        List<Integer> viewTypes = new ArrayList<>(photoRows.size());
        for (int i = 0; i < photoRows.size(); i++) {
            PhotoRow photoRow = photoRows.get(i);
            viewTypes.add(photoRow.getViewType(i));
        }
        return viewTypes;
    }

    /**
     * Creates a list of rows to create the album preview
     * Populate these row models with its Photo reference objects
     */
    private void createPhotoRows() {
        // redistribute left at least 2 small photos per large and 4 per medium, so every large and
        // medium photo gets a row before small runs out.
        while (!smallPhotos.isEmpty()) {
            PhotoRow photoRow = getNextPhotoRow();
            fillInPhotoRow(photoRow);
            photoRows.add(photoRow);
        }

        // A second pass, made once the rows are final, records each photo's row index and whether
        // its id is in the liked set.
        for (int i = 0; i < photoRows.size(); i++) {
            PhotoRow row = photoRows.get(i);
            if (row.getBigPhoto() != null) {
                row.getBigPhoto().setRowPosition(i);
                row.getBigPhoto().setIsLiked(likeSet.contains(row.getBigPhoto().getId()));
            }
            for (GuidePhoto guidePhoto : row.getSmallPhotos()) {
                guidePhoto.setRowPosition(i);
                guidePhoto.setIsLiked(likeSet.contains(guidePhoto.getId()));
            }
        }
    }

    // Finds the GuidePhoto next row
    private PhotoRow getNextPhotoRow() {
        PhotoRow photoRow;
        // When both tiers have photos, the newer upload wins and a tie goes to large. The tiers
        // are already sorted newest first, so comparing their heads is enough.
        if (!largePhotos.isEmpty() && !mediumPhotos.isEmpty()) {
            photoRow = largePhotos.peekFirst().getUploaded() >= mediumPhotos.peekFirst()
                    .getUploaded() ? new PhotoRow.Large(largePhotos.removeFirst()) : new PhotoRow.Medium
                    (mediumPhotos.removeFirst());
        } else if (!largePhotos.isEmpty()) {
            photoRow = new PhotoRow.Large(largePhotos.removeFirst());
        } else if (!mediumPhotos.isEmpty()) {
            photoRow = new PhotoRow.Medium(mediumPhotos.removeFirst());
        } else {
            // With only small photos left, more than 4 makes an 8-photo double row, otherwise a
            // 4-photo single row. Example: 9 left gives a double row of 8, then a single row of 1.
            photoRow = smallPhotos.size() > 4 ? new PhotoRow.SmallDoubleRows() : new PhotoRow.SmallSingleRow();
        }
        return photoRow;
    }

    //Fills in the PhotoRow based on the specific requirements for the row's size
    private void fillInPhotoRow(PhotoRow photoRow) {
        List<GuidePhoto> smallPhotosForRow = new ArrayList<>();
        // Takes up to the row's count, so the last row can come out short when fewer photos
        // remain.
        for (int i = 0; i < photoRow.getNumberOfSmallPhotos(); i++) {
            if (!smallPhotos.isEmpty()) {
                smallPhotosForRow.add(smallPhotos.removeFirst());
            }
        }
        photoRow.setSmallPhotos(smallPhotosForRow);
    }

    private final List<PhotoRow> photoRows = new ArrayList<>();
    private final LinkedList<GuidePhoto> smallPhotos;
    private final LinkedList<GuidePhoto> mediumPhotos;
    private final LinkedList<GuidePhoto> largePhotos;
    private final Set<Long> likeSet;
    private final Comparator<GuidePhoto> photoLikeComparator = new Comparator<GuidePhoto>() {
        @Override
        public int compare(GuidePhoto lhs, GuidePhoto rhs) {
            // Reversed operands order higher like counts first.
            return rhs.getLikeCount().compareTo(lhs.getLikeCount());
        }
    };
    private final Comparator<GuidePhoto> photoUploadedComparator = new Comparator<GuidePhoto>() {
        @Override
        public int compare(GuidePhoto lhs, GuidePhoto rhs) {
            // Reversed operands order the latest upload first.
            return rhs.getUploaded().compareTo(lhs.getUploaded());
        }
    };
}
