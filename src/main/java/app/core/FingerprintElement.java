/*
 * Fingerprint prompt cell that works in login or registration mode, chosen once by isLogin, which
 * picks the layout and how the image and subtitle behave. createView looks up the views and
 * applies the constructor texts. applyState then redraws texts, colors and image, and onResult
 * shows an error. The success sequence chains resetFingerprintAnimation, a zero-length scale
 * animator, ShowContentListener, a 50 ms delay, fadeInContent, a 600 ms fade, and finally
 * FadeInListener, which announces the texts. View fields stay null until createView and every
 * access checks them, so calls made before then change no views.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.creatis_prod.bad.R;
import com.e_i.bad.views.common.BADTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Also a ResultCallback: onResult receives the error text to display.
 */
public final class FingerprintElement extends Cell implements ResultCallback {
    /**
     * The four constructor values are read only in createView, so recreating the view restores
     * them even after applyState has shown other texts.
     */
    private final String titleText;

    private final String subtitleText;

    private final String buttonText;
    public final boolean isLogin;
    private final boolean enabled4;

    /**
     * These public view references are filled by createView and read by the static animation
     * helpers and the listeners.
     */
    public BADTextView titleView;

    public BADTextView subtitleView;

    public Button actionButton;

    public LottieAnimationView fingerprintImage;

    /**
     * Package-visible for FadeInListener, which re-lays it out after the fade.
     */
    ViewGroup root;

    // Bits of "defaults" select which arguments fall back to their default value.
    public FingerprintElement(String titleText, String subtitleText, boolean isLogin, boolean enabled, int defaults) {
        // Example: defaults 3 makes both texts null, and 0x10 forces enabled to true. Bits 4 and 8
        // have no effect, and the button text is always null here.
        this((defaults & 1) != 0 ? null : titleText, (defaults & 2) != 0 ? null : subtitleText, null, isLogin,
                (defaults & 0x10) != 0 ? true : enabled);
    }

    // Registration element: no button text, enabled.
    public FingerprintElement(String titleText, String subtitleText) {
        this(titleText, subtitleText, null, false, true);
    }

    /**
     * The registration layout is used whenever isLogin is false, whatever the other flags.
     */
    public FingerprintElement(String titleText, String subtitleText, String buttonText, boolean isLogin, boolean enabled) {

        super(isLogin ? R.layout.re_element_login_fingerprint : R.layout.re_element_register_fingerprint);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.buttonText = buttonText;
        this.isLogin = isLogin;
        this.enabled4 = enabled;
    }

