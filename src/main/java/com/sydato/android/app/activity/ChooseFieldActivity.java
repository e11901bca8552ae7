/*
 * Lists the fields that ChooseFieldAdapter offers, given the names already in use from the
 * "usedFields" extra. On a tap it returns RESULT_OK with the chosen field's name under FIELD and
 * finishes.
 */
package com.sydato.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.ui.adapter.ChooseFieldAdapter;

/**
 * Lists the card fields not used yet ("usedFields"); the chosen field's name is the result.
 */
public class ChooseFieldActivity extends ObservableActivity implements AdapterView.OnItemClickListener {

    public static final String FIELD = "field";

    private ChooseFieldAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ChooseFieldAdapter(this, getIntent().getStringArrayListExtra("usedFields"));
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item at the tapped position supplies the name; the caller reads it with
        // getStringExtra(FIELD) in onActivityResult.
        setResult(RESULT_OK, new Intent().putExtra(FIELD, adapter.getItem(position).name));
        finish();
    }
}
