/*
 * Builds the sync edges that pair a local store with the remote API for each kind of data. A
 * lazily created shared instance holds a greenDAO session, the edge preference file, and builders
 * for local and remote nodes. The remote builder gets an HTTP client with an https scheme, the
 * server string resource and the shared Gson instance. build() wraps a local and a remote node in
 * an Edge of two channels, each with its own timestamp key in the preference file;
 * SyncableVersionManager reads and clears those same keys. The async edge singletons call get()
 * and then one build method each.
 */
package com.sydato.android.controller.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sydato.android.DaoMaster;
import com.sydato.android.DaoSession;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoItemContent;
import com.sydato.android.TodoItemRank;
import com.sydato.android.TodoList;
import com.sydato.android.TodoListDetails;
import com.sydato.android.UserLike;
import com.sydato.android.UserLikeDao;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.sync.local.GreenDaoNodeBuilder;
import com.sydato.android.controller.sync.local.TodoItemResource;
import com.sydato.android.controller.sync.local.TodoListResource;
import com.sydato.android.controller.sync.local.TodoListResourceLocalNodeBuilder;
import com.sydato.android.controller.sync.remote.SyncApiNodeBuilder;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.core.messaging.MessageManager;
import com.sydato.android.core.sync.Channel;
import com.sydato.android.core.sync.Edge;
import com.sydato.android.core.sync.Node;
import com.sydato.android.core.sync.SharedPreferencesTimestampStorage;
import com.sydato.android.core.sync.TimestampStorage;
import com.sydato.android.network.MyScheduleItemSyncApi;
import com.sydato.android.network.TodoListResourceSyncApi;
import com.sydato.android.network.UserLikeSyncApi;
import com.sydato.android.parsing.MyScheduleItemSerializer;
import com.sydato.android.parsing.TodoItemContentSerializer;
import com.sydato.android.parsing.TodoItemRankSerializer;
import com.sydato.android.parsing.TodoItemResourceSerializer;
import com.sydato.android.parsing.TodoItemSerializer;
import com.sydato.android.parsing.TodoListDetailsSerializer;
import com.sydato.android.parsing.TodoListResourceSerializer;
import com.sydato.android.parsing.TodoListSerializer;
import com.sydato.android.parsing.UserLikeSerializer;
import com.sydato.android.persistence.GuidebookDatabase;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;

import retrofit.client.ApacheClient;
import retrofit.client.Client;

public class Edges {

    /**
     * Also opened by SyncableVersionManager, which must read this same file for the stored
     * timestamps to match.
     */
    public static final String PREFERENCE_FILE = "edge_preference";

    /**
     * Passed to the remote node builder. Each registered type, including the nested to-do parts,
     * is mapped by its own serializer.
     */
    public static final Gson GSON =
            new GsonBuilder()
                    .registerTypeAdapter(TodoListResource.class, new TodoListResourceSerializer())
                    .registerTypeAdapter(TodoList.class, new TodoListSerializer())
                    .registerTypeAdapter(TodoListDetails.class, new TodoListDetailsSerializer())
                    .registerTypeAdapter(TodoItemResource.class, new TodoItemResourceSerializer())
                    .registerTypeAdapter(TodoItem.class, new TodoItemSerializer())
                    .registerTypeAdapter(TodoItemContent.class, new TodoItemContentSerializer())
                    .registerTypeAdapter(TodoItemRank.class, new TodoItemRankSerializer())
            .registerTypeAdapter(MyScheduleItem.class, new MyScheduleItemSerializer())
            .registerTypeAdapter(UserLike.class, new UserLikeSerializer())
                    .create();

    private static Edges edges;

    private final SharedPreferences sharedPreferences;
    private final DaoSession session;
    private final TodoListResourceLocalNodeBuilder todoListResourceEdgeBuilder;
    private final SyncApiNodeBuilder apiNodeBuilder;
    private final GreenDaoNodeBuilder greenDaoNodeBuilder;

    /**
     * Creates the instance on the first call, using that call's context; later calls ignore their
     * context and return the same object. The connection manager starts with an empty
     * SchemeRegistry, so https, added by sslClient, is the only scheme the client knows.
     */
    protected static Edges get(Context context) {

        if (edges == null) {
            String server = context.getString(R.string.gears_server_secure);
            Client client = new ApacheClient(sslClient(new DefaultHttpClient(new ThreadSafeClientConnManager(
                    new BasicHttpParams(), new SchemeRegistry()), new BasicHttpParams())));
            SQLiteDatabase db = new GuidebookDatabase(context).getDatabase();
            SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);

            edges = new Edges(context, server, client, db, pref, new BroadcastMessageManager(context));
        }

