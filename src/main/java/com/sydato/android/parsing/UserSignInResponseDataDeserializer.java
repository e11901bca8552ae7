/*
 * Converts a sign-in response JSON object into a UserSignInResponse.Data using Gson. It reads the
 * top-level "gbst" string and the nested "user" object, then deserializes the user through the
 * context. The "cards" and "accounts" arrays are read from inside that user object, not from the
 * top level. The user must be deserialized before the accounts, because its id is passed to
 * parseAccounts and stamped onto every account.
 */
package com.sydato.android.parsing;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sydato.android.Card;
import com.sydato.android.CurrentUser;
import com.sydato.android.ProviderAccount;
import com.sydato.android.model.UserSignInResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserSignInResponseDataDeserializer implements JsonDeserializer<UserSignInResponse.Data> {

    private static final String USER = "user";
    private static final String GBST = "gbst";
    private static final String CARDS = "cards";
    private static final String ACCOUNTS = "accounts";

    private static List<Card> parseCards(JsonArray json, JsonDeserializationContext jsonDeserializationContext) {
        List<Card> cards = new ArrayList<>();

        for (JsonElement element : json) {
            cards.add((Card) jsonDeserializationContext.deserialize(element, Card.class));
        }

        return cards;
    }

    /**
     * Each deserialized account is tagged with the given user id before it is added. An empty
     * array yields an empty list.
     */
    private static List<ProviderAccount> parseAccounts(String userId, JsonArray json, JsonDeserializationContext jsonDeserializationContext) {
        List<ProviderAccount> accounts = new ArrayList<>();

        for (JsonElement element : json) {
            ProviderAccount account = (ProviderAccount) jsonDeserializationContext.deserialize(element, ProviderAccount.class);
            account.setUserId(userId);
            accounts.add(account);
        }

        return accounts;
    }

    @Override
    public UserSignInResponse.Data deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        JsonObject json = jsonElement.getAsJsonObject();
        JsonObject userJson = json.getAsJsonObject(USER);

        UserSignInResponse.Data data = new UserSignInResponse.Data();

        // If "gbst" is absent, json.get returns null and getAsString throws NullPointerException
        // rather than JsonParseException.
        String gbst = json.get(GBST).getAsString();
        CurrentUser user = jsonDeserializationContext.deserialize(userJson, CurrentUser.class);
        // A missing "cards" or "accounts" key makes getAsJsonArray return null, and the for-each
        // loop in the helper then throws.
        List<Card> cards = parseCards(userJson.getAsJsonArray(CARDS), jsonDeserializationContext);
        List<ProviderAccount> accounts = parseAccounts(user.getId(), userJson.getAsJsonArray(ACCOUNTS), jsonDeserializationContext);

        data.setGbst(gbst);
        data.setUser(user);
        data.setCards(cards);
        data.setAccounts(accounts);

        return data;
    }

}
