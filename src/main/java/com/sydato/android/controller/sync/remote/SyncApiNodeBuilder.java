/*
 * Assembles a sync Node for one model type from a retrofit SyncApi. Setters store options and
 * return the builder for chaining. The build method checks the required options and fills in
 * defaults. It then creates the rest adapter and wires a Gson serializer, a deserializer and two
 * gbst-aware API wrappers into an ApiDataStore for outgoing changes and an ApiUpdateGenerator for
 * incoming ones. Shared preferences, server and Gson must be set before build, while context is
 * optional.
 */
package com.sydato.android.controller.sync.remote;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sydato.android.core.sync.DataStore;
import com.sydato.android.core.sync.Node;
import com.sydato.android.core.sync.UpdateGenerator;
import com.sydato.android.core.sync.remote.ApiDataStore;
import com.sydato.android.core.sync.remote.ApiDefaultUpdateParser;
import com.sydato.android.core.sync.remote.ApiDeserializer;
import com.sydato.android.core.sync.remote.ApiGenerateUpdate;
import com.sydato.android.core.sync.remote.ApiGsonSerializer;
import com.sydato.android.core.sync.remote.ApiSerializer;
import com.sydato.android.core.sync.remote.ApiUpdate;
import com.sydato.android.core.sync.remote.ApiUpdateGenerator;
import com.sydato.android.core.sync.remote.ApiUpdateParser;
import com.sydato.android.network.ApiUtils;
import com.sydato.android.network.SyncApi;
import com.sydato.android.persistence.SessionState;

import java.util.List;
import java.util.Map;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;

/**
 * Builds a sync Node backed by a retrofit Api.
 *
 */
public class SyncApiNodeBuilder {
    private Client client;
    private String server;
    private Gson gson;
    private ApiUpdateParser updateApiParser;
    private SharedPreferences sharedPreferences;
    private Context context;

    /**
     * Adds the app's standard headers, taken from ApiUtils for the stored context, to every
     * request the rest adapter sends; with a null context, requests go out without them.
     */
    public static class SyncRequestInterceptor implements RequestInterceptor {
        private Context context;

        public SyncRequestInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public void intercept(RequestFacade request) {

            if (context != null) {
                Map<String, String> defaultCustomHeaders = ApiUtils.getHeaders(context);
                // The header map is fetched again for each request, and each key becomes one
                // header with its mapped value.
                for (String key : defaultCustomHeaders.keySet()) {
                    request.addHeader(key, defaultCustomHeaders.get(key));
                }
            }
        }
    }

    public SyncApiNodeBuilder setSharedPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        return this;
    }

    public SyncApiNodeBuilder setServer(String server) {
        this.server = server;
        return this;
    }

    public SyncApiNodeBuilder setGson(Gson gson) {
        this.gson = gson;
        return this;
    }

    public SyncApiNodeBuilder setClient(Client client) {
        this.client = client;
        return this;
    }

    public SyncApiNodeBuilder setUpdateApiParser(ApiUpdateParser parser) {
        this.updateApiParser = parser;
        return this;
    }

    public SyncApiNodeBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Throws IllegalStateException for the first missing required option, checked in the order
     * shared preferences, server, Gson.
     */
    public <T> Node<List<T>> build(Class<T> modelType, Class<? extends SyncApi> retrofitType) {
        if (sharedPreferences == null) {
            throw new IllegalStateException("Missing shared preferences.");
        }
        if (server == null) {
            throw new IllegalStateException("Missing server url.");
        }
        if (gson == null) {
            throw new IllegalStateException("Missing Gson.");
        }
        // Defaults are written back into the builder's fields, so a later build reuses the same
        // OkClient and parser instances.
        if (client == null) {
            client = new OkClient();
        }
        if (updateApiParser == null) {
            updateApiParser = new ApiDefaultUpdateParser();
        }

        // Build the relevant retrofit api
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(client)
                .setServer(server)
                .setRequestInterceptor(new SyncRequestInterceptor(context))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new RestAdapter.Log() {
                    // Messages would go to standard output; the log level set above is NONE.
                    @Override
                    public void log(String message) {
                        System.out.println(message);
                    }
                })
                .build();

        // One adapter-created SyncApi instance serves both the update and generate-update wrappers
        // below.
        SyncApi restApi = restAdapter.create(retrofitType);

        // Build the relevant converters
        ApiSerializer<T> modelSerializer = new ApiGsonSerializer<>(gson);
        // Incoming JSON is turned into models of modelType through the chosen update parser and
        // Gson.
        ApiDeserializer<T> modelDeserializer = new ApiDeserializer<>(updateApiParser, gson, modelType);

        // Build the relevant updaters
        SessionState sessionState = SessionState.getInstance(sharedPreferences);
        // A single provider is shared, so both directions read the gbst from the same session
        // state at call time.
        GbstProvider gbstProvider = new SessionStateGbstProvider(sessionState);
        ApiUpdate modelUpdate = new SyncApiUpdateWrapper(restApi, gbstProvider);
        ApiGenerateUpdate modelGenerateUpdate = new SyncApiGenerateUpdateWrapper(restApi, gbstProvider);

        // Build the relevant classes
        DataStore<List<T>> modelDataStore = new ApiDataStore<>(modelSerializer, modelUpdate);
        UpdateGenerator<List<T>> modelUpdateGenerator = new ApiUpdateGenerator<>(modelDeserializer, modelGenerateUpdate);

        // The node pairs the outgoing store with the incoming generator for the same model type.
        return new Node<>(modelDataStore, modelUpdateGenerator);
    }
}
