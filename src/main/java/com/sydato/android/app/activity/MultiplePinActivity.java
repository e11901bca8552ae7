package com.sydato.android.app.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.sydato.android.app.activity.guide.GuideActivity;
import com.sydato.android.controller.Pin;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.model.GuideParams;
import com.sydato.android.model.ListSectionData;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.ui.view.MultipleChoiceView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lets the user pick one of an item's locations, grouped by map, and drops its pin.
 */
public class MultiplePinActivity extends GuideActivity {

    public static class Params extends GuideParams {
        private static final String PARAM_PINS = "pins";

        private final ArrayList<Pin> pins;

        public Params(ArrayList<Pin> pins, int guideId) {
            super(guideId);
            this.pins = pins;
        }

        @SuppressWarnings("unchecked")
        public Params(Bundle bundle) {
            super(bundle);
            pins = (ArrayList<Pin>) bundle.getSerializable(PARAM_PINS);
        }

        @Override
        public Bundle toBundle() {
            Bundle bundle = super.toBundle();
            bundle.putSerializable(PARAM_PINS, pins);
            return bundle;
        }
    }

    private static class PinItem implements MultipleChoiceView.Item {
        private final Pin pin;
        private final String title;

        private PinItem(Pin pin, String title) {
            this.pin = pin;
            this.title = title;
        }

        @Override public String getTitle() { return title; }
        @Override public boolean hasSubtitle() { return false; }
        @Override public String getSubtitle() { return null; }
    }

    private class PinSection extends ListSectionData<PinItem> implements MultipleChoiceView.ContentData<PinItem> {
        @Override
        public void onItemClick(PinItem item) {
            item.pin.drop(guideId, MultiplePinActivity.this);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaoSession session = Persistence.GUIDE_SESSION.get(guideId);

        Map<String, PinSection> sections = new LinkedHashMap<>();
        for (Pin pin : new Params(getIntent().getExtras()).pins) {
            String mapName = pin.getMapName(session);
            if (!sections.containsKey(mapName)) {
                sections.put(mapName, new PinSection());
            }
            sections.get(mapName).add(new PinItem(pin, pin.getLocationName(session)));
        }

        ListView list = new ListView(this);
        MultipleChoiceView<PinItem> choices = new MultipleChoiceView<>(this);
        for (Map.Entry<String, PinSection> section : sections.entrySet()) {
            choices.addSection(section.getKey(), section.getValue());
        }
        choices.attach(list);
        setContentView(list);
    }
}
