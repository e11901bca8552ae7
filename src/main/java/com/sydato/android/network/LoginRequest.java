/*
 * Signs in through AccountApi.loginIn using the provider, bundleId and credentials fields
 * inherited from CurrentUserRequest.
 */
package com.sydato.android.network;

import com.sydato.android.model.UserSignInResponse;

/*
 *  Login to gain user account access.
 */
public class LoginRequest extends CurrentUserRequest {

    @Override
    protected UserSignInResponse executeRequest(AccountApi api) {
         return api.loginIn(provider, bundleId, credentials);
    }
}
