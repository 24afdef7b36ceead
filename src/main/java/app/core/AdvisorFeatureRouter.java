/*
 * Routes advisor features. Each override handles a few enum values itself and passes every other
 * value, or a null result, to NativeFeatureLauncher's implementation, so the base class stays the
 * fallback for anything this router does not recognize.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableMap;

public final class AdvisorFeatureRouter
  extends NativeFeatureLauncher
{
  @Override
  public final Class<?> getFeatureClass(CardScreen nativeFeatureClass)
  {
    Intrinsics.checkParameterIsNotNull(nativeFeatureClass, "nativeFeatureClass");
    Class<?> featureClass;
    // ADVISOR_CARD_FRAGMENT maps to AdvisorCardFragment and ADVISOR_ACTIVITY maps to AdvisorTab; a
    // null argument has already thrown above.
    switch (nativeFeatureClass)
    {
    case ADVISOR_CARD_FRAGMENT:
      featureClass = AdvisorCardFragment.class;
      break;
    case ADVISOR_ACTIVITY:
      featureClass = AdvisorTab.class;
      break;
    default:
      featureClass = null;
      break;
    }
    // Features not handled here are resolved by the base launcher
    if (featureClass == null) {
      return super.getFeatureClass(nativeFeatureClass);
    }
    return featureClass;
  }
  
  @Override
  public final Intent buildErrorIntent(DeepLinkDestination destination, Bundle bundle)
  {
    Intent intent;
    // A null destination skips the switch, since switching on a null enum would throw, and falls
    // through to the base class.
    if (destination != null) {
      switch (destination)
      {
      case BANK_TELLER:
        // Only BANK_TELLER gets its own intent here, and the bundle is not attached to it.
        intent = new Intent(FragmentNavigator.getRegistryEntry(), AdvisorTab.class);
        break;
      default:
        intent = null;
        break;
      }
    } else {
      intent = null;
    }
    if (intent == null) {
      return super.buildErrorIntent(destination, bundle);
    }
    return intent;
  }
  
  @Override
  public final Observable<? extends BaseResult> observeFeature(NotificationKey nativeFeatureObservable, Bundle bundle)
  {
    Intrinsics.checkParameterIsNotNull(nativeFeatureObservable, "nativeFeatureObservable");
    Observable stream;
    switch (nativeFeatureObservable)
    {
    case ADVISOR_PHONE_NUMBER:
      {
        // The advisor info stream is mapped through PhoneNumberMapper, so subscribers receive the
        // mapper's output for each emitted item instead of the raw advisor info.
        Observable source = SupportStreams.advisorInfoStream(new SupportStreams()).getObservable();
        Function mapper = (Function)PhoneNumberMapper.INSTANCE;
        if (mapper == null) {
          throw new NullPointerException("mapper is null");
        }
        ObservableMap mapped = new ObservableMap<>(source, mapper);
        Intrinsics.checkExpressionValueIsNotNull(mapped, "advisorInfo().getSyncedO\u2026t\n            }\n        }");
        stream = mapped;
        break;
      }
    default:
      stream = super.observeFeature(nativeFeatureObservable, bundle);
      break;
    }
    return stream;
  }
}
