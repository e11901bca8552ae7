/*
 * Fills the note editor with the given note, places the cursor at its end, and reads the current
 * text back on request.
 */
package com.sydato.android.ui.view;

import android.view.View;
import android.widget.EditText;

import com.sydato.android.appcore.R;

public class EditNoteFragmentView {
    private EditText editText;

    public EditNoteFragmentView(View root, String note) {
        editText = (EditText) root.findViewById(R.id.editText);
        editText.setText(note);
        // The note must be non-null, since its length sets the cursor.
        editText.setSelection(note.length());
    }

    public String getNote() {
        return editText.getText().toString();
    }
}
