/*
 * An AsyncTask base that hands the loaded list to an optional Listener on the main thread;
 * subclasses supply doInBackground.
 */
package com.sydato.android.network;

import android.os.AsyncTask;

import java.util.List;

public abstract class AsyncListLoader<T> extends AsyncTask<Void, Void, List<T>> {

  private Listener<T> listener;

  public AsyncListLoader(Listener<T> listener) {
    this.listener = listener;
  }

  /**
   * With no listener, the loaded list is dropped.
   */
  @Override
  protected void onPostExecute(List<T> result) {
    if (listener != null) {
      listener.onListLoaded(result);
    }
  }

  public interface Listener<T> {
    public void onListLoaded(List<T> result);
  }

}
