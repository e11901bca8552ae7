/*
 * Finds a guide by product identifier; Utils passes GuideSet as the implementation.
 */
package com.sydato.android.persistence.migration;

import com.sydato.android.util.Guide;

public interface GuideSetProvider{
    Guide get(String productId);
}
