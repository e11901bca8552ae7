/*
 * Shows one RSS item's title, time, link and description from its arguments, whose keys match the
 * extras that RssFragment puts on its detail intent. The arguments are read into the view and the
 * fields first. The description is then loaded with the given encoding, or UTF-8 when none or an
 * empty one is given.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.appcore.R;
import com.sydato.android.ui.view.RssInfoFragmentView;

import java.util.Date;

public class RssInfoFragment extends Fragment {

    private RssInfoFragmentView fragmentView;
    private String description;
    private String encoding = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rss_info, container, false);

        fragmentView = new RssInfoFragmentView(view);

        // Must run before loadData because it sets description and encoding.
        getExtrasAndSetFields();

        loadData();

        return view;
    }

    private void loadData() {
        // For example, a missing or "" encoding becomes "UTF-8".
        if (encoding == null || encoding.isEmpty()) {
            encoding = "UTF-8";
        }

        fragmentView.loadData(description, encoding);
    }

    private void getExtrasAndSetFields() {
        Bundle extras = getArguments();
        if (extras != null) {
            if (extras.containsKey("link")) {
                fragmentView.setMoreClickListener(extras.getString("link"));
            }
            if (extras.containsKey("pubDate")) {
                // A Date value is shown as a time only, in the device's time format. Otherwise the
                // "date" string is shown as given, which may be null.
                Date pubDate = (Date) extras.get("pubDate");
                String time = DateFormat.getTimeFormat(getActivity()).format(pubDate.getTime());
                fragmentView.setTime(time);
            } else {
                String d = extras.getString("date");
                fragmentView.setTime(d);
            }
            if (extras.containsKey("description")) {
                description = extras.getString("description");
            }
            if (extras.containsKey("title")) {
                fragmentView.setTitle(extras.getString("title"));
            }
            if (extras.containsKey("encoding")) {
                encoding = extras.getString("encoding");
            }
        }
    }
}
