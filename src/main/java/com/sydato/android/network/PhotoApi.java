/*
 * Retrofit interface for a guide's photo endpoints, each keyed by the product identifier in the
 * path: fetching an album, reporting a photo and uploading one. Each method returns void and takes
 * a callback, so Retrofit runs it asynchronously and reports the result through that callback.
 */
package com.sydato.android.network;

import com.sydato.android.model.GetAlbumResponse;

import retrofit.Callback;
import retrofit.ResponseCallback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public interface PhotoApi {

    @GET("/service/v2/guides/{productIdentifier}/photos/")
    void getAlbum(
            @Path("productIdentifier") String productIdentifier,
            @Query("album") long albumId,
            Callback<GetAlbumResponse> callback);

    /**
     * Sends a POST with no body; the photo id travels only in the path.
     */
    @POST("/service/v2/guides/{productIdentifier}/photos/report/{photoId}/")
    void reportPhoto(
            @Path("productIdentifier") String productIdentifier,
            @Path("photoId") long photoId,
            ResponseCallback callback);

    /**
     * Multipart upload that sends the caption, album and image file as separate parts, plus an
     * Authorization header.
     */
    @Multipart
    @POST("/service/v2/guides/{productIdentifier}/photos/upload/")
    void uploadPhotoWithUserAccount(
            @Path("productIdentifier") String productIdentifier,
            @Header("Authorization") String token,
            @Part("caption") TypedString caption,
            @Part("album") TypedString album,
            @Part("imgFile") TypedFile imgFile,
            ResponseCallback responseCallback);

    /**
     * Same endpoint and parts as the variant above, but with no Authorization header.
     */
    @Multipart
    @POST("/service/v2/guides/{productIdentifier}/photos/upload/")
    void uploadPhotoWithoutUserAccount(
            @Path("productIdentifier") String productIdentifier,
            @Part("caption") TypedString caption,
            @Part("album") TypedString album,
            @Part("imgFile") TypedFile imgFile,
            ResponseCallback responseCallback);

}
