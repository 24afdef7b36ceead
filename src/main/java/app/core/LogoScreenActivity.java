/*
 * Identification screen that hosts IdentificationFragment with its app bar hidden and carries a
 * logo hand-off animation. onCreate logs a screenview event when the launch intent holds an
 * analytics map. onPause strips the start-context extra from the intent. Back presses go to the
 * hosted fragment's child back stack before the activity's own handling. Companion.createIntent
 * packs the logo position, pre-check data, analytics and deep-link maps into extras; animateLogo
 * moves the logo from its previous screen position into place.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.creatis_prod.bad.R;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;

@ActivityMarker
public final class LogoScreenActivity extends SingleFragmentActivity6 {
    public static final Companion Companion = new Companion((byte) 0);

    public LogoScreenActivity() {
        super(IdentificationFragment.class, null, 0, 6);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app bar is optional in the layout; when present it is set to GONE, so it takes no
        // space.
        View appBarLayout = findViewById(R.id.app_bar_layout);
        if (appBarLayout != null) {
            Intrinsics.checkNotNullParameter(appBarLayout, "$this$setVisible");
            appBarLayout.setVisibility(View.GONE);
        }
        Intent intent = getIntent();
        Serializable analyticsExtra;
        if (intent != null) {
            analyticsExtra = intent.getSerializableExtra("EXTRA_ANALYTICS_PARAMS");
        } else {
            analyticsExtra = null;
        }
        // A missing intent, a missing extra or an extra of another type leaves params null, and
        // then no event is logged.
        HashMap params = (HashMap) (analyticsExtra instanceof HashMap ? analyticsExtra : null);
        if (params != null) {
            Analytics analytics = Analytics.INSTANCE;
            Intrinsics.checkNotNullParameter(params, "parameters");
            analytics.logEvent2("screenview", (Map) params);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // Removal only happens when the intent has an extras bundle; after the first pause,
            // later reads of the intent no longer see the start-context extra.
            if (extras != null) {
                intent.removeExtra("com.ei.controls.activities.EIActivity.EXTRA_START_CONTEXT");
            }
        }
    }

    @Override
    public final void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager != null ? fragmentManager.findFragmentById(R.id.fragment_holder) : null;
        FragmentManager innerManager = fragment != null ? fragment.getChildFragmentManager() : null;
        // Back pops the hosted fragment's child stack first; only when that stack is empty does
        // the activity handle it. When no hosted fragment is found, the press does nothing.
        if (innerManager != null && innerManager.getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else if (innerManager != null) {
            innerManager.popBackStack();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        // Each bit of the mask replaces the matching argument with null
        public static Intent createIntent(Companion companion, Context context, Float previousLogoPos,
                AuthResponse preCheckData, HashMap analyticsParams, HashMap deepLinkParameters, int mask) {
            // The value 1 is never tested, so context is always passed. For example, mask 6 (2|4)
            // nulls previousLogoPos and preCheckData and keeps both maps.
            return createIntent(context, (mask & 2) != 0 ? null : previousLogoPos,
                    (mask & 4) != 0 ? null : preCheckData, (mask & 8) != 0 ? null : analyticsParams,
                    (mask & 0x10) != 0 ? null : deepLinkParameters);
        }

        public static Intent createIntent(Context context, Float previousLogoPos, AuthResponse preCheckData,
                HashMap<String, String> analyticsParams, HashMap<String, Object> deepLinkParameters) {
            Intrinsics.checkNotNullParameter(context, "context");
            // onCreate reads EXTRA_ANALYTICS_PARAMS back from these extras to log the screenview.
            Intent intent = new Intent(context, LogoScreenActivity.class).putExtra("EXTRA_PREVIOUS_LOGO_Y_POS", (Serializable) previousLogoPos).putExtra("EXTRA_OAUTH2_PRECHECK_DATA", (Serializable) preCheckData).putExtra("EXTRA_ANALYTICS_PARAMS", (Serializable) analyticsParams).putExtra("DEEP_LINK_PARAMETERS", (Serializable) deepLinkParameters);
            Intrinsics.checkNotNullExpressionValue(intent, "getIdentificationIntent(…TERS, deepLinkParameters)");
            return intent;
        }

        public static void animateLogo(Float previousLogoYPos, ViewGroup logoHolder, ViewGroup content,
                ImageView image, ViewGroup footer, View navBar) {
            Intrinsics.checkNotNullParameter(logoHolder, "logoHolder");
            Intrinsics.checkNotNullParameter(content, "content");
            ImageView logo = (ImageView) logoHolder.findViewById(R.id.logo);
            ImageView logoLight = (ImageView) logoHolder.findViewById(R.id.logo_light);
            // When previousLogoYPos is -1, no animation runs and the logo view is hidden.
            if (!Intrinsics.areEqual(previousLogoYPos, -1.0f)) {
                // The work waits for a global layout so that logoHolder.getY() returns the
                // laid-out position; the listener removes itself first so it runs only once.
                logoHolder.getViewTreeObserver()
                        .addOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) new ViewTreeObserver.OnGlobalLayoutListener() {
                    private View extraView;

                    {
                        // This field is always null here, so the null filter below drops it.
                        extraView = (View) null;
                    }

                    @Override
                    public final void onGlobalLayout() {
                        logoHolder.getViewTreeObserver()
                                .removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) this);
                        Number startPos = previousLogoYPos;
                        float startY = startPos != null ? startPos.floatValue() : 0.0F;
                        float currentY = logoHolder.getY();
                        ViewGroup holder = logoHolder;
                        Number newPos = previousLogoYPos;
                        // setY puts the holder back at the previous position at once, before any
                        // animator starts. Example: previous 400 and laid out at 250 give
                        // translationY from 150 to 0, moving the logo from y 400 to 250.
                        holder.setY(newPos != null ? newPos.floatValue() : 0.0F);
                        // Content and the light logo start transparent so they stay hidden until
                        // their fades begin.
                        content.setAlpha(0.0F);
                        ImageView lightLogo = logoLight;
                        if (lightLogo != null) {
                            lightLogo.setAlpha(0.0F);
                        }
                        AbstractCollection<Animator> animators = new ArrayList<>();
                        animators.add(ObjectAnimator.ofFloat(logoHolder, "translationY", new float[]{startY - currentY, 0.0F}));
                        // The logo-to-light cross-fade runs only when the holder contains a
                        // logo_light view.
                        if (logoLight != null) {
                            animators.add(ObjectAnimator.ofFloat(logo, "alpha", new float[]{1.0F, 0.0F}));
                            animators.add(ObjectAnimator.ofFloat(logoLight, "alpha", new float[]{0.0F, 1.0F}));
                        }
                        View[] views = {(View) image, (View) footer, extraView};
                        Intrinsics.checkNotNullParameter(views, "elements");
                        Intrinsics.checkNotNullParameter(views, "$this$filterNotNull");
                        // Image and footer, when non-null, are made transparent and then fade in
                        // with the logo group.
                        for (View element : (List<View>) ArraysKt.filterNotNullTo(views, (Collection) new ArrayList())) {
                            element.setAlpha(0.0F);
                            animators.add(ObjectAnimator.ofFloat(element, "alpha", new float[]{0.0F, 1.0F}));
                        }
                        AnimatorSet firstSet = new AnimatorSet();
                        firstSet.playTogether((Collection) animators);
                        // Both groups play together: the logo group waits 150 ms and the content
                        // fade waits 300 ms, so content appears after the logo starts moving.
                        firstSet.setStartDelay(150L);
                        ObjectAnimator secondAnim = ObjectAnimator.ofFloat(content, "alpha", new float[]{0.0F, 1.0F});
                        Intrinsics.checkNotNullExpressionValue(secondAnim, "secondAnim");
                        secondAnim.setStartDelay(300L);
                        AnimatorSet fullSet = new AnimatorSet();
                        fullSet.playTogether((Animator) firstSet, (Animator) secondAnim);
                        fullSet.start();
                    }
                });
                return;
            }
            // Only this branch hides the logo; the animated branch leaves it visible and fades it
            // to 0 only when logo_light exists.
            Intrinsics.checkNotNullExpressionValue(logo, "logo");
            logo.setVisibility(View.GONE);
        }
    }
}
