/*
 * Adds the downloaded guide's product identifier to the id-carrying intent, and stores the id as a
 * String. createBaseIntent hands the work to the inner IntentCreator, which builds the
 * IdIntentFactory intent and then adds the identifier from the guide that GuideSet holds as
 * downloaded. It does not add the GuideParams extras that NewIntentFactory adds.
 */
package com.sydato.android.controller.urilauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

public class ProductIdentifierIntentFactory extends IdIntentFactory {
    public ProductIdentifierIntentFactory(Class<? extends Activity> activityClass) {
        super(activityClass);
    }

    /**
     * Subclasses override this to change the extra's key, as OpenPdfIntentFactory does.
     */
    protected String getProductIdentifierKey() {
        return "prodIdent";
    }

    @Override
    protected boolean castIdToString(){
        return true;
    }

    @Override
    public Intent createBaseIntent(GuideUri uri, Context context) {
        return new IntentCreator(uri, context).create();
    }

    /**
     * Inner rather than static so that it can call the outer class's parent implementation and its
     * overridable key.
     */
    private class IntentCreator {

        private final GuideUri uri;
        private final Intent intent;

        private Intent create(){
            setProductIdentifier();
            return intent;
        }

        private IntentCreator(GuideUri uri, Context context){
            this.uri = uri;
            // Outer.super calls IdIntentFactory's createBaseIntent directly; calling this class's
            // own override would create another IntentCreator and recurse.
            this.intent = ProductIdentifierIntentFactory.super.createBaseIntent(uri, context);
        }

        private void setProductIdentifier() {
            Guide guide = GuideSet.get().getDownloadedWithId(uri.guideId);
            // A plain RuntimeException, not CouldNotCreateIntentException, so the catch in
            // ModuleUriLauncher does not turn it into a toast.
            if (guide == null) {
                String message = "Guide " + uri.guideId +" has not been downloaded.";
                throw new RuntimeException(message);
            }

            this.intent.putExtra(getProductIdentifierKey(), guide.getProductIdentifier());
        }
    }
}
