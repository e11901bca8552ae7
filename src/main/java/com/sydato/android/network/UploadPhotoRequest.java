/*
 * Holds the caption, album and image for a photo upload and sends them through PhotoApi, with the
 * outcome delivered to the ResponseCallback. The progress setter wraps the file in
 * CountingTypedFile with the listener instead of a plain TypedFile. A null caption or album
 * becomes an empty TypedString, and unset fields are passed as null.
 */
package com.sydato.android.network;

import android.text.TextUtils;

import java.io.File;

import retrofit.ResponseCallback;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class UploadPhotoRequest {
    private static final String IMAGE_MIME_TYPE = "";

    private TypedString caption;
    private TypedString album;
    private TypedFile imgFile;
    private final String productIdentifier;
    private final String gbst;

    public void setCaption(String caption) {
        this.caption = (caption == null) ? new TypedString("") : new TypedString(caption);
    }

    public void setAlbum(String album) {
        this.album = (album == null) ? new TypedString("") : new TypedString(album);
    }

    public void setImgFile(File imgFile) {
        this.imgFile = new TypedFile(IMAGE_MIME_TYPE, imgFile);
    }

    public void setImgFileWithProgressListener(File imgFile, CountingTypedFile.ProgressListener listener) {
        this.imgFile = new CountingTypedFile(IMAGE_MIME_TYPE, imgFile, listener);
    }

    public UploadPhotoRequest(String gbst, String productIdentifier) {
        this.gbst = gbst;
        this.productIdentifier = productIdentifier;
    }

    public void executeRequest(PhotoApi api, ResponseCallback callback) {
        // A null or empty token selects the endpoint without a user account; otherwise the token
        // is sent with the upload.
        if (TextUtils.isEmpty(gbst)) {
            api.uploadPhotoWithoutUserAccount(productIdentifier, caption, album, imgFile, callback);
        }
        else {
            api.uploadPhotoWithUserAccount(productIdentifier, gbst, caption, album, imgFile, callback);
        }
    }
}
