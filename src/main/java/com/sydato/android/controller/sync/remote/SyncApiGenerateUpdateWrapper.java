/*
 * Fetches remote changes: each call reads the gbst from the provider, then asks the retrofit
 * SyncApi for an update since the given value and returns its JSON object unchanged. The builder
 * gives this wrapper and SyncApiUpdateWrapper the same provider.
 */
package com.sydato.android.controller.sync.remote;

import com.google.gson.JsonObject;
import com.sydato.android.core.sync.remote.ApiGenerateUpdate;
import com.sydato.android.network.SyncApi;

/**
 * Adapts between the Api and the rest of the application.
 */
public class SyncApiGenerateUpdateWrapper implements ApiGenerateUpdate {

    private final SyncApi updateApi;
    private final GbstProvider gbstProvider;

    @Override
    public JsonObject generateUpdate(long since) {
        String gbst = gbstProvider.getGbst();
        return updateApi.generateUpdate(gbst, since);
    }

    public SyncApiGenerateUpdateWrapper(SyncApi updateApi, GbstProvider gbstProvider) {
        this.updateApi = updateApi;
        this.gbstProvider = gbstProvider;
    }
}
