/*
 * Sends local changes upstream: each call looks up the gbst from the provider at that moment and
 * posts it with the already serialized JSON object through the retrofit SyncApi.
 */
package com.sydato.android.controller.sync.remote;

import com.google.gson.JsonObject;
import com.sydato.android.core.sync.remote.ApiUpdate;
import com.sydato.android.network.SyncApi;

/**
 * Adapts between the Api and the rest of the application.
 */
public class SyncApiUpdateWrapper implements ApiUpdate {

    private final SyncApi updateApi;
    private final GbstProvider gbstProvider;

    @Override
    public void update(JsonObject jsonObject) {
        String gbst = gbstProvider.getGbst();
        updateApi.update(gbst, jsonObject);
    }

    public SyncApiUpdateWrapper(SyncApi updateApi, GbstProvider gbstProvider) {
        this.updateApi = updateApi;
        this.gbstProvider = gbstProvider;
    }
}
