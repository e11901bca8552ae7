/*
 * Collects optional profile fields and sends them with the gbst token through
 * AccountApi.updateProfile when the ApiRequest base calls executeRequest. Text setters turn null
 * into an empty TypedString, while fields never set stay null and are passed as null. The file
 * setters wrap the given file without checking it.
 */
package com.sydato.android.network;

import com.sydato.android.model.UpdateProfileResponse;

import java.io.File;

import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class UpdateProfileRequest extends ApiRequest<UpdateProfileResponse> {
    private static final String IMAGE_MIME_TYPE = "";

    private TypedFile avatar;
    private TypedFile cover;
    private TypedString firstName;
    private TypedString lastName;
    private TypedString gender;
    private final String gbst;

    public void setAvatar(File avatar) {
        this.avatar = new TypedFile(IMAGE_MIME_TYPE, avatar);
    }

    public void setCover(File cover) {
        this.cover = new TypedFile(IMAGE_MIME_TYPE, cover);
    }

    public void setFirstName(String firstName) {
        this.firstName = (firstName == null) ? new TypedString("") : new TypedString(firstName);
    }

    public void setLastName(String lastName) {
        this.lastName = (lastName == null) ? new TypedString("") : new TypedString(lastName);
    }

    public void setGender(String gender) {
        this.gender = (gender == null) ? new TypedString("") : new TypedString(gender);
    }

    public UpdateProfileRequest(String gbst) {
        this.gbst = gbst;
    }

    @Override
    protected UpdateProfileResponse executeRequest(AccountApi api) {
        return api.updateProfile(gbst, avatar, cover, firstName, lastName, gender);
    }
}
