/*
 * Collects the sign-up fields as Retrofit typed parts, and executeRequest sends them together with
 * the provider, bundle id and credentials inherited from CurrentUserRequest to
 * AccountApi.createUser.
 */
package com.sydato.android.network;

import com.sydato.android.model.UserSignInResponse;

import java.io.File;

import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class CreateUserRequest extends CurrentUserRequest {
    private static final String IMAGE_MIME_TYPE = "";

    private TypedFile avatar;
    private TypedFile cover;
    private TypedString firstName;
    private TypedString lastName;
    private TypedString gender;

    public void setAvatar(File avatarFile) {
        // Avatar and cover files are wrapped with the IMAGE_MIME_TYPE constant; if a setter is
        // never called its field stays null and null is passed to createUser.
        avatar = new TypedFile(IMAGE_MIME_TYPE, avatarFile);
    }

    public void setCover(File coverFile) {
        cover = new TypedFile(IMAGE_MIME_TYPE, coverFile);
    }

    public void setFirstName(String firstName) {
        // A null argument becomes an empty TypedString rather than a null field; the same rule
        // applies to lastName and gender.
        this.firstName = firstName == null
                ? new TypedString("")
                : new TypedString(firstName);
    }

    public void setLastName(String lastName) {
        this.lastName = lastName == null
                ? new TypedString("")
                : new TypedString(lastName);
    }

    public void setGender(String gender) {
        this.gender = gender == null
                ? new TypedString("")
                : new TypedString(gender);
    }

    @Override
    protected UserSignInResponse executeRequest(AccountApi api) {
        return api.createUser(
                avatar,
                cover,
                firstName,
                lastName,
                gender,
                provider,
                bundleId,
                credentials
        );
    }
}
