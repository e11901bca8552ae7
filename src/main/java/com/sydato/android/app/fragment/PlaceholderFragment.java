/*
 * Shows a placeholder layout whose watermark is a grayscale copy of the current guide's "logo.png"
 * bitmap. The watermark is built on the first view creation and kept in a field, so later view
 * re-creations reuse it. The static factory packs the guide id into the fragment arguments through
 * GuideParams.
 */
package com.sydato.android.app.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydato.android.appcore.R;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.Util;

public class PlaceholderFragment extends GuideFragment {

    /**
     * Cached grayscale watermark. It stays null when the guide bundle has no logo, and in that
     * case each onCreateView tries again.
     */
    private Bitmap bitmap;

    public static PlaceholderFragment create(int guideId) {
        GuideParams params = new GuideParams(guideId);
        PlaceholderFragment fragment = new PlaceholderFragment();
        fragment.setArguments(params.toBundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_placeholder, container, false);
        if (bitmap == null) {
            bitmap = createWatermark();
        }

        // With no watermark, the ImageView keeps whatever the layout gives it.
        if (bitmap != null) {
            ((ImageView) view.findViewById(R.id.watermark)).setImageBitmap(bitmap);
        }

        return view;
    }

    private Bitmap createWatermark() {
        Bitmap source = getGuide().getBundle().getBitmap("logo.png");
        Bitmap destination = source == null ? null : Util.toGrayscale(source);
        // The source bitmap is recycled right after conversion, so only the returned grayscale
        // bitmap may be used afterwards.
        if (source != null) source.recycle();
        return destination;
    }

}
