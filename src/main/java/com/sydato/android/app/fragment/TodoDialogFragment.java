/*
 * Dialog for entering a new to-do item, optionally tied to a place given by name and location. It
 * supplies the title, button labels and layout that YesNoDialogFragment asks for, and its view
 * hook shows the keyboard and the place details. When a place name is present, the text field is
 * prefilled with a visit message. resetText keeps that message but clears any other text, and it
 * also runs whenever the dialog is dismissed.
 */
package com.sydato.android.app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.android.appcore.R;

/**
 * This dialog appears when the user clicks the add button in TodoFragment. It disappears when the user
 * clicks Cancel or Add buttons.
 */
public class TodoDialogFragment extends YesNoDialogFragment {

    public static final String DIALOG_TEXT = "DIALOG_TEXT";
    public static final String DIALOG_LOCATION = "DIALOG_LOCATION";
    private TextView referenceName;
    private TextView referenceLocation;
    private EditText todoEditText;
    private View referenceArea;
    private String defaultText;

    public static final TodoDialogFragment newInstance(String poiText, String poiLocationName) {
        TodoDialogFragment fragment = new TodoDialogFragment();
        Bundle args = new Bundle();
        args.putString(DIALOG_TEXT, poiText);
        args.putString(DIALOG_LOCATION, poiLocationName);
        fragment.setArguments(args);
        return fragment;
    }

    private String getPoiName() {
        Bundle bundle = getArguments();
        // Returns empty only when the key is absent. newInstance(null, null) stores the key with a
        // null value, so this then returns null, which the TextUtils.isEmpty checks treat as
        // empty.
        return (bundle != null && bundle.containsKey(DIALOG_TEXT)) ? bundle.getString(DIALOG_TEXT) : "";
    }

    private String getPoiLocation() {
        Bundle bundle = getArguments();
        return (bundle != null && bundle.containsKey(DIALOG_LOCATION)) ? bundle.getString(DIALOG_LOCATION) : "";
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        resetText();
    }

    @Override
    public int getTitle() {
        return R.string.TASK_ADD_BUTTON;
    }

    @Override
    public int getPositiveText() {
        return R.string.ADD;
    }

    @Override
    public int getNegativeText() {
        return R.string.CANCEL;
    }

    @Override
    public int getLayout() {
        return R.layout.taskdialog;
    }

    @Override
    public void onCreateView(View view) {
        referenceName = (TextView) view.findViewById(R.id.referenceName);
        referenceLocation = (TextView) view.findViewById(R.id.referenceLocation);
        todoEditText = (EditText) view.findViewById(R.id.todoEditText);
        referenceArea = view.findViewById(R.id.referenceArea);
        // Posted to the field's queue so the keyboard is requested after the view is attached, not
        // during creation.
        todoEditText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)todoEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(todoEditText, 0);
            }
        });

        // Hides the whole reference area only when there is no name but the location is valid. In
        // every other case setName and setLocation set or hide each row on its own. For example,
        // with newInstance(null, null) the name is empty and the location invalid, so this branch
        // is skipped and both rows end up hidden.
        if (TextUtils.isEmpty(getPoiName()) && isValidPoiLocation(view.getContext())) {
            referenceArea.setVisibility(View.GONE);
        } else {
            setName(getPoiName());
            setLocation(view.getContext());
        }
    }

    private boolean isValidPoiLocation(final Context context) {
        String location = getPoiLocation();
        // A location equal to the NO_LOCATION string, ignoring case, counts as absent.
        return (!TextUtils.isEmpty(location)) && !location.equalsIgnoreCase(context.getString(R.string.NO_LOCATION));
    }

    private void setName(final String poiName) {
        // Built at most once per instance, and only here. The field is filled with it only when
        // the name is non-empty.
        if (defaultText == null) {
            defaultText = todoEditText.getContext().getString(R.string.TASK_VISIT, getPoiName());
        }
        if (!TextUtils.isEmpty(poiName)) {
            todoEditText.setText(defaultText);
            referenceName.setText(poiName);
            todoEditText.setSelectAllOnFocus(true);
        } else {
            referenceName.setVisibility(View.GONE);
        }
    }

    private void setLocation(final Context context) {
        if (isValidPoiLocation(context)) {
            referenceLocation.setText(getPoiLocation());
        } else {
            referenceLocation.setVisibility(View.GONE);
        }
    }

    public String getPoiText() {
        return todoEditText.getText().toString();
    }

    public void resetText() {
        // Leaves the prefilled default in place and clears any other text. If defaultText was
        // never built, nothing is cleared.
        if (defaultText != null && !defaultText.equals(todoEditText.getText().toString())) {
            todoEditText.setText("");
        }
    }
}
