/*
 * Warning screen placed in front of a target screen. createIntent wraps the next intent in an
 * extra, and onResume forwards to it (or to the home intent if none) and finishes whenever
 * PaymentData.CardNumberFormatter.isAlwaysFinishEnabled returns false. Because the test runs on
 * every resume, returning from the system developer settings opened by the primary action
 * re-checks it.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class DevOptionsActivity extends InfoActivity {

    private Intent nextIntent;

    public static Intent createIntent(Context context, Intent intent) {
        Intent redirectIntent = new Intent(context, DevOptionsActivity.class);
        redirectIntent.putExtra("extra_next_activity", intent);
        return redirectIntent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the extras without a null check, so the screen must be started through
        // createIntent, which always adds the extra.
        nextIntent = (Intent) this.getIntent().getExtras().getParcelable("extra_next_activity");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!PaymentData.CardNumberFormatter.isAlwaysFinishEnabled(this)) {
            if (nextIntent == null) {
                nextIntent = this.getHomeIntent();
            }
            this.startActivity(nextIntent);
            this.finish();
        }

    }

    @Override
    public final void onPrimaryAction() {
        Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
        this.startActivity(intent);
        Toast.makeText(this, "Tapez sur la coche en haut à droite", Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onSecondaryAction() {
        // Quitting closes only this screen; the wrapped intent is not started.
        this.finish();
    }

    @Override
    public final CharSequence getDescription() {
        return "Nous avons détecté que les options de développement sont activées sur votre téléphone.\nParmi ces dernières, l'option\n[em]« Ne pas garder les activités »[/em]\ndoit être désactivée pour utiliser l'application.\n\nNous vous recommandons de désactiver les options de développement.";
    }

    @Override
    public final int getIconResource() {
        return com.creatis_prod.bad.R.drawable.ic_android;
    }

    @Override
    public final CharSequence getPrimaryActionText() {
        return "Vers les options de dév.";
    }

    @Override
    public final CharSequence getHeadline() {
        return "Configuration incompatible";
    }

    @Override
    public final CharSequence getSecondaryActionText() {
        return "QUITTER";
    }
}
