/*
 * Parses literal JSON bodies with the app's shared Gson instances, ApiUtil.GSON for the web API
 * and Edges.GSON for schedule items, and checks the models they build. It also checks that bodies
 * lacking required fields are rejected. Error responses are built as Retrofit HTTP or network
 * errors and passed through ApiUtil.parseError to see which ErrorResponse type and fields each
 * yields. Two more tests drive CreateConnectionRequest with a hand-written ConnectionApi to see
 * how stored request info picks create or accept. They also check the byte counts
 * CountingTypedFile reports while writing a file.
 */
package com.sydato.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sydato.android.Connection;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.SharedCard;
import com.sydato.android.controller.sync.Edges;
import com.sydato.android.model.AttendeeSync;
import com.sydato.android.model.ConnectionResponse;
import com.sydato.android.model.ConnectionSync;
import com.sydato.android.model.ConnectionsInSessionResponse;
import com.sydato.android.model.ConnectionsResponse;
import com.sydato.android.model.CreateConnectionData;
import com.sydato.android.model.CreateConnectionRequestData;
import com.sydato.android.model.DeleteConnectionData;
import com.sydato.android.model.EditConnectionData;
import com.sydato.android.model.Error;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.GetAlbumResponse;
import com.sydato.android.model.RequestInfo;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.model.UpdateProfileResponse;
import com.sydato.android.model.UserSignInResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;

/** The web API's JSON as the app's own Gson instances read it, and the error bodies it maps. */
@RunWith(RobolectricTestRunner.class)
public class ServerResponsesTest {

    /**
     * One user with one card and one account. The card's details field is JSON text inside a
     * string, and cover is null so the nullable case is read. The sign-in, profile and
     * missing-field tests all reuse it.
     */
    private static final String USER = "{\"id\":\"u1\",\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"gender\":\"female\","
            + "\"avatar\":\"//img/a.jpg\",\"cover\":null,"
            + "\"cards\":[{\"id\":\"c1\",\"user_id\":\"u1\",\"title\":\"CTO\",\"company\":\"Acme\","
            + "\"details\":\"{\\\"email\\\":\\\"a@b.c\\\"}\",\"timestamp\":5,\"rank\":1}],"
            + "\"accounts\":[{\"provider\":\"guidebook\",\"uuid\":\"a@b.c\",\"name\":\"Ann\",\"url\":\"\"}]}";

    /**
     * One connection change in sync form: the user id, a deletion flag, the connection with state,
     * note and timestamp, and that user's cards. It is reused as a sync entry, as a created
     * connection and as the data of an already-exists error.
     */
    private static final String SYNC = "{\"user_id\":\"u2\",\"deleted\":false,"
            + "\"connection\":{\"id\":\"u2\",\"firstName\":\"Bo\",\"state\":\"inbound\",\"note\":\"met\",\"timestamp\":9},"
            + "\"cards\":[{\"id\":\"c2\",\"user_id\":\"u2\",\"title\":\"Dev\",\"timestamp\":9}]}";

    /**
     * Wraps the status and body in a JSON-typed Retrofit response and makes an HTTP error
     * converted with ApiUtil.GSON. It then maps that error with ApiUtil.parseError, as for a
     * failed call.
     */
    private static ErrorResponse parseError(int status, String body) {
        Response response = new Response(status, "", Collections.<Header>emptyList(),
                new TypedByteArray("application/json", body.getBytes()));
        return ApiUtil.parseError(RetrofitError.httpError("http://x/", response, new GsonConverter(ApiUtil.GSON), ErrorResponse.class));
    }

    @Test
    public void signInAndProfileGiveUserCardsAndAccounts() {
        // The user nests inside data beside the gbst token, but cards and accounts are read from
        // the sign-in data itself rather than from the user.
        UserSignInResponse.Data signIn = ApiUtil.GSON.fromJson(
                "{\"data\":{\"gbst\":\"tok\",\"user\":" + USER + "},\"server_time\":3}", UserSignInResponse.class).getData();
        assertEquals("tok", signIn.getGbst());
        assertEquals("Ann Lee", signIn.getUser().getFirstName() + " " + signIn.getUser().getLastName());
        assertEquals("//img/a.jpg", signIn.getUser().getAvatarUrl());
        assertNull(signIn.getUser().getCoverUrl());
        assertEquals("u1", signIn.getCards().get(0).getUserId());
        assertEquals("Acme", signIn.getCards().get(0).getTitleSecondary());
        assertEquals(Long.valueOf(5), signIn.getCards().get(0).getTimestamp());
        // The account JSON has no user_id, yet it reads back as u1, the id of the user it arrived
        // with.
        assertEquals("u1", signIn.getAccounts().get(0).getUserId());

        UpdateProfileResponse.Data profile = ApiUtil.GSON.fromJson(
                "{\"data\":{\"user\":" + USER + "}}", UpdateProfileResponse.class).getData();
        assertEquals("u1", profile.getUser().getId());
        assertEquals("CTO", profile.getCards().get(0).getTitlePrimary());
        assertEquals("u1", profile.getAccounts().get(0).getUserId());
        assertEquals("a@b.c", profile.getAccounts().get(0).getUuid());
    }

