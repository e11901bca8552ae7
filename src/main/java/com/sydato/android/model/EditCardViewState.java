/*
 * Takes a snapshot of the edit screen as plain data: for each card field, its key and edit-text
 * view id; for each social network checkbox, its account and checkbox view id. Values are copied
 * in the constructor in list order, so later changes to the views are not reflected. Typed text
 * and checked states are not recorded, only what identifies each view.
 */
package com.sydato.android.model;

import com.sydato.android.ProviderAccount;
import com.sydato.android.ui.view.SocialNetworkCheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of EditCard related ui components.
 */
public class EditCardViewState {
    public List<CardFieldState> cardFieldStates;
    public List<CheckBoxState> snsCheckBoxStates;

    /**
     * CheckBoxState and CardFieldState are inner classes, not static ones. Each holds a reference
     * to its enclosing EditCardViewState and can only be created through an instance of it.
     */
    public class CheckBoxState {
        public ProviderAccount account;
        public int id;

        public CheckBoxState(ProviderAccount account, int id) {
            this.account = account;
            this.id = id;
        }
    }

    public class CardFieldState {
        public String field;
        public int id;

        public CardFieldState(String field, int id) {
            this.field = field;
            this.id = id;
        }
    }

    /**
     * Both lists must be non-null. An empty list simply yields an empty state list.
     */
    public EditCardViewState(List<EditCardField> cardFields, List<SocialNetworkCheckBox> snsCheckBoxes) {
        this.cardFieldStates = new ArrayList<CardFieldState>();
        this.snsCheckBoxStates = new ArrayList<CheckBoxState>();

        for (EditCardField field : cardFields) {
            this.cardFieldStates.add(new CardFieldState(field.getField(), field.getEditTextId()));
        }

        for (SocialNetworkCheckBox checkBox : snsCheckBoxes) {
            this.snsCheckBoxStates.add(new CheckBoxState(checkBox.getProviderAccount(), checkBox.getCheckboxViewId()));
        }
    }
}
