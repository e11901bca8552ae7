/*
 * Binds the sign-up form's widgets and turns a submit tap into a CreateUserRequest that is handed
 * to a Listener. The owner calls showCredentialsField to choose between a plain profile submission
 * and one that also carries an email and password, and that choice decides which Listener overload
 * onClick uses. Avatar and cover taps are forwarded to a ProfileImagesListener, and the terms link
 * opens a dialog that launches WebActivity. setLoading, the image setters and the name setters let
 * the owner update the form while a request is in flight.
 */
package com.sydato.android.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Toast;

import com.sydato.android.app.activity.WebActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.ProfileImagesListener;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.GuidebookCredentials;
import com.sydato.android.network.CreateUserRequest;
import com.sydato.android.ui.adapter.TermsAdapter;
import com.sydato.android.util.AccountUtil;

import java.io.File;

public class CreateUserFragmentView implements View.OnClickListener {

  /**
   * Receives the built request; the two-argument form is used only in credentials mode, and only
   * after the email and password pass validateFormat.
   */
  public interface Listener {
    public abstract void onSubmit(CreateUserRequest ur);
    public abstract void onSubmit(CreateUserRequest ur, Credentials credentials);
  }

  private final Context context;
  private final ImageView avatarView;
  private final ImageView coverView;
  private final EditText firstNameView;
  private final EditText lastNameView;
  private final AutoCompleteTextView emailView;
  private final EditText passwordView;
  private final RadioButton maleButton;
  private final RadioButton femaleButton;
  private final RadioButton notSpecifiedButton;
  private final View submit;
  private final ProgressBar progressBar;
  /**
   * Set by showCredentialsField; while it is false, the email and password fields are ignored on
   * submit.
   */
  private boolean isGuidebookSignup = false;
  private Listener listener;
  private ProfileImagesListener profileImagesListener;
  private Dialog dialog;

