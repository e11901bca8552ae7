/*
 * A fading panel that shows one guide save: its title and a download progress bar, plus cancel,
 * continue and delete controls that report clicks to a single optional Listener. setSave records
 * the current save and sets the bar's maximum from the copy size. setSize and setDownloaded later
 * overwrite the maximum and the progress. matches links incoming save events to the current save
 * by product identifier.
 */
package com.sydato.android.ui.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.messaging.event.GuideSaveEvent;
import com.sydato.android.network.GuideSaver;
import com.sydato.android.util.Util;

public class SaveView extends FadeView {
    private final TextView title;
    private final ProgressBar progress;
    private final View cancelView;
    private final View continueView;
    /**
     * May be null; each click handler checks it, so clicks before setListener do nothing.
     */
    private Listener listener;
    private GuideSaver.GuideSave save;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean matches(GuideSaveEvent event) {
        // False while no save is set; otherwise compares product identifiers with equals, so the
        // event's identifier may be null but the save's may not.
        return save != null && save.guideInfo.productIdentifier.equals(event.productIdentifier);
    }

    public void setSize(int size) {
        // Replaces the maximum taken from copyInfo.size in setSave; progress stays a fraction of
        // whichever maximum was set last.
        progress.setMax(size);
    }

    public void setDownloaded(int downloaded) {
        progress.setProgress(downloaded);
    }

    public void setSave(GuideSaver.GuideSave save) {
        // save must be non-null, because its copyInfo and guideInfo are dereferenced right away.
        this.save = save;
        progress.setMax(save.copyInfo.size);
        title.setText(save.guideInfo.name);
    }

    public SaveView(View container) {
        super(container);

        // Title, progress bar and delete button are looked up inside the card child, while cancel
        // and continue are looked up in the outer container, so the layout must nest them that
        // way.
        View card = container.findViewById(R.id.card);
        title = (TextView) card.findViewById(R.id.guideTitle);
        progress = (ProgressBar) card.findViewById(R.id.downloadProgress);
        cancelView = initCancelView(container);
        continueView = initContinueView(container);
        initDelete(card);
    }

    private void initDelete(View card) {
        View delete = card.findViewById(R.id.delete_guide);
        // Widens the delete button's touch area by 50 on each side, as Util takes it, without
        // changing its drawn size.
        Util.increaseTouchableArea(delete, 50);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClicked();
                }
            }
        });
    }

    private View initCancelView(View container) {
        View view = container.findViewById(R.id.cancel_download);
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClicked();
                }
            }
        });
        return view;
    }

    private View initContinueView(View container) {
        View view = container.findViewById(R.id.continue_browsing);
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.onContinueClicked();
                }
            }
        });
        return view;
    }

    /**
     * Callbacks run on the click's thread, only after setListener has supplied an implementation.
     */
    public interface Listener {
        public void onContinueClicked();
        public void onCancelClicked();
        public void onDeleteClicked();
    }
}
