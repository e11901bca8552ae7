/*
 * Declares the account, profile, attendance, connection and business-card calls as a Retrofit
 * interface whose implementation a RestAdapter builds. Every method returns a body type rather
 * than taking a callback, so each call blocks until the server answers and throws RetrofitError
 * when it fails. The v1 calls pass the session token as the gbst query value, while the v2 calls
 * send an Authorization header and the limited-event status call sends no token at all. Several
 * methods share one URL and method and differ only in the parts or query values they send, so the
 * server tells them apart by content. Connection and card changes also carry a ts timestamp in the
 * query.
 */
package com.sydato.android.network;

import com.sydato.android.app.activity.guide.details.session.EventLimitedSync;
import com.sydato.android.model.CardResponse;
import com.sydato.android.model.ConnectionResponse;
import com.sydato.android.model.ConnectionsInSessionResponse;
import com.sydato.android.model.ConnectionsResponse;
import com.sydato.android.model.LinkAccountResponse;
import com.sydato.android.model.ProviderAccountObjectResponse;
import com.sydato.android.model.ScheduleConnectionsResponse;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.model.UpdateProfileResponse;
import com.sydato.android.model.UserProfileResponse;
import com.sydato.android.model.UserSignInResponse;

import retrofit.client.Response;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public interface AccountApi {

    // V1

    /**
     * Get user profile
     */
    @GET("/ua/v1/profile/")
    public UserProfileResponse getMyProfile(@Query("gbst") String gbst);

    /**
     * Delete my current account
     */
    @DELETE("/ua/v1/profile/")
    public ServerResponseImpl deleteMyProfile(@Query("gbst") String gbst);
    
    /**
     * Posts with no body; only the gbst token in the query names the session to end.
     */
    @POST("/ua/v1/logout/")
    ServerResponseImpl logout(@Query("gbst") String gbst);
    
    /**
     * Same URL as getMyProfile, but POSTed as multipart so the profile is changed rather than
     * read; the avatar and cover images go as file parts and the name and gender fields as string
     * parts, under the fixed part names shown.
     */
    @Multipart
    @POST("/ua/v1/profile/")
    public UpdateProfileResponse updateProfile(@Query("gbst") String gbst,
                                               @Part("avatar") TypedFile avatar,
                                               @Part("cover") TypedFile cover,
                                               @Part("firstName") TypedString firstName,
                                               @Part("lastName") TypedString lastName,
                                               @Part("gender") TypedString gender);

    /**
     * Signs in with a provider name, a bundle value and a credentials string, all as multipart
     * text parts; no gbst is sent because there is no session yet, and with the ApiUtil adapter
     * the reply's Data is read by its own deserializer.
     */
    @Multipart
    @POST("/ua/v1/login/")
    public UserSignInResponse loginIn(@Part("provider") TypedString provider,
                                      @Part("bundle") TypedString bundle,
                                      @Part("credentials") TypedString credentials);

    /**
     * Combines the profile fields of updateProfile with the provider, bundle and credentials parts
     * of loginIn in one multipart request, and returns the same response type as loginIn.
     */
    @Multipart
    @POST("/ua/v1/user/")
    public UserSignInResponse createUser(@Part("avatar") TypedFile avatar,
                                         @Part("cover") TypedFile cover,
                                         @Part("firstName") TypedString firstName,
                                         @Part("lastName") TypedString lastName,
                                         @Part("gender") TypedString gender,
                                         @Part("provider") TypedString provider,
                                         @Part("bundle") TypedString bundle,
                                         @Part("credentials") TypedString credentials);

    /**
     * Needs no session token; the address travels as the single multipart part named email.
     */
    @Multipart
    @POST("/ua/v1/startresetpassword/")
    public ServerResponseImpl startResetPassword(@Part("email") TypedString email);
    
    /**
     * Adds a provider account to the signed-in profile; the part names match loginIn, so the same
     * provider, bundle and credentials values fit both calls.
     */
    @Multipart
    @POST("/ua/v1/profile/account/")
    public LinkAccountResponse linkAccount(@Query("gbst") String gbst,
                                           @Part("provider") TypedString provider,
                                           @Part("bundle") TypedString bundle,
                                           @Part("credentials") TypedString credentials);

    /**
     * Posts to the gb sub-path of the linked-account URL and, besides the provider fields, sends
     * email and password as extra parts.
     */
    @Multipart
    @POST("/ua/v1/profile/account/gb/")
    public ProviderAccountObjectResponse changeCredentials(@Query("gbst") String gbst,
                                                           @Part("provider") TypedString provider,
                                                           @Part("bundle") TypedString bundle,
                                                           @Part("credentials") TypedString credentials,
                                                           @Part("email") TypedString email,
                                                           @Part("password") TypedString password);

    /**
     * A DELETE here carries no body, so provider and uuid go in the query string beside gbst to
     * pick which linked account to remove.
     */
    @DELETE("/ua/v1/profile/account/")
    public LinkAccountResponse unlinkAccount(@Query("gbst") String gbst,
                                             @Query("provider") String provider,
                                             @Query("uuid") String uuid);

    // Attendees

    @GET("/ua/v1/guide/{guide_id}/attendees/")
    public Response getAttendees(@Path("guide_id") int guideId,
                                 @Query("gbst") String gbst,
                                 @Query("since") long since);

    /**
     * Takes the guide id as a String for the path, unlike getAttendees which takes an int, and
     * maps the reply to the AttendanceResponse type nested in CheckInRequest.
     */
    @GET("/ua/v1/attendance/{guide_id}/")
    public CheckInRequest.AttendanceResponse getAttendance(@Path("guide_id") String guidId,
                                                           @Query("gbst") String gbst);

    /**
     * Sets attendance through the attending query value with an empty POST body; the string is
     * passed through as given.
     */
    @POST("/ua/v1/attendance/{guide_id}/")
    public ServerResponseImpl setAttendane(@Path("guide_id") String guidId,
                                           @Query("gbst") String gbst,
                                           @Query("attending") String attending);

    // Connections

    @GET("/ua/v1/connection/")
    public ConnectionsResponse getConnections(@Query("gbst") String gbst,
                                              @Query("since") long since);
    
    /**
     * Sends a connection request with a greeting; it shares the URL with acceptConnection and
     * differs from it only by the guide_id and greeting parts. The ts value is the caller's
     * timestamp, written as a decimal long.
     */
    @Multipart
    @POST("/ua/v1/connection/")
    public ConnectionResponse createConnection(@Query("gbst") String gbst,
                                               @Query("ts") long timestamp,
                                               @Part("user_id") TypedString userId,
                                               @Part("card_id") TypedString cardId,
                                               @Part("guide_id") int guideId,
                                               @Part("greeting") TypedString greeting);

    /**
     * Posts only user_id and card_id to the same URL as createConnection, with no greeting or
     * guide_id part.
     */
    @Multipart
    @POST("/ua/v1/connection/")
    public ConnectionResponse acceptConnection(@Query("gbst") String gbst,
                                               @Query("ts") long timestamp,
                                               @Part("user_id") TypedString userId,
                                               @Part("card_id") TypedString cardId);
    
    /**
     * Targets one connection by user_id in the path; the action query value selects the operation
     * and the note goes as a multipart part. deleteConnection uses the same URL and method, so the
     * action value is what separates the two.
     */
    @Multipart
    @POST("/ua/v1/connection/{user_id}/")
    public ConnectionResponse editConnection(@Path("user_id") String userId,
                                             @Query("gbst") String gbst,
                                             @Query("ts") long timestamp,
                                             @Query("action") String action,
                                             @Part("note") TypedString note);
    
    /**
     * A plain POST with no parts, not an HTTP DELETE; the removal is selected only by the action
     * value in the query.
     */
    @POST("/ua/v1/connection/{user_id}/")
    public ConnectionResponse deleteConnection(@Path("user_id") String userId,
                                               @Query("gbst") String gbst,
                                               @Query("ts") long timestamp,
                                               @Query("action") String action);


    // Business Cards

    @Multipart
    @POST("/ua/v1/card/")
    public CardResponse createCard(@Query("gbst") String gbst,
                                   @Query("ts") long timestamp,
                                   @Part("title") TypedString title,
                                   @Part("company") TypedString company,
                                   @Part("details") TypedString details);

    /**
     * Same URL and parts as createCard plus a card_id part, which lets one request name an
     * existing card.
     */
    @Multipart
    @POST("/ua/v1/card/")
    public CardResponse createOrUpdateCard(@Query("gbst") String gbst,
                                           @Query("ts") long timestamp,
                                           @Part("card_id") TypedString cardId,
                                           @Part("title") TypedString title,
                                           @Part("company") TypedString company,
                                           @Part("details") TypedString details);

    /**
     * Removes a card named by id in the path, with the gbst token and a ts timestamp in the query.
     */
    @DELETE("/ua/v1/card/{card_id}/")
    public CardResponse deleteCard(@Path("card_id") String cardId,
                                   @Query("gbst") String gbst,
                                   @Query("ts") long timestamp);


    // V2

    @GET("/ua/v2/schedule_connections/?format=json&limit=0")
    public ScheduleConnectionsResponse getScheduleConnections(@Query("guide") String guide,
                                                              @Header("Authorization") String authorization);

    /**
     * Like getScheduleConnections, which also fixes format=json and limit=0 in its URL, this
     * authenticates with the Authorization header instead of gbst.
     */
    @GET("/ua/v2/event-connections/{event_id}/")
    public ConnectionsInSessionResponse getConnectionsInSession(@Path("event_id") String event_id,
                                                                @Header("Authorization") String authorization);

    /**
     * Sends no token; format=json is fixed in the path and the reply is mapped straight to
     * EventLimitedSync.
     */
    @GET("/ua/v2/limited_event/{event_id}/?format=json")
    public EventLimitedSync getEventStatus(@Path("event_id") String event_id);

}
