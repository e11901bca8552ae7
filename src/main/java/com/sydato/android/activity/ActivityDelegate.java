/*
 * Defines the activity callbacks that can be forwarded, with two implementations: Observable
 * passes each call to a set of registered delegates, and Observer is an empty base that subclasses
 * override selectively. An activity holds one Observable and calls it from its own lifecycle
 * methods, so every registered delegate receives the same arguments. The boolean callbacks report
 * whether the event was consumed, which lets the caller skip its default handling.
 */
package com.sydato.android.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public interface ActivityDelegate {

  void onCreate(Bundle savedInstanceState);

  void onPostCreate(Bundle savedInstanceState);

  void onPause();

  void onResume();

  void onDestroy();

  boolean onActivityResult(int requestCode, int resultCode, Intent data);

  boolean onBackPressed();

  void onConfigurationChanged(Configuration newConfig);

  class Observable implements ActivityDelegate {

    /**
     * Being a set, registering the same delegate twice keeps one entry, so it is called once;
     * HashSet iteration order is unspecified, so delegates cannot rely on being called in
     * registration order.
     */
    protected final Set<ActivityDelegate> observers = new HashSet<>();

    public void register(ActivityDelegate observer) {
      observers.add(observer);
    }

    public void unregister(ActivityDelegate observer) {
      observers.remove(observer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

      for (ActivityDelegate observer : observers) {
        observer.onCreate(savedInstanceState);
      }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {

      for (ActivityDelegate observer : observers) {
        observer.onPostCreate(savedInstanceState);
      }
    }

    @Override
    public void onPause() {

      for (ActivityDelegate observer : observers) {
        observer.onPause();
      }
    }

    @Override
    public void onResume() {

      for (ActivityDelegate observer : observers) {
        observer.onResume();
      }
    }

    @Override
    public void onDestroy() {

      for (ActivityDelegate observer : observers) {
        observer.onDestroy();
      }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

      // Stops at the first delegate that returns true, so the rest never see this result; with no
      // delegates, or none consuming it, the result is false.
      for (ActivityDelegate observer : observers) {
        if (observer.onActivityResult(requestCode, resultCode, data)) {
          return true;
        }
      }

      return false;
    }

    @Override
    public boolean onBackPressed() {

      // Same first-wins rule: at most one delegate consumes the back press, and when several
      // would, the set's iteration order decides which.
      for (ActivityDelegate observer : observers) {
        if (observer.onBackPressed()) {
          return true;
        }
      }

      return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

      for (ActivityDelegate observer : observers) {
        observer.onConfigurationChanged(newConfig);
      }
    }
  }

  /**
   * Empty callbacks and false from both boolean ones, so a subclass overrides only what it needs
   * and consumes nothing by default.
   */
  class Observer implements ActivityDelegate {

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onBackPressed() {
      return false;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
      return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
  }
}
