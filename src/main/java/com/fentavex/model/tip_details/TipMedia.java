package com.fentavex.model.tip_details;

/**
 * A file picked for a tip, kept in the tip draft store as JSON. mediaType is 1 for an image, 2
 * for a video, 3 for a document.
 */
public class TipMedia {

    private int mediaType;
    private String filePath;

    public TipMedia(int mediaType, String filePath) {
        this.mediaType = mediaType;
        this.filePath = filePath;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getFilePath() {
        return filePath;
    }
}
