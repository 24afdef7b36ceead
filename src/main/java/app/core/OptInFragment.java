/*
 * Shows an opt-in screen whose title, media, texts, optional legal link, optional checkbox and two
 * buttons all come from the fragment's argument Bundle. Each argument is read through a Kotlin
 * Lazy on first access and then cached, so the arguments must be set before any value is used.
 * createView fills the layout, picking one media source and wiring the listeners. onResume then
 * starts a Lottie animation once, after a delay. OptInArgs builds a Bundle with these keys, and
 * the click handlers read the legal URL and button intents back from the same arguments.
 */
package app.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.e_i.bad.views.common.BADTextView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.text.StringsKt;

public class OptInFragment extends DetailBaseFragment {
  public static final OptInArgs ARGS = new OptInArgs();
  
  /**
   * Each delegate below reads one argument key on first use and keeps that value, so later changes
   * to the arguments are not seen.
   */
  private final Lazy title$delegate;
  
  private final Lazy animRes$delegate;
  
  private final Lazy imageRes$delegate;
  
  private final Lazy image$delegate;
  
  private final Lazy subtitle$delegate;
  
  private final Lazy legalTerms$delegate;
  
  private final Lazy checkbox$delegate;
  
  private final Lazy footer$delegate;
  
  private final Lazy button1Text$delegate;
  
  private final Lazy button2Text$delegate;
  
  private final Lazy contrastTheme$delegate;
  
  /**
   * Assigned only in the animation branch of createView; while it is null, AnimationStarter does
   * nothing.
   */
  private AutoPlayLottieView animationView;
  
  /**
   * Set before scheduling, so a resume that comes before the delay ends does not schedule a second
   * start.
   */
  private boolean animationStarted;
  
  public OptInFragment() {
    // With no Bundle, string delegates give null, resource ids give 0 and the theme flag gives
    // false; getInt also returns 0 for an absent key, so 0 means no resource.
    this.title$delegate = LazyKt.lazy(new Function0<String>() {
          @Nullable
          public final String invoke() {
            Bundle bundle = OptInFragment.this.getArguments();
            return (bundle != null) ? bundle.getString("extra_title") : null;
          }
        });
    this.animRes$delegate = LazyKt.lazy(new Function0<Integer>() {
          public final Integer invoke() {
            Bundle bundle = OptInFragment.this.getArguments();
            return (bundle != null) ? bundle.getInt("extra_anim") : 0;
          }
        });
    this.imageRes$delegate = LazyKt.lazy(new Function0<Integer>() {
          public final Integer invoke() {
            Bundle bundle = OptInFragment.this.getArguments();
            return (bundle != null) ? bundle.getInt("extra_image_res") : 0;
          }
        });
    // Base64.decode throws on malformed input, while decodeByteArray returns null for bytes that
    // are not an image, which createView treats as having no image.
    this.image$delegate = LazyKt.lazy(new Function0<Bitmap>() {
          @Nullable
          public final Bitmap invoke() {
            String image;
            Bundle bundle = OptInFragment.this.getArguments();
            if (bundle != null && (image = bundle.getString("extra_image")) != null) {
              byte[] bytes = Base64.decode(image, Base64.DEFAULT);
              return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } 
            return null;
          }
        });
    this.subtitle$delegate = LazyKt.lazy(new Function0<String>() {
          @Nullable
          public final String invoke() {
            Bundle bundle = OptInFragment.this.getArguments();
            return (bundle != null) ? bundle.getString("extra_subtitle") : null;
          }
        });
    this.legalTerms$delegate = LazyKt.lazy(new Function0<String>() {
          @Nullable
          public final String invoke() {
            Bundle bundle = OptInFragment.this.getArguments();
            return (bundle != null) ? bundle.getString("extra_legal_terms") : null;
          }
        });
    this.checkbox$delegate = LazyKt.lazy(new Function0<String>() {
          @Nullable
          public final String invoke() {
            Bundle bundle = OptInFragment.this.getArguments();
            return (bundle != null) ? bundle.getString("extra_checkbox") : null;
          }
        });
    this.footer$delegate = LazyKt.lazy(new Function0<String>() {
          @Nullable
          public final String invoke() {
            Bundle bundle = OptInFragment.this.getArguments();
            return (bundle != null) ? bundle.getString("extra_footer") : null;
          }
        });
    this.button1Text$delegate = LazyKt.lazy(new Function0<String>() {
          @Nullable
          public final String invoke() {
            Bundle arguments = OptInFragment.this.getArguments();
            return (arguments != null) ? arguments.getString("extra_button1_text") : null;
          }
        });
    this.button2Text$delegate = LazyKt.lazy(new Function0<String>() {
          @Nullable
          public final String invoke() {
            Bundle arguments = OptInFragment.this.getArguments();
            return (arguments != null) ? arguments.getString("extra_button2_text") : null;
          }
        });
    this.contrastTheme$delegate = LazyKt.lazy(new Function0<Boolean>() {
          public final Boolean invoke() {
            Bundle bundle = OptInFragment.this.getArguments();
            return (bundle != null) ? bundle.getBoolean("extra_contrast_theme") : false;
          }
        });
  }
  