  public CreateUserFragmentView(View view) {
    context = view.getContext();
    avatarView = (ImageView) view.findViewById(R.id.avatar);
    coverView = (ImageView) view.findViewById(R.id.cover);
    firstNameView = (EditText) view.findViewById(R.id.first_name);
    lastNameView = (EditText) view.findViewById(R.id.last_name);
    emailView = (AutoCompleteTextView) view.findViewById(R.id.email_field);
    AccountUtil.attachEmailAutoCompleter(emailView);
    passwordView = (EditText) view.findViewById(R.id.password_field);
    maleButton = (RadioButton) view.findViewById(R.id.radioButtonMale);
    femaleButton = (RadioButton) view.findViewById(R.id.radioButtonFemale);
    notSpecifiedButton = (RadioButton) view.findViewById(R.id.radioButtonNotSpecified);
    submit = view.findViewById(R.id.submit);
    progressBar  = (ProgressBar)view.findViewById(R.id.progressBar);

    // The three click listeners are field initializers, which Java runs before this constructor
    // body, so they are already non-null here.
    view.findViewById(R.id.avatar_selector).setOnClickListener(avatarListener);
    view.findViewById(R.id.cover_selector).setOnClickListener(coverListener);
    view.findViewById(R.id.terms).setOnClickListener(termsListener);

    submit.setOnClickListener(this);
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public void setProfileImagesListener(ProfileImagesListener listener){
    this.profileImagesListener = listener;
  }

  @Override
  public void onClick(View v) {
    String firstname = firstNameView.getText().toString();
    String lastname = lastNameView.getText().toString();

    // Submission stops here unless AccountUtil.validateName accepts both names.
    if (AccountUtil.validateName(context, firstname, lastname)) {
      CreateUserRequest request = new CreateUserRequest();
      request.setFirstName(firstname);
      request.setLastName(lastname);

      // Gender is left unset on the request when no radio button is checked.
      if (maleButton.isChecked()) {
        request.setGender("male");
      } else if (femaleButton.isChecked()) {
        request.setGender("female");
      } else if (notSpecifiedButton.isChecked()) {
        request.setGender("not_specified");
      }

      // With no listener set, the tap builds a request and then drops it.
      if (listener != null && isGuidebookSignup) {
        String email = emailView.getText().toString();
        String password = passwordView.getText().toString();
        // A bad email or password shows a toast inside validateFormat and skips the callback, so
        // the user can correct the field and tap again.
        if (validateFormat(email, password)) {
          Credentials credentials = new GuidebookCredentials(email, password);
          listener.onSubmit(request, credentials);
        };
      } else if (listener != null) {
        listener.onSubmit(request);
      }
    }
  }

  private boolean validateFormat(String email, String password) {
    if (!email.matches("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+")) {
      Toast.makeText(context, context.getString(R.string.BAD_EMAIL_FORMAT), Toast.LENGTH_SHORT).show();
      return false;
    }
    if (!password.matches("^(?=.*[^a-zA-Z\\s])(?=.*[a-zA-Z])(?!.*\\s).{8,}$")) {
      Toast.makeText(context, context.getString(R.string.INVALID_PASSWORD), Toast.LENGTH_SHORT).show();
      return false;
    }
    return true;
  }

  /**
   * Only GuidebookCredentials turn on credentials mode and show the fields prefilled; any other
   * type, including null, hides them. When an email is already filled in, focus moves to the first
   * name because that is the next field to complete.
   */
  public void showCredentialsField(Credentials credentials) {
    if (credentials instanceof GuidebookCredentials) {
      this.isGuidebookSignup = true;
      emailView.setVisibility(View.VISIBLE);
      passwordView.setVisibility(View.VISIBLE);
      emailView.setText(((GuidebookCredentials) credentials).getEmail());
      passwordView.setText(((GuidebookCredentials) credentials).getPassword());
      if (!TextUtils.isEmpty(((GuidebookCredentials) credentials).getEmail())) {
        firstNameView.requestFocus();
      }
    } else {
      isGuidebookSignup = false;
      emailView.setVisibility(View.GONE);
      passwordView.setVisibility(View.GONE);
    }
  }

  /**
   * Disables submit while loading so a second tap cannot send a duplicate request.
   */
  public void setLoading(boolean isLoading) {
    submit.setEnabled(!isLoading);
    if(isLoading) {
      progressBar.setVisibility(View.VISIBLE);
    }else {
      progressBar.setVisibility(View.GONE);
    }
  }

  /**
   * The file overload always passes "male" as the gender to AccountUtil.setAvatar, unlike the URL
   * overload, which takes the gender from the caller.
   */
  public void setAvatar(File file) {
    AccountUtil.setAvatar(context, avatarView, file, "male");
  }

  public void setCover(File file) {
    AccountUtil.setCover(context, coverView, file);
  }

  public void setAvatar(String url, String gender) {
    AccountUtil.setAvatar(context, avatarView, url, gender);
  }

  public void setCover(String url) {
    AccountUtil.setCover(context, coverView, url);
  }

  /**
   * Taps are ignored until setProfileImagesListener has been called.
   */
  private final View.OnClickListener avatarListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      if (profileImagesListener != null) {
        profileImagesListener.onAvatarClicked();
      }
    }
  };

  private final View.OnClickListener coverListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      if (profileImagesListener != null) {
        profileImagesListener.onCoverClicked();
      }
    }
  };


  private final View.OnClickListener termsListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      TermsAdapter adp = new TermsAdapter(context);
        dialog = new AlertDialog.Builder(context)
          .setAdapter(adp, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int position) {
              // Row 0 opens the terms URL and any other row opens the privacy URL, which is passed
              // to WebActivity under the "dataSource" extra.
              int resId = position == 0 ? R.string.url_terms : R.string.url_privacy;
              Intent intent = new Intent(context, WebActivity.class);
              intent.putExtra("dataSource", context.getString(resId));
              context.startActivity(intent);
            }
          }).setNegativeButton(R.string.CANCEL, null).show();
        }
  };

  public void setFirstName(String firstName) {
    firstNameView.setText(firstName);
  }

  public void setLastName(String lastName) {
    lastNameView.setText(lastName);
  }

  /**
   * Toggles only the avatar and cover image views themselves.
   */
  public void setPhotosEnabled(boolean enabled) {
    avatarView.setEnabled(enabled);
    coverView.setEnabled(enabled);
  }
}
