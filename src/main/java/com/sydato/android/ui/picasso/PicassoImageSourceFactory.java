/*
 * Builds ImageSource objects that hold a source and run a Picasso request only when set(target) is
 * called. Each call takes three steps: the Loader turns the source into a RequestCreator, the
 * optional Modifier adjusts it, and the Into strategy sends it to the target. A fresh request is
 * built on every set call, so one ImageSource can feed several targets.
 */
package com.sydato.android.ui.picasso;

import com.sydato.android.ui.view.ImageSource;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class PicassoImageSourceFactory<TARGET, SOURCE> implements ImageSource.Factory<TARGET, SOURCE> {

    private final Picasso picasso;
    private final Loader<SOURCE> loader;
    private final Into<TARGET> into;
    private final Modifier modifier;

    @Override
    public ImageSource<TARGET> build(final SOURCE source) {
        return new ImageSource<TARGET>() {
            @Override
            public void set(TARGET target) {
                RequestCreator creator = loader.load(picasso, source);
                // A null modifier is allowed and leaves the request as the loader made it.
                if (modifier != null) {
                    creator = modifier.modify(creator);
                }
                into.into(creator, target);
            }
        };
    }

    public PicassoImageSourceFactory(Picasso picasso, Loader<SOURCE> loader, Into<TARGET> into, Modifier modifier) {
        this.picasso = picasso;
        this.loader = loader;
        this.into = into;
        this.modifier = modifier;
    }

    public interface Modifier {
        public RequestCreator modify(RequestCreator creator);
    }

    public interface Into<TARGET> {
        public void into(RequestCreator requestCreator, TARGET target);
    }

    public interface Loader<SOURCE> {
        public RequestCreator load(Picasso picasso, SOURCE source);
    }

    /**
     * Loader for File sources; pass it as the loader argument when SOURCE is File.
     */
    public static final Loader<File> FILE_LOADER = new Loader<File>() {
        @Override
        public RequestCreator load(Picasso picasso, File file) {
            return picasso.load(file);
        }
    };

}
