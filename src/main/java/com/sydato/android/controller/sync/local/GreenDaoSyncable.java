/*
 * Gives sync code a row's edited and received stamps, both nullable Longs.
 */
package com.sydato.android.controller.sync.local;

public interface GreenDaoSyncable {

    Long getEdited();

    Long getReceived();
}
