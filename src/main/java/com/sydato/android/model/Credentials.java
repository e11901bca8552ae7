/*
 * Credentials that render themselves as a query value through toQuery.
 */
package com.sydato.android.model;

public interface Credentials {

    String toQuery();

}
