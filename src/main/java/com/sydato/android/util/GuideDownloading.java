package com.sydato.android.util;

/**
 * A guide whose bundle is still downloading: it has no bundle or summary yet, only what
 * GuideSaveStarted tells and the progress so far.
 */
public class GuideDownloading extends Guide {
    private final int guideId;
    private final String name;
    private int size;
    /**
     * Both stay 0 until GuideSizeReceived and GuideSaveProgress events arrive.
     */
    private int downloaded;

    public GuideDownloading(String productIdentifier, int guideId, String name) {
        // No bundle or summary, so getBundle and getSummary give null and the database paths do
        // not apply. The id and name are overridden.
        super(productIdentifier, null, null);
        this.guideId = guideId;
        this.name = name;
    }

    @Override
    public int getGuideId() {
        return guideId;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }
}
