/*
 * Server response whose payload is one Card, held in data and read through getData.
 */
package com.sydato.android.model;

import com.sydato.android.Card;

public class CardResponse extends ServerResponseImpl {

    private Card data;

    public Card getData() {
        return data;
    }

}
