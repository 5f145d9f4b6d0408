/*
 * Common AppCompat base for this app's screens; onCreate only forwards to the superclass.
 */
package com.ixlatra.urduarabictranslator;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class TTMABaseActivity extends AppCompatActivity {

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
