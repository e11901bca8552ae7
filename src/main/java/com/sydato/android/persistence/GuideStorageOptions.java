/*
 * Moves downloaded guide bundle folders between internal storage and the SD card on an AsyncTask.
 * Afterwards, on the UI thread, it records the new location in BundleLocationPersistence and tells
 * a listener whether the move worked. The location flag is changed only after a move with no
 * error; the choice between moving and doing nothing compares the request with the flag stored
 * now.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileExistsException;
import org.apache.commons.io.FileUtils;

public class GuideStorageOptions {
    private final BundleLocationPersistence persistence;
    private final Context context;
    
    public interface MoveGuidesListener {
        public void onMoveSuccessful();
        public void onMoveFailed(String error);
    }

    /**
     * Stands in when the caller passes a null listener, so onPostExecute can call the listener
     * without a null check.
     */
    private final MoveGuidesListener DEFAULT_LISTENER = new MoveGuidesListener() {
        @Override
        public void onMoveSuccessful() {
        }
        @Override
        public void onMoveFailed(String error) {
        }
    };
    
    public GuideStorageOptions(Context context) {
        this.context = context;
        persistence = new BundleLocationPersistence(context);        
    }
    
    /**
     * With external storage present, a task always runs, even when nothing has to move, so the
     * listener is still called. Without external storage, only a switch to internal is recorded,
     * directly and with no callback. A request for the SD card then does nothing.
     */
    public void setGuidesSavedToSDCard(boolean isSDCard, MoveGuidesListener listener) {
        if(persistence.hasExternalStorage()) {
            getMoveGuidesTask(isSDCard, listener).execute();
        } else if(!isSDCard) {
            persistence.setExternal(false);
        }
    }
    
    public boolean isGuidesSavedToSDCard() {
        return persistence.isExternal();
    }
    
    private MoveGuidesTask getMoveGuidesTask(boolean isSDCard, MoveGuidesListener listener) {
        // Example: asking for the SD card while the flag already says external gives
        // DoNotMoveGuides, whose empty background step leads straight to onMoveSuccessful.
        if(isSDCard == isGuidesSavedToSDCard()) {
            return new DoNotMoveGuides(listener);
        } else if(isSDCard) {
            return new MoveGuidesToSDCardTask(listener);
        } else {
            return new MoveGuidesToInternalStorage(listener);
        }   
    }
    
    private abstract class MoveGuidesTask extends AsyncTask<Void, Void, Void> {
        private MoveGuidesListener listener = DEFAULT_LISTENER;
        /**
         * Holds the IOException message from the background step and stays null when no error was
         * recorded. hasError relies on this.
         */
        private String errorMessage;

        public MoveGuidesTask(MoveGuidesListener listener) {
            if(listener != null) {
                this.listener = listener;
            }
        }
        
        @Override
        protected void onPostExecute(Void result) {     
            if(hasError()) {
                listener.onMoveFailed(errorMessage);
            } else {
                listener.onMoveSuccessful();
            }
        }
        
        protected boolean hasError() {
            return errorMessage != null;
        }
        
        protected void setError(String error) {
            errorMessage = error;
        }
    }
    
    private class DoNotMoveGuides extends MoveGuidesTask {
        public DoNotMoveGuides(MoveGuidesListener listener) {
            super(listener);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            return null;
        }
    }
    
    private class MoveGuidesToInternalStorage extends MoveGuidesTask {
        public MoveGuidesToInternalStorage(MoveGuidesListener listener) {
            super(listener);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                File internalDirectory = GuideBundle.getInternalGuideBundlesDirectory(context);
                File externalDirectory = GuideBundle.getExternalGuideBundlesDirectory(context);
                moveGuideBundles(externalDirectory, internalDirectory);
            } catch (IOException e) {
                e.printStackTrace();
                setError(e.getMessage());
            } finally {
                return null;
            }
        }
        
        @Override
        protected void onPostExecute(Void result) {
            // The location flag is only switched when the move succeeded.
            if(!hasError()) {
                persistence.setExternal(false);
            }
            super.onPostExecute(result);
        }        
    }
    
    private class MoveGuidesToSDCardTask extends MoveGuidesTask {

        public MoveGuidesToSDCardTask(MoveGuidesListener listener) {
            super(listener);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                File internalDirectory = BundleLocationPersistence.getInternalBundleStorage(context);
                File externalDirectory = BundleLocationPersistence.getExternalBundleStorage(context);                
                moveGuideBundles(internalDirectory, externalDirectory);
            } catch (IOException e) {
                e.printStackTrace();
                setError(e.getMessage());
            } finally {
                return null;
            }
        }
        
        @Override
        protected void onPostExecute(Void result) {
            if(!hasError()) {
                // Only after a move with no recorded error is the SD-card location stored; the
                // base class then reports the result to the listener.
                persistence.setExternal(true);
            }
            super.onPostExecute(result);
        }        
    }

    /**
     * Each top-level entry is moved into the destination, which is created if needed. When the
     * destination already holds an entry with the same name, the source copy is deleted instead,
     * so the copy at the destination is kept.
     */
    private void moveGuideBundles(File guidesLocation, File destinationLocation) throws IOException {
        List<File> children = Arrays.asList(guidesLocation.listFiles());
        for(File guide : children) {
            try {
                FileUtils.moveToDirectory(guide, destinationLocation, true);
            } catch (FileExistsException e) {
                FileUtils.deleteDirectory(guide);
            }
        }
    }
}
