/*
 * Starts two asynchronous server operations for a guide's external service, sync and credential
 * setup. Both record progress in a stored setup state and broadcast a per-guide change event after
 * every update. Both do nothing when there is no session value. A sync sets SYNCING and arms the
 * six-minute ExternalSyncTimeout; on failure it shows a toast and returns to SETUP_COMPLETE. Setup
 * sets SETUP_IN_PROGRESS, and its callback ends in SETUP_COMPLETE on success or NOT_SETUP on
 * error.
 */
package com.sydato.android.network;

import android.content.Context;
import android.widget.Toast;

import com.sydato.android.appcore.R;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.persistence.MysSessionState;
import com.sydato.android.persistence.SessionState;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ExternalSyncer {

    public static void syncExternal(int guideId, String externalService, Context context) {
        String gbst = SessionState.getInstance(context).getData();

        if (gbst != null) {

            // The timeout is armed before the request because a successful sync reply leaves
            // SYNCING in place, and the timeout is what moves it on.
            ExternalSyncTimeout.start(guideId, context);

            //  we're syncing!
            new MysSessionState(context).setSetupState(MysSessionState.SYNCING);
            new BroadcastMessageManager(context).sendMessage(MysSessionState.makeChangeEventKey(guideId));

            ExternalSyncApi api = MysSyncRestAdapter.getInstance(context).create(ExternalSyncApi.class);

            ExternalSyncApi.ExternalSyncData data = new ExternalSyncApi.ExternalSyncData(externalService, guideId);
            api.sync(gbst, data, new MysSyncCallback(guideId, context.getApplicationContext()));
        }
    }

	public static void setupExternalSync(String email, String password, int guideId, String externalService, Context context) {
		String gbst = SessionState.getInstance(context).getData();

		if (gbst != null) {
			//  we're setting up!
			new MysSessionState(context).setSetupState(MysSessionState.SETUP_IN_PROGRESS);
			new BroadcastMessageManager(context).sendMessage(MysSessionState.makeChangeEventKey(guideId));

			ExternalSyncApi api = MysSyncRestAdapter.getInstance(context).create(ExternalSyncApi.class);

			ExternalSyncApi.ExternalSyncData data = new ExternalSyncApi.ExternalSyncData(externalService, guideId, email, password);
			api.authorize(gbst, data, new MysAuthCallback(guideId, context));
		}
	}


	private static class MysSyncCallback implements Callback<Void> {
        private final int guideId;
        private final Context context;

        /**
         * Nothing here clears SYNCING; that is left to the timeout.
         */
        @Override
		public void success(Void aVoid, Response response) {
            // nothing to do here
        }

		@Override
		public void failure(RetrofitError retrofitError) {
            // isNetworkError selects the connection message; HTTP and other failures get the
            // generic message.
            int messageResource = retrofitError.isNetworkError()
                    ? R.string.ERROR_CHECK_CONNECTION : R.string.UNKNOWN_ERROR;

            Toast.makeText(context, messageResource, Toast.LENGTH_LONG).show();

            new MysSessionState(context).setSetupState(MysSessionState.SETUP_COMPLETE);
            new BroadcastMessageManager(context).sendMessage(MysSessionState.makeChangeEventKey(guideId));
		}

        private MysSyncCallback(int guideId, Context context)
        {
            this.guideId = guideId;
            this.context = context;
        }
	}

	private static class MysAuthCallback implements Callback<Void> {

		private final int guideId;
		private final Context context;
		@Override
		public void success(Void aVoid, Response response) {
			broadcastSuccess();
		}

		@Override
		public void failure(RetrofitError retrofitError) {

			if (retrofitError.isNetworkError()){
				broadcastError(R.string.ERROR_CHECK_CONNECTION);
			} else if (retrofitError.getResponse().getStatus() == 409){
				broadcastSuccess();
			} else if (retrofitError.getResponse().getStatus() == 401) {
				broadcastError(R.string.NOT_AUTHORIZED);
			} else{
				broadcastError(R.string.UNKNOWN_ERROR);
			}
		}

		private MysAuthCallback(int guideId, Context context)
		{
			this.guideId = guideId;
			this.context = context.getApplicationContext();
		}

		private void broadcastSuccess(){
			// The session is read again when the reply arrives. If it is gone by then, no toast is
			// shown and the state stays at SETUP_IN_PROGRESS.
			String gbst = SessionState.getInstance(context).getData();
			if (gbst != null) {
				Toast.makeText(context, R.string.SUCCESS, Toast.LENGTH_SHORT).show();
				new MysSessionState(context).setSetupState(MysSessionState.SETUP_COMPLETE);
				new BroadcastMessageManager(context).sendMessage(MysSessionState.makeChangeEventKey(guideId));
			}
		}

		private void broadcastError(int messageResource){
			Toast.makeText(context, messageResource, Toast.LENGTH_LONG).show();
			// Setup errors reset the state to NOT_SETUP, whereas sync failures go back to
			// SETUP_COMPLETE.
			new MysSessionState(context).setSetupState(MysSessionState.NOT_SETUP);
			new BroadcastMessageManager(context).sendMessage(MysSessionState.makeChangeEventKey(guideId));
		}
	}
}
