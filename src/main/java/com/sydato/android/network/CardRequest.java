/*
 * Implements queued card create, update and delete calls with an optimistic UI. onPreExecute
 * applies the change to CurrentUserCardsState before any network call. execute performs the call
 * through AccountApi and turns the outcome into a success, retry or error Response. onSuccess or
 * onError then tells the same state object how the request ended. Core holds what every variant
 * shares: the application context, the session value gbst read once at construction, the API
 * client and the card.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.Card;
import com.sydato.android.model.CardResponse;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.CurrentUserCardsState;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.LogUtil;
import com.sydato.android.util.ToastUtil;

import retrofit.RetrofitError;
import retrofit.mime.TypedString;

/**
 * This request handler contains the logic for executing a request, the logic for the callback, and
 * managing an optimistic ui.
 */
public class CardRequest {
    protected static final String CRTAG = "CardRequest";

    //Base task for doing network ops.
    public static abstract class Core<T> implements Request<T, ErrorResponse> {
        protected Context context;
        protected final String gbst;
        protected AccountApi api;
        protected Card card;

        /**
         * Save.execute sets this after a network error. Once it is true, makeToast shows nothing
         * for the rest of this object's life.
         */
        protected boolean isRetry = false;

        public Core(Context context, Card card) {
            // The application context is kept rather than the caller's, because the request can be
            // held by the queue after the calling screen is gone.
            this.context = context.getApplicationContext();
            // The session value is captured now, so a request run later still sends the gbst that
            // was current at construction.
            this.gbst = SessionState.getInstance(this.context).getData();
            this.api = ApiUtil.newApi(this.context);
            this.card = card;
        }

        /**
         * Helper method to make a toast if there is an error response and the task is not a retry
         */
        public void makeToast(ErrorResponse errorResponse) {
            makeToast(errorResponse.getReason());
        }

        public void makeToast(String msg) {
            if (!isRetry) {
                ToastUtil.showToastCenter(context, msg);
            }
        }
    }

    //Abstract class for doing some work of creating or updating a card
    public static abstract class Save extends Core<CardResponse> {
        protected final static String TAG = "CardRequest.Save";
        private TypedString cardId, title, company, details;

        public Save(Context context, Card card) {
            super(context, card);

            // Each missing card field is sent as an empty string, so none of these four fields is
            // null by the time execute runs.
            this.cardId = (null == card.getId()) ? new TypedString("") : new TypedString(card.getId());
            this.title = (null == card.getTitlePrimary()) ? new TypedString("") : new TypedString(card.getTitlePrimary());
            this.company = (null == card.getTitleSecondary()) ? new TypedString("") : new TypedString(card.getTitleSecondary());
            this.details = (null == card.getDetails()) ? new TypedString("") : new TypedString(card.getDetails());
        }

        @Override
        public abstract void onPreExecute();

        @Override
        public Response<CardResponse, ErrorResponse> execute() {
            Response<CardResponse, ErrorResponse> response;
            try {
                CardResponse cardResponse;
                if (null == this.cardId) {
                    //create
                    cardResponse = api.createCard(gbst, this.card.getTimestamp(), title, company, details);
                } else {
                    //update or create
                    cardResponse = api.createOrUpdateCard(gbst, this.card.getTimestamp(), cardId, title, company, details);
                }

                response = Response.success(cardResponse);
            } catch (RetrofitError error) {
                error.printStackTrace();
                // Network failures mark the request as a retry and return Response.retry(). Any
                // other Retrofit failure is parsed into an ErrorResponse for onError.
                if (error.isNetworkError()) {
                    this.isRetry = true;
                    response = Response.retry();
                } else {
                    ErrorResponse errorResponse = ApiUtil.parseError(error);
                    response = Response.error(errorResponse);
                }
            }


            return response;
        }

        @Override
        public void onSuccess(CardResponse data) {
            CurrentUserCardsState.getInstance(context).onCreateOrUpdateRequestSuccess(card);
        }

        @Override
        public void onError(ErrorResponse error) {
            LogUtil.e(TAG, error);
            // When AccountUtil treats the error as not-authorized, it handles it and the card
            // state is left as it is. Otherwise the optimistic change is reported as failed and a
            // toast shows the reason.
            boolean wasNotAuthorizedError = AccountUtil.consumeNotAuthorizedError(context, error, true);
            if (!wasNotAuthorizedError) {
                CurrentUserCardsState.getInstance(context).onCreateOrUpdateRequestError(card);
                makeToast(error);
            }
        }
    }

    public static class Create extends CardRequest.Save {
        public Create(Context context, Card card) {
            super(context, card);
        }

        @Override
        public void onPreExecute() {
            CurrentUserCardsState.getInstance(context).createCard(card);
        }
    }

    public static class Update extends CardRequest.Save {
        public Update(Context context, Card card) {
            super(context, card);
        }

        @Override
        public void onPreExecute() {
            CurrentUserCardsState.getInstance(context).updateCard(card);
        }
    }

    public static class Delete extends CardRequest.Core<ServerResponseImpl> {
        private static final String TAG = "CardRequest.Delete";

        public Delete(Context context, Card card) {
            super(context, card);
        }


        @Override
        public void onPreExecute() {
            // The card leaves the local state before the server call is made.
            CurrentUserCardsState.getInstance(context).deleteCard(card);
        }

        @Override
        public Response<ServerResponseImpl, ErrorResponse> execute() {
            Response<ServerResponseImpl, ErrorResponse> response;
            try {
                ServerResponseImpl deleteCardResponse = api.deleteCard(card.getId(), gbst, card.getTimestamp());
                response = Response.success(deleteCardResponse);
            } catch (RetrofitError error) {
                error.printStackTrace();
                // Unlike Save, a network error here does not set isRetry.
                if (error.isNetworkError()) {
                    response = Response.retry();
                } else {
                    ErrorResponse errorResponse = ApiUtil.parseError(error);
                    response = Response.error(errorResponse);
                }
            }

            return response;
        }


        @Override
        public void onSuccess(ServerResponseImpl data) {
            CurrentUserCardsState.getInstance(context).onDeleteRequestSuccess(card);
        }

        @Override
        public void onError(ErrorResponse error) {
            LogUtil.e(TAG, error);
            boolean bWasNotAuthorizedError = AccountUtil.consumeNotAuthorizedError(context, error, true);
            // Apart from not-authorized errors, every server error still marks the card as deleted
            // locally. For errors other than DOES_NOT_EXIST, a GetMyProfileRequest is also queued.
            if (!bWasNotAuthorizedError) {
                if (error.getType() == ErrorResponse.TYPE.DOES_NOT_EXIST) {
                    CurrentUserCardsState.getInstance(context).onDeleteRequestSuccess(card);
                } else {
                    CurrentUserCardsState.getInstance(context).onDeleteRequestSuccess(card);
                    RequestQueue.getInstance().queue(new GetMyProfileRequest(context));
                }
            }
        }
    }
}