  /**
   * Gives subclasses the same cached title that createView shows.
   */
  protected final String getTitle() {
    return (String)this.title$delegate.getValue();
  }
  
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // The theme is applied to the activity before super.onCreate so views inflated afterwards use
    // it; with no activity attached it is left as is.
    FragmentActivity activity = getActivity();
    if (activity != null) {
      int themeResId = ((Boolean)this.contrastTheme$delegate.getValue()).booleanValue() ? 2131886685 : 2131886687;
      activity.setTheme(themeResId);
    } 
    super.onCreate(savedInstanceState);
  }
  
  @Override
  public final int getLayoutResId() {
    return com.creatis_prod.bad.R.layout.re_fragment_optin_layout;
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // Runs AnimationStarter after 200 ms; the later arguments are passed as shown to
    // runDelayedWithDefaults.
    if (!this.animationStarted) {
      this.animationStarted = true;
      MainThread.runDelayedWithDefaults((Function0)new AnimationStarter(), 200L, null, true, 4);
    } 
  }
  
  @Override
  @NotNull
  public View createView(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The base class inflates getLayoutResId; the views are then looked up by id and cast to the
    // types this method uses.
    View view = super.createView(inflater, container, savedInstanceState);
    AutoPlayLottieView animationAV = (AutoPlayLottieView)view.findViewById(androidx.media.R.id.icon);
    BADTextView titleTV = (BADTextView)view.findViewById(androidx.media.R.id.title);
    BADTextView subtitleTV = (BADTextView)view.findViewById(com.creatis_prod.bad.R.id.description);
    BADTextView legalTV = (BADTextView)view.findViewById(com.creatis_prod.bad.R.id.terms_url);
    CompoundButton legalCB = (CompoundButton)view.findViewById(androidx.appcompat.R.id.checkbox);
    BADTextView footerTV = (BADTextView)view.findViewById(com.creatis_prod.bad.R.id.footer);
    Button validateButton = (Button)view.findViewById(com.creatis_prod.bad.R.id.validate);
    Button cancelButton = (Button)view.findViewById(com.creatis_prod.bad.R.id.cancel);
    // Media priority is drawable resource, then decoded bitmap, then Lottie animation, else the
    // view is hidden; for example, imageRes 0 with a valid image string shows the bitmap even when
    // animRes is set.
    if (((Number)this.imageRes$delegate.getValue()).intValue() != 0) {
      animationAV.setImageResource(((Number)this.imageRes$delegate.getValue()).intValue());
      // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the drawable keeps its own size.
      animationAV.getLayoutParams().width = -2;
      animationAV.getLayoutParams().height = -2;
    } else if ((Bitmap)this.image$delegate.getValue() != null) {
      animationAV.setImageBitmap((Bitmap)this.image$delegate.getValue());
    } else if (((Number)this.animRes$delegate.getValue()).intValue() != 0) {
      animationAV.setAnimation(((Number)this.animRes$delegate.getValue()).intValue());
      // Only this branch stores the view, so AnimationStarter plays animations and never static
      // images.
      this.animationView = animationAV;
    } else {
      ((View)animationAV).setVisibility(View.GONE);
    } 
    ViewExtensions.setTextAndVisibility((TextView)titleTV, (CharSequence)getTitle());
    ViewExtensions.setTextAndVisibility((TextView)subtitleTV, (CharSequence)(String)this.subtitle$delegate.getValue());
    ViewExtensions.setTextAndVisibility((TextView)footerTV, (CharSequence)(String)this.footer$delegate.getValue());
    String legalTermsUrl = (String)this.legalTerms$delegate.getValue();
    // The legal link is styled and shown only when a URL is given; a click reads the URL again
    // from the arguments rather than from the cached delegate.
    if (legalTermsUrl != null) {
      FragmentNavigator.applyLinkStyle((TextView)legalTV);
      ((View)legalTV).setVisibility(View.VISIBLE);
      legalTV.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
              OptInFragment.this.onLegalTermsClicked((View)legalTV, it);
            }
          });
    } 
    String checkBoxText = (String)this.checkbox$delegate.getValue();
    // With checkbox text, ValidateToggleListener ties the validate button's enabled state to the
    // checked state.
    if (checkBoxText != null) {
      String it = checkBoxText;
      ViewExtensions.setTextAndVisibility((TextView)legalCB, (CharSequence)it);
      legalCB.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)new ValidateToggleListener(validateButton));
    } 
    ViewExtensions.setTextAndVisibility((TextView)validateButton, (CharSequence)(String)this.button1Text$delegate.getValue());
    // Validate starts disabled whenever the checkbox view is visible at this point, so the user
    // has to check it first; with a hidden checkbox it starts enabled.
    boolean validateEnabled = !(((View)legalCB).getVisibility() == View.VISIBLE);
    validateButton.setEnabled(validateEnabled);
    CharSequence button1Label = (String)this.button1Text$delegate.getValue();
    // A null or blank label, such as "  ", leaves the button without a click listener.
    boolean button1Blank = (button1Label == null || StringsKt.isBlank(button1Label));
    if (!button1Blank)
      validateButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
              OptInFragment.this.openButton1Intent();
            }
          }); 
    ViewExtensions.setTextAndVisibility((TextView)cancelButton, (CharSequence)(String)this.button2Text$delegate.getValue());
    CharSequence text = (String)this.button2Text$delegate.getValue();
    boolean button2Blank = (text == null || StringsKt.isBlank(text));
    if (!button2Blank)
      cancelButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
              OptInFragment.this.openButton2Intent();
            }
          }); 
    return view;
  }
  
  /**
   * Returns without action when there are no arguments or URL, or when the fragment is detached;
   * otherwise it hands the URL to DownloadLauncher.
   */
  private final void onLegalTermsClicked(View view, View it) {
    Bundle arguments = getArguments();
    if (arguments != null) {
      String url = arguments.getString("extra_legal_terms");
      if (url != null) {
        if (getActivity() == null)
          return; 
        DownloadLauncher.Companion.launchDownload(this, url);
      } 
    } 
  }
  
  public void openButton1Intent() {
    Bundle arguments = getArguments();
    // Missing arguments or a missing key leave the intent null, so nothing is started.
    Intent intent = null, it = (arguments != null) ? (Intent)arguments.getParcelable("extra_button1_intent") : null;
    if (it instanceof Intent) {
      intent = it;
    } else {
      intent = null;
    } 
    if (intent != null) {
      startActivity(intent);
    } 
  }
  
  /**
   * Mirrors openButton1Intent, using the second button's intent key.
   */
  public void openButton2Intent() {
    Bundle arguments = getArguments();
    Intent intent = null, it = (arguments != null) ? (Intent)arguments.getParcelable("extra_button2_intent") : null;
    if (it instanceof Intent) {
      intent = it;
    } else {
      intent = null;
    } 
    if (intent != null) {
      startActivity(intent);
    } 
  }
  
  public static final class OptInArgs {
    private OptInArgs() {}
    
    /**
     * Builds the fragment arguments; each bit set in {@code defaultsMask} replaces the matching
     * argument (in parameter order) with its default. The contrast theme flag is not passed on.
     */
    @NotNull
    public static Bundle create(@Nullable String title, @Nullable String subtitle, @Nullable String footer, @Nullable String button1Text, @Nullable String button2Text, int animResId, int imageResId, @Nullable String image, boolean contrastTheme, int defaultsMask) {
      // Example: defaultsMask 0x21 sets bits 0x1 and 0x20, so the title becomes null and animResId
      // becomes 0. Legal terms and checkbox are always null here, so a fragment built this way
      // wires neither the legal link nor the checkbox listener.
      return OptInArgs.buildBundle((defaultsMask & 0x1) != 0 ? null : title,
          (defaultsMask & 0x2) != 0 ? null : subtitle,
          (defaultsMask & 0x4) != 0 ? null : footer,
          (defaultsMask & 0x8) != 0 ? null : button1Text,
          (defaultsMask & 0x10) != 0 ? null : button2Text,
          (defaultsMask & 0x20) != 0 ? 0 : animResId,
          (defaultsMask & 0x40) != 0 ? 0 : imageResId,
          (defaultsMask & 0x80) != 0 ? null : image,
          null, null, false);
    }
    
    /**
     * Null strings are stored as null values, which getString reads back like an absent key; both
     * ids are always stored, so 0 reads back as no resource.
     */
    private static final Bundle buildBundle(String title, String subtitle, String footer, String button1, String button2, int animResId, int imageResId, String image, String legalTerms, String checkbox, boolean contrastTheme) {
      Bundle bundle = new Bundle();
      bundle.putString("extra_title", title);
      bundle.putString("extra_subtitle", subtitle);
      bundle.putString("extra_legal_terms", legalTerms);
      bundle.putString("extra_checkbox", checkbox);
      bundle.putString("extra_footer", footer);
      bundle.putString("extra_button1_text", button1);
      bundle.putString("extra_button2_text", button2);
      Integer resId = Integer.valueOf(animResId);
      if (resId != null)
        bundle.putInt("extra_anim", ((Number)resId).intValue()); 
      resId = Integer.valueOf(imageResId);
      if (resId != null)
        bundle.putInt("extra_image_res", ((Number)resId).intValue()); 
      bundle.putString("extra_image", image);
      bundle.putBoolean("extra_contrast_theme", contrastTheme);
      return bundle;
    }
  }
  
  /**
   * Called by the delayed callback from onResume; returns Unit so it can serve as a Kotlin
   * Function0.
   */
  final class AnimationStarter implements Function0<Unit> {
    @Override
    public Unit invoke() {
      startAnimation();
      return Unit.INSTANCE;
    }
    
    public final void startAnimation() {
      AutoPlayLottieView animation = OptInFragment.this.animationView;
      if (animation != null)
        if (animation.isShown()) {
          animation.playAnimation();
        } else {
          animation.playAnimation();
        }  
    }
  }
}