        return edges;
    }

    public Edge<List<TodoListResource>> buildTodoListResourceEdge() {

        Node<List<TodoListResource>> local = todoListResourceEdgeBuilder.build();
        Node<List<TodoListResource>> remote = apiNodeBuilder.build(TodoListResource.class, TodoListResourceSyncApi.class);

        return build(local, remote, Constants.TODO_LIST_RESOURCE);
    }

    public Edge<List<MyScheduleItem>> buildMyScheduleItemEdge() {

        MyScheduleItemDao myScheduleItemDao = session.getMyScheduleItemDao();
        // The same Constants name goes to the local node and to build(), so the node and the
        // edge's timestamps refer to one kind.
        Node<List<MyScheduleItem>> local = greenDaoNodeBuilder.build(myScheduleItemDao, MyScheduleItemDao.Properties.Received, Constants.MY_SCHEDULE_ITEM);

        Node<List<MyScheduleItem>> remote = apiNodeBuilder.build(MyScheduleItem.class, MyScheduleItemSyncApi.class);

        return build(local, remote, Constants.MY_SCHEDULE_ITEM);
    }

    public Edge<List<UserLike>> buildUserLikeEdge() {
        UserLikeDao userLikeDao = session.getUserLikeDao();
        Node<List<UserLike>> local = greenDaoNodeBuilder.build(userLikeDao, UserLikeDao.Properties.Received, Constants.USER_LIKE);

        Node<List<UserLike>> remote = apiNodeBuilder.build(UserLike.class, UserLikeSyncApi.class);

        return build(local, remote, Constants.USER_LIKE);
    }

    /**
     * Example: key USER_LIKE gives timestamps stored under "down:USER_LIKE" and "up:USER_LIKE".
     * The left channel, passed first to Edge, takes remote then local with the down timestamps.
     * The right channel takes local then remote with the up timestamps.
     */
    public <T> Edge<List<T>> build(Node<List<T>> local, Node<List<T>> remote, String key) {

        TimestampStorage downTimestampStorage = new SharedPreferencesTimestampStorage("down:" + key, sharedPreferences);
        TimestampStorage upTimestampStorage = new SharedPreferencesTimestampStorage("up:" + key, sharedPreferences);

        Channel<List<T>> left = new Channel<List<T>>(remote, local, downTimestampStorage);
        Channel<List<T>> right = new Channel<List<T>>(local, remote, upTimestampStorage);

        return new Edge<List<T>>(left, right);
    }

    public Edges(Context context, String server, Client httpClient, SQLiteDatabase db, SharedPreferences sharedPreferences, MessageManager messageManager) {

        DaoMaster daoMaster = new DaoMaster(db);
        // IdentityScopeType.None makes the session cache no entities, so each query returns new
        // objects rather than shared instances.
        session = daoMaster.newSession(IdentityScopeType.None);

        this.sharedPreferences = sharedPreferences;

        // The same preference file is shared by both node builders, and the same message manager
        // by both local node builders.
        todoListResourceEdgeBuilder = new TodoListResourceLocalNodeBuilder()
                .setSharedPreferences(sharedPreferences)
                .setDb(db)
                .setMessageManager(messageManager);

        apiNodeBuilder = new SyncApiNodeBuilder()
                .setClient(httpClient)
                .setGson(GSON)
                .setSharedPreferences(sharedPreferences)
                .setServer(server)
                .setContext(context);

        greenDaoNodeBuilder = new GreenDaoNodeBuilder()
                .setMessageManager(messageManager);
    }

    /**
     * On success this reuses the given client's connection manager and parameters and adds an
     * https scheme on port 443 that uses the socket factory below. Any exception during TLS setup
     * makes it return null, and get() passes that value on to ApacheClient unchanged.
     */
    private static HttpClient sslClient(HttpClient client) {
        DefaultHttpClient ret = null;
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            // Default trust managers validate the server certificate chain
            ctx.init(null, null, null);
            SSLSocketFactory ssf = new MySSLSocketFactory(ctx);
            ClientConnectionManager ccm = client.getConnectionManager();
            SchemeRegistry sr = ccm.getSchemeRegistry();
            sr.register(new Scheme("https", ssf, 443));
            ret = new DefaultHttpClient(ccm, client.getParams());
        } catch (Exception ex) {
            ret = null;
        }
        return ret;
    }

    /**
     * Apache socket factory whose sockets come from the given SSLContext instead of the parent's
     * own.
     */
    private static class MySSLSocketFactory extends SSLSocketFactory {
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public MySSLSocketFactory(SSLContext context) throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException {
            super((KeyStore) null);
            // Replaces the context created by the field initializer, so every socket comes from
            // the context passed in.
            sslContext = context;
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
            // Wraps an already connected socket in TLS for the given host, then checks the
            // certificate against the host name with the inherited verifier. The verifier throws
            // an IOException on a mismatch, so the method then returns no socket.
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected socket from the same context, for the connection code to
            // connect.
            return sslContext.getSocketFactory().createSocket();
        }
    }
}
