/*
 * Marker event with no data; posting it signals a cancelled redeem.
 */
package com.sydato.android.messaging.event;

public class RedeemCancelled extends Event {}
