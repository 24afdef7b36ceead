/*
 * A trampoline activity: on creation it starts the CHECK coordinates-update action, applies a
 * bottom-up entry animation and finishes itself, so only the started screen remains.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.creatis_prod.bad.R;

public final class PushRedirectActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        startActivity(DeepLinkDestination.Companion.createActionIntent((Context) this, CoordinatesUpdateAction.CHECK));
        overridePendingTransition(R.anim.bottom_up, R.anim.no_animation);
        finish();
    }
}
