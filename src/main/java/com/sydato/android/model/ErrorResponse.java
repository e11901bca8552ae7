/*
 * Server error bodies held in memory. The base class holds the code, message, reason and server
 * time, and each subclass fixes a TYPE value and a string resource for the user. getClassForCode
 * maps a numeric code from the server to the subclass it stands for. NetworkError and ErrorUnknown
 * have no entry in that map. Two subclasses carry an extra data field from the same body:
 * ErrorDoesNotExistData and ErrorAlreadyExistsData.
 */
package com.sydato.android.model;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.appcore.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents an error returned by the server and "brought into memory" by the app.
 */
public abstract class ErrorResponse {

    /**
     * Codes 1 to 3 and 5 to 11 are mapped. Code 4 and every other code get null from
     * getClassForCode, so callers need their own fallback.
     */
    private static final Map<Integer, Class> CLASS_MAP = new HashMap<Integer, Class>() {{
        put(1, ErrorInvalidMethod.class);
        put(2, ErrorInvalidInput.class);
        put(3, ErrorNotAuthorized.class);
        put(5, ErrorInvalidCredentials.class);
        put(6, ErrorAlreadyExists.class);
        put(7, ErrorDoesNotExist.class);
        put(9, ErrorDoesNotExistData.class);
        put(8, ErrorNoPermission.class);
        put(10, ErrorAlreadyExistsData.class);
        put(11, ErrorTooManyRequests.class);
    }};

    /**
     * No code here assigns code, so it stays 0 unless it is filled during deserialization.
     */
    private int code;
    protected String message;
    protected String reason;
    /**
     * The SerializedName annotation maps the JSON key server_time to this field. Since it is a
     * primitive, it stays 0 when the key is missing.
     */
    @SerializedName("server_time")
    protected long serverTime;

    /**
     * Returns a raw Class, or null for a code that is not in the map.
     */
    public static Class getClassForCode(int code) {
        return CLASS_MAP.get(code);
    }

    public long getServerTime() {

        return serverTime;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return this.message;
    }

    public String getReason() {
        return this.reason;
    }

    /**
     * Gets the error display message to be surfaced to the user.
     * @return display message
     */
    public abstract int getStringId();

    /**
     * NetworkError has no server code in CLASS_MAP, so it is never picked by getClassForCode.
     */
    public static class NetworkError extends ErrorResponse {

        @Override
        public TYPE getType() {

            return TYPE.NETWORK_ERROR;
        }

        @Override
        public int getStringId() {

            return R.string.NO_DATA_CONNECTION;
        }
    }

    public static class ErrorTooManyRequests extends ErrorResponse {

        @Override
        public TYPE getType() {

            return TYPE.TOO_MANY_REQUESTS;
        }

        @Override
        public int getStringId() {

            return R.string.TOO_MANY_REQUESTS;
        }
    }

    /**
     * Code 9 carries a data object with profile fields. The JSON keys avatar and cover map to the
     * two URL fields.
     */
    public static class ErrorDoesNotExistData extends ErrorResponse {
        private InitialData data;
        public static class InitialData{
            private String firstName;

            private String lastName;

            private String gender;

            @SerializedName("avatar")
            private String avatarUrl;

            @SerializedName("cover")
            private String coverUrl;

            public String getFirstName() {
                return firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public String getGender() {
                return gender;
            }

            public String getAvatarUrl() {
                return  avatarUrl;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            /**
             * Only the two URLs can be replaced after deserialization; the name and gender fields
             * can only be read.
             */
            public void setAvatarUrl(String url) {
                this.avatarUrl = url;
            }

            public void setCoverUrl(String url) {
                this.coverUrl = url;
            }
        }

        public InitialData getData() {
            return data;
        }

        @Override
        public TYPE getType() {
            return TYPE.DOES_NOT_EXIST_DATA;
        }

        @Override
        public int getStringId() {
            return R.string.DOES_NOT_EXIST_DATA;
        }
    }

    public static class ErrorNoPermission extends ErrorResponse {

        @Override
        public TYPE getType() {

            return TYPE.NO_PERMISSION;
        }

        @Override
        public int getStringId() {

            return R.string.NO_PERMISSION;
        }
    }

    public static class ErrorDoesNotExist extends ErrorResponse {

        @Override
        public TYPE getType() {

            return TYPE.DOES_NOT_EXIST;
        }

        @Override
        public int getStringId() {

            return R.string.DOES_NOT_EXIST;
        }
    }

    /**
     * Code 10 carries the ConnectionSync that already exists, the same type that
     * Error.AlreadyExists holds.
     */
    public static class ErrorAlreadyExistsData extends ErrorResponse {

        public ConnectionSync getData() {

            return data;
        }

        private ConnectionSync data;

        @Override
        public TYPE getType() {

            return TYPE.ALREADY_EXISTS_DATA;
        }

        @Override
        public int getStringId() {

            return R.string.ALREADY_EXISTS_DATA;
        }
    }

    public static class ErrorAlreadyExists extends ErrorResponse {

        @Override
        public TYPE getType() {

            return TYPE.ALREADY_EXISTS;
        }

        @Override
        public int getStringId() {

            return R.string.ALREADY_EXISTS;
        }
    }

    public static class ErrorInvalidCredentials extends ErrorResponse {

        @Override
        public TYPE getType() {

            return TYPE.INVALID_CREDENTIALS;
        }

        @Override
        public int getStringId() {

            return R.string.INVALID_CREDENTIALS;
        }

    }

    public static class ErrorNotAuthorized extends ErrorResponse {

        @Override
        public TYPE getType() {

            return TYPE.NOT_AUTHORIZED;
        }

        @Override
        public int getStringId() {

            return R.string.NOT_AUTHORIZED;
        }
    }

    public static class ErrorInvalidInput extends ErrorResponse {

        @Override
        public TYPE getType() {

            return TYPE.INVALID_INPUT;
        }

        @Override
        public int getStringId() {

            return R.string.INVALID_INPUT;
        }
    }

    public static class ErrorInvalidMethod extends ErrorResponse {

        @Override
        public TYPE getType() {

            return TYPE.INVALID_METHOD;
        }

        @Override
        public int getStringId() {

            return R.string.INVALID_METHOD;
        }

    }

    public static class ErrorUnknown extends ErrorResponse {

        /**
         * ErrorUnknown is the only subclass with a constructor. It sets the message, while code,
         * reason and serverTime keep their defaults.
         */
        public ErrorUnknown(String message) {
            this.message = message;
        }

        @Override
        public TYPE getType() {
            return TYPE.UNKNOWN_ERROR;
        }

        @Override
        public int getStringId() {
            return R.string.UNKNOWN_ERROR;
        }

    }


    /**
     * Gives callers a value to switch on for the kind of error instead of testing subclasses with
     * instanceof.
     */
    public abstract TYPE getType();

    /**
     * There is one constant for each of the twelve subclasses, and each subclass returns a
     * different one.
     */
    public static enum TYPE{
        NETWORK_ERROR,
        INVALID_METHOD,
        INVALID_INPUT,
        NOT_AUTHORIZED,
        INVALID_CREDENTIALS,
        ALREADY_EXISTS,
        ALREADY_EXISTS_DATA,
        UNKNOWN_ERROR,
        DOES_NOT_EXIST,
        NO_PERMISSION,
        DOES_NOT_EXIST_DATA,
        TOO_MANY_REQUESTS
    }

}