    @Test
    public void connectionsSyncReadsChangesServerTimeAndDeletions() {
        // The second entry is deleted and its connection holds only an id and a timestamp, so a
        // deletion parses without the other fields.
        ConnectionsResponse response = ApiUtil.GSON.fromJson("{\"connections\":[" + SYNC + ","
                + "{\"user_id\":\"u3\",\"deleted\":true,\"connection\":{\"id\":\"u3\",\"timestamp\":11}}],"
                + "\"server_time\":1234}", ConnectionsResponse.class);
        assertEquals(1234L, response.getServerTime());
        ConnectionSync sync = response.getConnections().get(0);
        assertEquals("u2", sync.getUserId());
        assertFalse(sync.isDeleted());
        assertEquals("inbound", sync.getConnection().getState());
        assertEquals("met", sync.getConnection().getNote());
        assertEquals(Long.valueOf(9), sync.getConnection().getTimestamp());
        assertEquals("c2", sync.getCards().get(0).getId());
        assertTrue(response.getConnections().get(1).isDeleted());

        // The same sync object wrapped in data is the body of a single connection response.
        ConnectionSync created = ApiUtil.GSON.fromJson("{\"data\":" + SYNC + "}", ConnectionResponse.class).getData();
        assertEquals("Bo", created.getConnection().getFirstName());

        ConnectionsInSessionResponse inSession = ApiUtil.GSON.fromJson(
                "{\"connections\":[{\"firstName\":\"Cy\",\"avatar\":\"//a\",\"gender\":\"male\"}]}", ConnectionsInSessionResponse.class);
        assertEquals("male", inSession.getConnectionsInSession().get(0).getGender());
    }

    @Test
    public void errorBodiesMapToTheirTypes() {
        // Code 10 with a sync object as data maps to ALREADY_EXISTS_DATA. The result is the
        // ErrorAlreadyExistsData subclass, so the cast gives back the existing connection.
        ErrorResponse exists = parseError(409, "{\"code\":10,\"message\":\"exists\",\"data\":" + SYNC + "}");
        assertEquals(ErrorResponse.TYPE.ALREADY_EXISTS_DATA, exists.getType());
        assertEquals("u2", ((ErrorResponse.ErrorAlreadyExistsData) exists).getData().getUserId());

        // Code 9 with user data maps to ErrorDoesNotExistData, whose data exposes avatar as the
        // avatar URL.
        ErrorResponse noUser = parseError(404, "{\"code\":9,\"data\":{\"firstName\":\"Di\",\"avatar\":\"//p\"}}");
        assertEquals("//p", ((ErrorResponse.ErrorDoesNotExistData) noUser).getData().getAvatarUrl());

        // Code 3 maps to NOT_AUTHORIZED and keeps both the numeric code and server_time.
        ErrorResponse signedOut = parseError(401, "{\"code\":3,\"message\":\"bad token\",\"server_time\":7}");
        assertEquals(ErrorResponse.TYPE.NOT_AUTHORIZED, signedOut.getType());
        assertEquals(3, signedOut.getCode());
        assertEquals(7L, signedOut.getServerTime());

        // An unmapped code such as 42 falls back to UNKNOWN_ERROR but keeps its message. A body
        // that is not JSON, like the HTML gateway page, also gives UNKNOWN_ERROR, while a network
        // error without a response gives NETWORK_ERROR.
        ErrorResponse unknownCode = parseError(500, "{\"code\":42,\"message\":\"odd\"}");
        assertEquals(ErrorResponse.TYPE.UNKNOWN_ERROR, unknownCode.getType());
        assertEquals("odd", unknownCode.getMessage());
        assertEquals(ErrorResponse.TYPE.UNKNOWN_ERROR, parseError(502, "<html>gateway</html>").getType());
        assertEquals(ErrorResponse.TYPE.NETWORK_ERROR,
                ApiUtil.parseError(RetrofitError.networkError("http://x/", new IOException())).getType());
    }

    @Test
    public void bodiesMissingRequiredFieldsFail() {
        // Each body is valid JSON but lacks one field its type needs: gbst for sign-in,
        // server_time for sync, and the user id for a profile update. Bodies and types pair up by
        // index.
        String[] bodies = {
                "{\"data\":{\"user\":" + USER + "}}",                      // sign-in without gbst
                "{\"connections\":[" + SYNC + "]}",                        // sync without server_time
                "{\"data\":{\"user\":{\"firstName\":\"No id\",\"cards\":[],\"accounts\":[]}}}"};
        Class<?>[] types = {UserSignInResponse.class, ConnectionsResponse.class, UpdateProfileResponse.class};
        // Any RuntimeException from fromJson counts as the expected rejection. Reaching fail means
        // the body was accepted, and the body text becomes the failure message.
        for (int i = 0; i < bodies.length; i++) {
            try {
                ApiUtil.GSON.fromJson(bodies[i], types[i]);
                fail(bodies[i]);
            } catch (RuntimeException expected) {
            }
        }
    }

