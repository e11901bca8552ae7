package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sydato.android.Card;
import com.sydato.android.CurrentUser;
import com.sydato.android.ProviderAccount;
import com.sydato.android.model.UserProfileResponse;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Reads the profile payload, shaped as the sign-in one without "gbst": a "user" object holding
 * "cards" and "accounts". Missing parts fail, as in sign-in.
 */
public class CurrentUserResponseDataDeserializer implements JsonDeserializer<UserProfileResponse.Data> {

    private static final String USER = "user";
    private static final String CARDS = "cards";
    private static final String ACCOUNTS = "accounts";

    @Override
    public UserProfileResponse.Data deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        // A missing "user" gives null, which then fails below with a NullPointerException.
        JsonObject userJson = jsonElement.getAsJsonObject().getAsJsonObject(USER);

        CurrentUser user = context.deserialize(userJson, CurrentUser.class);
        // Cards and accounts sit inside the user object, not beside it.
        List<Card> cards = context.deserialize(userJson.getAsJsonArray(CARDS), new TypeToken<List<Card>>(){}.getType());
        // A missing "accounts" deserializes to null and the loop below throws; an empty array is
        // fine.
        List<ProviderAccount> accounts = context.deserialize(userJson.getAsJsonArray(ACCOUNTS), new TypeToken<List<ProviderAccount>>(){}.getType());
        // As in sign-in, each account is stamped with the owner's id.
        for (ProviderAccount account : accounts) {
            // Relies on the user having been read first, so its id is available.
            account.setUserId(user.getId());
        }

        UserProfileResponse.Data data = new UserProfileResponse.Data();
        data.setUser(user);
        data.setCards(cards);
        data.setAccounts(accounts);
        return data;
    }
}
