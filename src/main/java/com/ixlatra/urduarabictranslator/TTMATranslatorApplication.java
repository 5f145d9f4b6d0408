/*
 * Application subclass whose onCreate only calls the framework's implementation.
 */
package com.ixlatra.urduarabictranslator;

import android.app.Application;

public class TTMATranslatorApplication extends Application {
  @Override
  public final void onCreate() {
    super.onCreate();
  }

}
