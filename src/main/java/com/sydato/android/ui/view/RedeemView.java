/*
 * An abstract code-entry panel on top of FadeView. Subclasses get onRedeem with the typed code, or
 * onCancel. Redeem with an empty field does nothing. Both buttons hide the soft keyboard after the
 * subclass callback returns. enableRedeem and disableRedeem switch the redeem button on and off.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sydato.android.appcore.R;

public abstract class RedeemView extends FadeView {
    private final EditText codeView;
    private final View redeemButton;

    public void enableRedeem() {
        redeemButton.setEnabled(true);
    }

    public void disableRedeem() {
        redeemButton.setEnabled(false);
    }

    public RedeemView(View container) {
        super(container);
        codeView = (EditText) container.findViewById(R.id.code);
        // The code field takes focus as soon as the panel is built.
        codeView.requestFocus();
        redeemButton = container.findViewById(R.id.redeem);
        // The listener fields used here are instance initializers, which run after super and
        // before this body, so they are not null even though they are declared further down.
        redeemButton.setOnClickListener(redeemClickListener);
        container.findViewById(R.id.cancel).setOnClickListener(cancelClickListener);
    }

    private final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The subclass callback runs before the keyboard is hidden.
            onCancel();
            InputMethodManager imm = (InputMethodManager)codeView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(codeView.getWindowToken(), 0);
        }
    };

    private final View.OnClickListener redeemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // TextUtils.isEmpty treats null and length 0 as empty, so a code made only of spaces
            // still reaches onRedeem.
            if(!TextUtils.isEmpty(codeView.getText())) {
                onRedeem(codeView.getText().toString());
                InputMethodManager imm = (InputMethodManager) codeView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(codeView.getWindowToken(), 0);
            }

        }
    };

    protected abstract void onCancel();
    protected abstract void onRedeem(String code);
}
