package com.sydato.android.app.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.sydato.android.app.activity.guide.GuideActivity;
import com.sydato.android.controller.RegionLink;
import com.sydato.android.model.ListSectionData;
import com.sydato.android.model.RegionSelection;
import com.sydato.android.ui.view.MultipleChoiceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Lists the items linked to a map region under their headers, sorted, and opens the one chosen.
 */
public class MultipleLinksActivity extends GuideActivity {

    private class LinkSection extends ListSectionData<RegionLink> implements MultipleChoiceView.ContentData<RegionLink> {
        private LinkSection(List<RegionLink> links) {
            super(links);
        }

        @Override
        public void onItemClick(RegionLink link) {
            link.open((int) guideId, MultipleLinksActivity.this);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RegionSelection selection = (RegionSelection) getIntent().getSerializableExtra("selection");
        setTitle(selection.location.getName());

        Map<String, List<RegionLink>> linkMap = selection.getLinkMap(this);
        List<String> headers = new ArrayList<>(linkMap.keySet());
        Collections.sort(headers);

        ListView list = new ListView(this);
        MultipleChoiceView<RegionLink> choices = new MultipleChoiceView<>(this);
        for (String header : headers) {
            List links = linkMap.get(header);
            Collections.sort(links);
            choices.addSection(header, new LinkSection(links));
        }
        choices.attach(list);
        setContentView(list);
    }
}