    @Test
    public void attendeesPhotosAndScheduleItemsRead() {
        // Attendee entries use short keys: usr holds the user, uid the id, and a value of 1 under
        // a reads as attending.
        AttendeeSync attendee = ApiUtil.GSON.fromJson(
                "{\"usr\":{\"id\":\"u4\",\"firstName\":\"Ed\",\"lastName\":\"Fox\"},\"a\":1,\"uid\":\"u4\"}", AttendeeSync.class);
        assertTrue(attendee.isAttending());
        assertEquals("Fox", attendee.getAttendee().getLastName());

        // The album is a bare JSON array. Besides the photo list it builds an index from photo id
        // to list position, so id 8 maps to 1. The second photo omits url, like_count and
        // uploaded.
        GetAlbumResponse album = ApiUtil.GSON.fromJson("[{\"id\":7,\"url\":\"//p/7.jpg\",\"like_count\":2,\"uploaded\":1000},"
                + "{\"id\":8,\"caption\":\"hi\",\"username\":\"Ed\"}]", GetAlbumResponse.class);
        assertEquals(Integer.valueOf(1), album.getIndices().get(8L));
        assertEquals(Integer.valueOf(2), album.getPhotos().get(0).getLikeCount());
        assertEquals("Ed", album.getPhotos().get(1).getUsername());

        // Schedule items use Edges.GSON rather than ApiUtil.GSON. received is absent from the JSON
        // yet reads as 0, and product_identifier keeps its key when the item is written back to a
        // JSON tree.
        MyScheduleItem item = Edges.GSON.fromJson("{\"id\":5,\"guide_id\":12,\"prior\":600000,\"hidden\":false,"
                + "\"product_identifier\":\"pi\",\"status\":1,\"edited\":77}", MyScheduleItem.class);
        assertEquals(Long.valueOf(0), item.getReceived());
        assertEquals(Long.valueOf(600000), item.getPrior());
        assertEquals("pi", Edges.GSON.toJsonTree(item).getAsJsonObject().get("product_identifier").getAsString());
    }

    @Test
    public void storedRequestInfoChoosesCreateOrAccept() {
        final ConnectionSync sync = new ConnectionSync();
        final List<String> calls = new ArrayList<>();
        // Records each call as the method name, guide id and greeting. Create always throws
        // AlreadyExists carrying the shared sync object, accept returns that object, and edit and
        // delete return null.
        ConnectionApi api = new ConnectionApi() {
            public ConnectionSync createConnection(CreateConnectionRequestData data) {
                calls.add("create " + data.getGuideId() + " " + data.getGreeting());
                throw new Error.AlreadyExists(sync);
            }
            public ConnectionSync acceptConnection(CreateConnectionRequestData data) {
                calls.add("accept " + data.getGuideId() + " " + data.getGreeting());
                return sync;
            }
            public Connection editConnection(EditConnectionData data) { return null; }
            public ServerResponseImpl deleteConnection(DeleteConnectionData data) { return null; }
        };
        // The request info is stored on the connection as the text of info.toString() and read
        // back with RequestInfo.parse. The first case is type PUT with guide 12 and greeting hi.
        Connection connection = new Connection("u2");
        RequestInfo info = new RequestInfo();
        info.setType(RequestInfo.TYPE.PUT);
        info.setGuideId(12);
        info.setGreeting("hi");
        connection.setRequestInfo(info.toString());
        CreateConnectionData data = new CreateConnectionData(connection, new ArrayList<SharedCard>());

        // With a guide and a greeting set, the request calls create, and the AlreadyExists thrown
        // there still ends in a result holding the same sync object.
        assertSame(sync, new CreateConnectionRequest(data, api, null).execute().getData());
        // With guide and greeting cleared, the second request calls accept instead. The recorded
        // call shows guide null and an empty greeting ("accept null " rather than "accept null
        // null").
        info.setGuideId(null);
        info.setGreeting(null);
        connection.setRequestInfo(info.toString());
        assertSame(sync, new CreateConnectionRequest(data, api, null).execute().getData());
        assertEquals(Arrays.asList("create 12 hi", "accept null "), calls);
        // The stored info still parses with type PUT, and text that is not JSON parses to null
        // instead of throwing.
        assertEquals(RequestInfo.TYPE.PUT, RequestInfo.parse(connection.getRequestInfo()).getType());
        assertNull(RequestInfo.parse("not json"));
    }

    @Test
    public void photoUploadReportsBytesSent() throws IOException {
        File file = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[10000]);
        out.close();
        // The listener keeps only the last (transferred, total) pair. After writeTo both must
        // equal the 10000-byte file length, so the final report counts every byte.
        final long[] last = new long[2];
        new CountingTypedFile("", file, new CountingTypedFile.ProgressListener() {
            public void transferred(long transferred, long total) {
                last[0] = transferred;
                last[1] = total;
            }
        }).writeTo(new ByteArrayOutputStream());
        assertEquals(10000L, last[0]);
        assertEquals(10000L, last[1]);
    }
}
