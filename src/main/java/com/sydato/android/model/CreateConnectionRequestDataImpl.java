/*
 * Adapts a Connection and its shared cards to CreateConnectionRequestData. The constructor parses
 * the connection's request info once. getGuideId and getGreeting read that parsed info, while the
 * other getters read the connection directly or join the shared card ids.
 */
package com.sydato.android.model;

import com.sydato.android.Connection;
import com.sydato.android.SharedCard;
import com.sydato.android.util.Util;

import java.util.List;

public class CreateConnectionRequestDataImpl implements CreateConnectionRequestData {

    private final Connection connection;
    private final RequestInfo requestInfo;
    private final List<SharedCard> sharedCards;

    /**
     * Prints each shared card as its card id, for joining into one string.
     */
    private static class SharedCardIdPrinter implements Util.Printer<SharedCard> {
        @Override
        public String toString(SharedCard item) {
            return item.getCardId();
        }
    }

    @Override
    public long getModified() {
        return connection.getTimestamp();
    }

    @Override
    public String getConnectionId() {
        return connection.getId();
    }

    @Override
    public String getCardIdString() {
        // Example: cards with the ids a1 and b2 give "a1,b2".
        return Util.joinIterable(",", sharedCards, new SharedCardIdPrinter());
    }

    @Override
    public Integer getGuideId() {
        // Null when requestInfo is null or carries no guide id.
        if (requestInfo == null || requestInfo.getGuideId() == null) return null;
        return requestInfo.getGuideId();
    }

    @Override
    public String getGreeting() {
        String greeting = requestInfo != null ? requestInfo.getGreeting() : null;
        // Never returns null: a missing request info or a missing greeting becomes an empty
        // string.
        return greeting != null ? greeting : "";
    }

    public CreateConnectionRequestDataImpl(Connection connection,
                                           List<SharedCard> sharedCards) {
        this.connection = connection;
        this.requestInfo = RequestInfo.parse(
                connection.getRequestInfo());
        this.sharedCards = sharedCards;
    }

}
