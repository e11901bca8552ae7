/*
 * Ties one editable contact field (email, phone or website) to an inflated row view that holds a
 * label and a hinted text box. add inflates the row, wraps it in this class and attaches it to the
 * parent. The constructor looks up the label and the edit text first, then sets the label, the
 * hint, the id and value, and the input type, in that order. The static maps turn a field key into
 * string resource ids for the label and the hint.
 */
package com.sydato.android.model;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EditCardField {
    private final String field;
    private final View view;
    private final EditText editText;
    private final TextView textView;

    /**
     * Callers must pass one of these three keys. getDisplayName and getHint unbox the map value to
     * an int resource id, which throws for a missing key before getString is reached.
     */
    private static final Map<String, Integer> displayNameMap = new HashMap<String, Integer>() {
        {
            put("email", R.string.EMAIL);
            put("phone", R.string.PHONE);
            put("website", R.string.WEBSITE);
        }
    };

    private static final Map<String, Integer> hintMap = new HashMap<String, Integer>() {
        {
            put("email", R.string.YOUR_EMAIL_PLACEHOLDER);
            put("phone", R.string.PHONE_PLACEHOLDER);
            put("website", R.string.WEBSITE_PLACEHOLDER);
        }
    };

    /**
     * Inflating with attachToRoot false takes layout parameters from the parent without attaching
     * the row. The row is added only after the constructor has set up its label, hint, id and
     * input type.
     */
    public static EditCardField add(String field, String value, LayoutInflater inflater, ViewGroup parent, int id) {
        View view = inflater.inflate(R.layout.view_card_edit_field, parent, false);
        EditCardField cardField = new EditCardField(field, value, view, id);
        parent.addView(view);
        return cardField;
    }

    public static String getDisplayName(String field, Context context) {
        // Fall back to the raw field key if no display name is returned
        String displayName= context.getString(displayNameMap.get(field));
        return displayName != null ? displayName : field;
    }

    private static String getHint(String field, Context context) {
        return context.getString(hintMap.get(field));
    }

    /**
     * Only the display-name map's keys are exposed; the hint map holds the same three keys.
     */
    public static Set<String> getDisplayNameMapKeySet() {
        return displayNameMap.keySet();
    }

    public String getField() {
        return field;
    }

    /**
     * The text is read from the box on every call, so the result reflects the user's latest edits
     * rather than the starting value.
     */
    public String getValue() {
        return editText.getText().toString();
    }

    public View getView() {
        return view;
    }

    public int getEditTextId() {
        return editText.getId();
    }

    /**
     * The view must contain children with the ids editText and displayName. For an email row, the
     * edit text is later cast to AutoCompleteTextView, so that row's layout must provide one.
     */
    public EditCardField(String field, String value, View view, int id) {
        this.field = field;
        this.view = view;
        this.editText = (EditText) this.view.findViewById(R.id.editText);
        this.textView = (TextView) this.view.findViewById(R.id.displayName);

        this.textView.setText(getDisplayName(this.field, this.view.getContext()));
        this.editText.setHint(getHint(this.field, this.view.getContext()));
        setUpEditText(id, value);
        setInputType();
    }

    /**
     * Any other field key leaves the layout's own input type in place. setRawInputType changes the
     * keyboard type without changing how the text is transformed for display.
     */
    private void setInputType() {
        if (this.field.equals("phone")) {
            editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }
        else if (this.field.equals("email")) {
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            AccountUtil.attachEmailAutoCompleter((AutoCompleteTextView) editText);
        }
        else if (this.field.equals("website")) {
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        }
    }

    /**
     * For a non-negative id, value is ignored and the text box is not filled here; only the id is
     * applied.
     */
    private void setUpEditText(int id, String value) {
        // A negative id marks a new field: generate a fresh id and fill in the value
        if (id < 0) {
            // The fresh id comes from Util.resourceIdGenerator, using the edit text's context.
            int generatedId = Util.resourceIdGenerator(this.editText.getContext());
            this.editText.setId(generatedId);
            this.editText.setText(value);
        }
        else {
            this.editText.setId(id);
        }
    }
}
