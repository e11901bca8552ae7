/*
 * Drives the card edit screen. The constructor first looks up the title, company, field list,
 * social-network checkbox area and add-field button. It then either loads an existing card from
 * the current user's card cache or starts a blank one, and fills the form from a saved view state
 * or from the card's details. Field rows are tracked in cardFields and checkboxes in
 * snsCheckBoxes, and getState snapshots both for later restoration. save folds them into a
 * CardDetails object that is queued as a create or update request, and delete queues removal only
 * for an existing card with an id.
 */
package com.sydato.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sydato.android.Card;
import com.sydato.android.app.activity.ChooseFieldActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.model.CardDetails;
import com.sydato.android.model.EditCardField;
import com.sydato.android.model.EditCardViewState;
import com.sydato.android.network.CardRequest;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.persistence.CurrentUserCardsState;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class EditCardFragmentView {

    private static final String TAG = "EditCardFragmentView";
    private EditText title;
    private EditText company;
    private LinearLayout fieldsContainer;
    private LinearLayout snsCheckboxContainer;
    private Button addFieldButton;
    private Card card;
    /**
     * One entry per field row shown in fieldsContainer. Its size is compared against the number of
     * known field names to decide when no more fields can be added.
     */
    private List<EditCardField> cardFields = new ArrayList<EditCardField>();
    private List<SocialNetworkCheckBox> snsCheckBoxes = new ArrayList<SocialNetworkCheckBox>();
    private Context appContext;
    private LayoutInflater inflater;
    /**
     * Set in setUpCard from whether cardId was empty. It chooses Create or Update in save, and it
     * makes delete do nothing for a new card.
     */
    private boolean newCard;
    private Activity activity;

    /**
     * @param v The root view of this fragment
     * @param savedState The saved view state to restore, or null
     */
    public EditCardFragmentView(View v, Activity activity, String cardId, EditCardViewState savedState){
        this.appContext = activity.getApplicationContext();
        this.activity = activity;

        // The inflater and the view lookups must exist before setUpCard runs, because filling the
        // form builds rows and checkboxes inside those containers.
        inflater = LayoutInflater.from(v.getContext());

        //find all the views
        findViews(v);

        //initialize fields
        setUpCard(cardId, savedState);

        setAddFieldListener();
    }

    private void findViews(View v){
        title = (EditText)v.findViewById(R.id.titlePrimary);
        company = (EditText)v.findViewById(R.id.titleSecondary);
        fieldsContainer = (LinearLayout) v.findViewById(R.id.fieldsContainer);
        snsCheckboxContainer = (LinearLayout)v.findViewById(R.id.snsCheckboxes);
        addFieldButton = (Button)v.findViewById(R.id.addFieldButton);
    }

    private void setUpCard(String cardId, EditCardViewState savedState){
        // new card
        if(TextUtils.isEmpty(cardId)) {
            newCard = true;
            card = new Card();
            card.setRequestStatus(0);
            card.setRequestType(0);
        }else{
            newCard = false;
            card = CurrentUserCardsState.getInstance(CurrentUserState.getUserId(appContext), appContext).getCard(cardId);

            // When the id is not in the cache, the user gets a toast and the activity is finished.
            // Returning here leaves card null and skips filling the form.
            if(card == null) {
                Log.e(TAG, "Card not found. Id: "+cardId);
                Context context = activity.getApplicationContext();
                Toast.makeText(context, context.getString(R.string.CARD_NOT_FOUND), Toast.LENGTH_LONG).show();
                activity.finish();
                return;
            }
        }

        // restore saved data
        if(savedState!=null){
            // A saved state takes precedence over the stored card, and fillInFields is skipped so
            // rows are not added twice.
            setState(savedState);
        }else{
            fillInFields();
            // Builds the checkboxes from the card's details string and replaces the empty list
            // with the one the helper returns.
            snsCheckBoxes = SocialNetworkCheckBox.addSocialNetworkCheckBoxes(appContext, inflater, snsCheckboxContainer, card.getDetails());
        }

    }

    /**
     * Does nothing for a new card. For an existing card it sets both titles and adds one row per
     * detail key whose value is a String; values of any other type get no row.
     */
    private void fillInFields(){
        if(!newCard){
            title.setText(card.getTitlePrimary());
            company.setText(card.getTitleSecondary());

            //load card details and fill
            CardDetails details = new CardDetails(card.getDetails());

            Iterator<String> it = details.getKeys();
            while(it.hasNext()){
                String key = it.next();

                Object o = details.get(key);
                if(o instanceof String){    //only string values are shown as fields
                    String value = details.getString(key);
                    // Passes View.NO_ID as the row id, unlike setState, which reuses the saved
                    // ids.
                    addField(key, value, View.NO_ID);
                }
            }
        }
    }

    /**
     * Empties both containers, then rebuilds rows and checkboxes from the saved state. Each row is
     * added with a null value together with its saved view id.
     */
    public void setState(EditCardViewState state){

        if(state!=null) {
            fieldsContainer.removeAllViews();
            snsCheckboxContainer.removeAllViews();
            // restore card fields
            Iterator<EditCardViewState.CardFieldState> cardStateIt = state.cardFieldStates.iterator();
            while(cardStateIt.hasNext()){
                EditCardViewState.CardFieldState cardState = cardStateIt.next();
                addField(cardState.field, null, cardState.id);
            }

            // restore sns
            Iterator<EditCardViewState.CheckBoxState> snsIt = state.snsCheckBoxStates.iterator();
            while(snsIt.hasNext()){
                EditCardViewState.CheckBoxState snsState = snsIt.next();
                snsCheckBoxes.add(SocialNetworkCheckBox.makeSNSCheckBox(inflater, snsCheckboxContainer, false, snsState.account, snsState.id));
            }
        }
    }

    /**
     * Snapshots the current rows and checkboxes in the same form that setState accepts.
     */
    public EditCardViewState getState(){
        return new EditCardViewState(cardFields, snsCheckBoxes);
    }

    /**
     * Creates the row in fieldsContainer and tracks it. Once the row count equals the number of
     * known field names (for example 6 rows out of 6 names), the add button is hidden.
     */
    public void addField(String field, String value, int id){
        EditCardField cardField = EditCardField.add(field, value, inflater, fieldsContainer, id);
        cardFields.add(cardField);

        //hide the add field button
        if(cardFields.size() == EditCardField.getDisplayNameMapKeySet().size()) {
            addFieldButton.setVisibility(View.GONE);
        }
    }

    //return true if the card will be saved and activity should close
    public boolean save(){
        boolean report = false;
        String nameTitle = title.getText().toString();
        String companyTitle = company.getText().toString();

        //check if title and company are both blank
        if(TextUtils.isEmpty(nameTitle.trim()) && TextUtils.isEmpty(companyTitle.trim())){
            ToastUtil.showToastCenter(appContext, appContext.getString(R.string.INVALID_CARD_INPUT));
        }else{
            // Details are rebuilt from scratch from the current rows and checked boxes, so nothing
            // else from the card's previous details is carried into the saved value.
            CardDetails details = new CardDetails();

            //commit contact fields
            Iterator<EditCardField> it = cardFields.iterator();
            while(it.hasNext()){
                EditCardField cardField = it.next();
                details.putString(cardField.getField(), cardField.getValue());
            }

            //commit social network fields
            Iterator<SocialNetworkCheckBox> snsIt = snsCheckBoxes.iterator();
            while(snsIt.hasNext()){
                SocialNetworkCheckBox snsCheckBox = snsIt.next();

                // Only checked boxes contribute their provider account.
                if(snsCheckBox.getCheckboxState())
                    details.addSocialNetwork(snsCheckBox.getProviderAccount());

            }

            // At least one detail entry is required. A card with titles but no fields and no
            // checked networks gets a toast and returns false.
            if(details.length()>0){
                //set card details
                if(card.getId()==null)     card.setId(UUID.randomUUID().toString());
                card.setTitlePrimary(nameTitle);
                card.setTitleSecondary(companyTitle);
                card.setUserId(CurrentUserState.getUserId(appContext));
                card.setDetails(details.toString());

                //send request to server
                CardRequest.Save request;
                // newCard selects Create or Update. The request is only queued, and true is
                // returned without waiting for the server.
                if(newCard) request = new CardRequest.Create(appContext, card);
                else request = new CardRequest.Update(appContext, card);
                RequestQueue.getInstance().queue(request);
                report=true;
            }else{
                ToastUtil.showToastCenter(appContext, appContext.getString(R.string.NO_CONTACT_INFO));
            }
        }
        return report;
    }

    /**
     * Queues a delete only for an existing card that already has an id; for a new card nothing
     * happens.
     */
    public void delete(){
        if(!newCard){

            if(card.getId() != null){
                //send request to server
                CardRequest.Delete request = new CardRequest.Delete(appContext, card);
                RequestQueue.getInstance().queue(request);
            }
        }
    }

    private void setAddFieldListener(){
        addFieldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked again at click time. Otherwise the names of fields already
                // in use are collected and the chooser is started with request code 1, whose
                // result arrives in the activity's onActivityResult rather than here.
                if(cardFields.size() == EditCardField.getDisplayNameMapKeySet().size()){
                    Toast.makeText(appContext, appContext.getString(R.string.NO_MORE_FIELDS), Toast.LENGTH_LONG).show();
                }else{
                    //pass used fields to ChooseFieldActivity
                    ArrayList<String> usedFields = new ArrayList<String>();
                    Iterator<EditCardField> it = cardFields.iterator();
                    while(it.hasNext()){
                        EditCardField cardField = it.next();
                        usedFields.add(cardField.getField());
                    }

                    //goto ChooseFieldActivity
                    Intent displayNames = new Intent(activity, ChooseFieldActivity.class);
                    displayNames.putStringArrayListExtra("usedFields", usedFields);
                    activity.startActivityForResult(displayNames, 1);
                }
            }
        });
    }

}