    public static final void announceTextOf(FingerprintElement fragment) {
        fragment.announceText();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {

        View view = super.createView(inflater, parent);
        root = view.findViewById(R.id.root);
        fingerprintImage = view.findViewById(R.id.fingerprint_image);
        titleView = view.findViewById(androidx.media.R.id.title);
        subtitleView = view.findViewById(R.id.subtitle);
        actionButton = view.findViewById(R.id.lisa_button);
        // The initial state is never an error. In login mode this call also sets the image's
        // content description, which the delayed announcement below reads.
        applyState(titleText, subtitleText, buttonText, false, enabled4);
        if(isLogin){
            final FingerprintElement fragment = this;
            // The no-argument Handler posts to the creating thread's looper. After 1.5 s the
            // image's description is announced; nothing is said if the image or its description is
            // missing.
            new Handler().postDelayed((Runnable) (new Runnable() {

                @Override
                public final void run() {
                    View imageView = fragment.fingerprintImage;
                    if (imageView != null) {
                        CharSequence contentDescription = imageView.getContentDescription();
                        if (contentDescription != null) {
                            AccessibilityAnnouncer.INSTANCE.announce(contentDescription);
                        }
                    }
                }
            }), 1500L);
        }

        return view;
    }

    // Bits of "defaults" select which arguments fall back to their default value.
    // New texts without button text, enabled.
    public void applyState(String title, String subtitle, boolean error) {
        applyState(title, subtitle, null, error, true);
    }

    /**
     * Static form of the bit-flag pattern: bit 1 nulls the title, bit 2 nulls the subtitle, and
     * bit 16 forces enabled. Other bits are ignored, and the button text is always null. onResult
     * passes 20, which is 16 plus 4, so only enabled changes: it becomes true.
     */
    public static void applyState(FingerprintElement fragment, String title, String subtitle, boolean error, boolean enabled, int defaults) {
        if ((defaults & 1) != 0) {
            title = (String)null;
        }

        if ((defaults & 2) != 0) {
            subtitle = (String)null;
        }

        if ((defaults & 16) != 0) {
            enabled = true;
        }

        fragment.applyState(title, subtitle, (String)null, error, enabled);
    }

    public void applyState(String title, String subtitle, String buttonText, boolean error,boolean enabled) {
        View imageView ;
        BADTextView textView = titleView;
        if (textView != null) {
            // The title color returns to the view's default unless error is set, so an earlier
            // error tint is cleared by the next non-error call.
            ViewExtensions.setTextAndVisibility((TextView)textView, title);
            if (error) {
                textView.setTextColor(ContextCompat.getColorStateList(textView.getContext(), R.color.re_dark_pink));
            } else {
                textView.setTextColor(textView.getDefaultTextColor());
            }
        }

        textView = subtitleView;
        if (textView != null) {
            ViewExtensions.setTextAndVisibility((TextView)textView, subtitle);
        }

        textView = subtitleView;
        if (textView != null) {
            Object visibleSubtitle;
            // The subtitle is passed to FragmentNavigator.showView only in login mode and only
            // when it now has text; registration never calls it.
            if (isLogin) {
                visibleSubtitle = textView.getText().length() > 0 ? (Object)textView : null;
            } else {
                visibleSubtitle = null;
            }

            if ((View)visibleSubtitle != null) {
                textView = (BADTextView)visibleSubtitle;
                FragmentNavigator.showView((TextView)textView);
            }
        }

        Button button = actionButton;
        if (button != null) {
            TextView buttonView = (TextView)button;
            ViewExtensions.setTextAndVisibility(buttonView, buttonText);
        }


        // Three image states: login enabled plays the authentication animation once, login
        // disabled shows a static disabled icon, and registration shows the register icon whatever
        // enabled is.
        if (this.isLogin && enabled) {
            LottieAnimationView animationView = this.fingerprintImage;
            if (animationView != null) {
                animationView.setAnimation(R.raw.re_lt_fingerprint_authentication_44);
            }

            if (animationView != null) {
                animationView.setRepeatCount(0);
            }

            if (animationView != null) {
                // Play now if shown, otherwise remember to play once the view is shown.
                if (animationView.isShown()) {
                    animationView.playAnimation();
                } else {
                    animationView.playAnimation();
                }
            }

        }else if(this.isLogin && !enabled){
            ImageView img = fingerprintImage;
            if (img != null) {
                img.setImageResource(R.drawable.re_ic_fingerprint_disabled);
            }
        }else {
            ImageView img = fingerprintImage;
            if (img != null) {
                img.setImageResource(R.drawable.re_ic_fingerprint_register);
            }
        }


        // The content description is set only in login mode; the registration image keeps the one
        // from its layout.
        if ( isLogin) {
            imageView = fingerprintImage;
            if (imageView != null) {
                int res;
                if (enabled) {
                    res = R.string.re_fingerprint_enabled;
                } else {
                    res = R.string.re_fingerprint_disabled;
                }
                String description = App.instance.getString(res);
                imageView.setContentDescription(description);
            }
        }

    }

    @Override
    public final void onResult(String error) {
        TextView textView = subtitleView;
        // The current subtitle is read back as a String so it passes through the redraw unchanged.
        String subtitle = null;
        if (textView != null) {
            CharSequence text = textView.getText();
            if (text != null) {
                subtitle = text.toString();
            }
        }

        // Shows the error as the title in error color, passes null button text and keeps the
        // subtitle. Bit 16 in 20 overrides the false, so in login mode the authentication
        // animation replays and the description says enabled.
        applyState(this, error, subtitle, true,false, 20);
        // The error string is announced as it is, separately from the subtitle.
        AccessibilityAnnouncer.INSTANCE.announce(error);
    }

    public final void announceText() {
        AccessibilityAnnouncer announcer = AccessibilityAnnouncer.INSTANCE;
        StringBuilder builder = new StringBuilder();
        TextView textView = titleView;
        // String concatenation turns a missing title view or null text into the word "null"; the
        // subtitle is appended the same way.
        CharSequence firstLine = ((textView != null ? textView.getText() : null) + "\n");
        textView = subtitleView;
        announcer.announce(builder.append(firstLine).append((Object)(textView != null ? textView.getText() : null)).toString());
    }

    /**
     * Success display: makes the image visible and fully opaque and plays its current animation,
     * which resetFingerprintAnimation set when reached through that chain. It then swaps in the
     * success title and subtitle.
     */
    public static final void fadeInContent(FingerprintElement fragment) {
        LottieAnimationView animationView = fragment.fingerprintImage;
        if (animationView != null) {
            animationView.setVisibility(View.VISIBLE);
            animationView.setAlpha(1.0F);
            animationView.setRepeatCount(0);
            if (animationView.isShown()) {
                animationView.playAnimation();
            } else {
                animationView.playAnimation();
            }
        }

        BADTextView title = fragment.titleView;
        if (title != null) {
            title.setVisibility(View.VISIBLE);
            // Clears any error tint left by onResult.
            title.setTextColor(title.getDefaultTextColor());
            String text = App.instance.getString(R.string.re_fingerprint_ok_);
            title.setText(text);
        }

        TextView subtitle = fragment.subtitleView;
        if (subtitle != null) {
            subtitle.setVisibility(View.VISIBLE);
            String text = App.instance.getString(R.string.subtitle_fingerprint_ok);
            subtitle.setText(text);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        BADTextView[] views = {fragment.titleView, fragment.subtitleView};
        List list = Arrays.asList(views);
        Iterable iterable = (Iterable) list;
        // Arrays.asList returns a Collection, so the capacity is always 2.
        int size = iterable instanceof Collection ? ((Collection) iterable).size() : 10;
        Collection<Animator> animators = (Collection) new ArrayList<>(size);
        for (BADTextView view : (Iterable<BADTextView>) iterable) {
            // Both text views start at alpha 0 when the set starts, so the new texts fade in
            // rather than appear at once.
            animators.add(ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F}));
        }

        animatorSet.playTogether((Collection) (List) animators);
        animatorSet.setDuration(600L);
        animatorSet.start();
        animatorSet.addListener((Animator.AnimatorListener) (new FadeInListener(fragment)));
    }

    /**
     * First step of the success sequence: hides the image with GONE, loads the failed animation,
     * then runs an animator whose end triggers ShowContentListener.
     */
    public static final void resetFingerprintAnimation(FingerprintElement fragment) {
        LottieAnimationView animationView = fragment.fingerprintImage;
        if (animationView != null) {
            animationView.setVisibility(View.GONE);
        }

        animationView = fragment.fingerprintImage;
        if (animationView != null) {
            animationView.setAnimation(R.raw.re_lt_fingerprint_failed_10);
        }

        // Targets the image's "scale" property with 1.25. Zero duration makes the animator end on
        // its first frame, so its end, not the scaling, drives the next step.
        ObjectAnimator resetScale = ObjectAnimator.ofFloat(fragment.fingerprintImage, "scale", new float[]{1.25F});
        resetScale.setDuration(0L);
        resetScale.addListener((Animator.AnimatorListener) (new ShowContentListener(fragment)));
        resetScale.start();

    }
}
