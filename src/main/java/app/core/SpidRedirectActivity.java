/*
 * Forwards the received SPID_RESPONSE_EXTRA to AccountTabsActivity and closes itself at once. With
 * CLEAR_TOP plus SINGLE_TOP, a running AccountTabsActivity has the activities above it cleared and
 * gets the intent, and no second copy is created. Back presses are ignored.
 */
package app.core;

import android.content.Intent;
import android.content.Context;
import android.os.Bundle;

public final class SpidRedirectActivity extends SpidContentActivity {
  @Override
  public final void onBackPressed() {
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    startActivity(AccountTabsActivity.Companion.createIntent((Context) this)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("SPID_RESPONSE_EXTRA", getIntent().getSerializableExtra("SPID_RESPONSE_EXTRA")));
    finish();
  }
}
