/*
 * Turns credit feature requests into data streams, screen classes, list rows and fallback intents,
 * handling only the credit cases and passing every other case to the NativeFeatureLauncher parent.
 * observeFeature reads an optional account and web id from the arguments and builds a stream from
 * AccountStreamService or GecAccountStreams. Several of those streams are wrapped with an EntityId
 * cache key before being returned. processFeature with CLEAN_CACHE removes the SEP cache entry and
 * empties the GecAccountStreams LRU cache. buildErrorIntent reads extras from the error bundle and
 * builds an Intent using the context returned by FragmentNavigator.getRegistryEntry().
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.Serializable;
import app.core.GecAccountStreams.Companion.ErrorLogger;
import app.core.GecAccountStreams.Companion.GecMcrfMerger;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class CreditNativeFeatureHandler extends NativeFeatureLauncher {
    @Override
    public final Observable<? extends BaseResult> observeFeature(NotificationKey nativeFeatureObservable, Bundle args) {
        Intrinsics.checkNotNullParameter(nativeFeatureObservable, "nativeFeatureObservable");
        Observable obs = null;
        // Each extra is kept only when it has the expected type, so a missing bundle, a missing
        // key or a wrong type all yield null rather than a cast failure.
        Serializable serializable = args != null ? args.getSerializable("ACCOUNT_EXTRA") : null;
        FundingAccount account = serializable instanceof FundingAccount ? (FundingAccount) serializable : null;
        Serializable serializable2 = args != null ? args.getSerializable("WEBID_EXTRA") : null;
        String webId = serializable2 instanceof String ? (String) serializable2 : null;
        switch (nativeFeatureObservable) {
            case CREDIT_SEP:
                obs = new AccountStreamService().getSepStream();
                break;
            case CREDIT_WIDGET_ENTRIES:
                GecAccountStreams gecAccountStreams = new GecAccountStreams();
                // ZeroingStreamsMapper maps every all-accounts emission to an inner stream. With
                // Integer.MAX_VALUE as the concurrency limit all inner streams run at once, and
                // because errors are not delayed the first inner error ends the combined stream.
                Observable zeroingStream = gecAccountStreams.allAccountsStream().flatMap(
                        (Function) new GecAccountStreams.ZeroingStreamsMapper(gecAccountStreams),
                        false,
                        Integer.MAX_VALUE,
                        Observable.bufferSize());
                EntityId entityId = new EntityId("ALL_ACCOUNTS_WITH_SEP_AND_ZEROING_CACHE_ID");
                Intrinsics.checkNotNullExpressionValue(zeroingStream, "zeroingObservable");
                // Wrapped in an EntryObservable under a fixed id, unlike CREDIT_ACCOUNT below
                // whose id changes with the web id.
                obs = new EntryObservable(entityId, zeroingStream, false, 4).getObservable();
                break;
            case CREDIT_CHARACTERISTICS:
                // Without an account extra obs stays null and the parent handles the key;
                // CREDIT_OPERATIONS below follows the same rule.
                if (account != null) {
                    new AccountStreamService();
                    obs = AccountStreamService.getCharacteristicAccounts(account);
                }
                break;
            case CREDIT_OPERATIONS:
                if (account != null) {
                    new AccountStreamService();
                    obs = AccountStreamService.getAccountHistory(account);
                }
                break;
            case CREDIT_VALIDITY:
                GecAccountStreams gecAccountStreams2 = new GecAccountStreams();
                Observable firstSuccessStream = Observable.just(new ReactiveStreamSuccess(null, null));
                Intrinsics.checkNotNullExpressionValue(firstSuccessStream, "Observable.just(ReactiveStreamSuccess(null))");
                Observable secondSuccessStream = Observable.just(new ReactiveStreamSuccess(null, null));
                Intrinsics.checkNotNullExpressionValue(secondSuccessStream, "Observable.just(ReactiveStreamSuccess(null))");
                EntityId entityId2 = new EntityId("VERIFY_ACCOUNTS_CACHE_ID");
                // Both sources are single-item streams, so combineLatest emits exactly one merged
                // item. The second success arrives after the first has emitted, GecMcrfMerger
                // combines them, and ErrorLogger sees that item through doOnNext before the
                // subscriber does.
                Observable doOnEach = Observable.combineLatest(
                        (ObservableSource) firstSuccessStream, 
                        (ObservableSource) secondSuccessStream, 
                        (BiFunction) GecMcrfMerger.INSTANCE)
                        .doOnNext((Consumer) ErrorLogger.INSTANCE);
                Intrinsics.checkNotNullExpressionValue(doOnEach, "Observable.combineLatest\u2026)\n            }\n        }");
                obs = new EntryObservable(entityId2, doOnEach, false, 4).getObservable();
                break;
            case CREDIT_ACCOUNT:
                if (webId != null) {
                    GecAccountStreams gecAccountStreams3 = new GecAccountStreams();
                    Intrinsics.checkNotNullParameter(webId, "webId");
                    // The cache id embeds the web id, so web id "42" gives "ACCOUNT_CACHE_ID 42"
                    // and each web id gets its own entry.
                    EntityId entityId3 = new EntityId("ACCOUNT_CACHE_ID " + webId);
                    Observable allAccountsStream2 = new GecAccountStreams().allAccountsStream();
                    // WebIdAccountFinder maps each all-accounts emission to an inner stream built
                    // with this web id. As in the widget case, inner streams are unbounded in
                    // number and errors are not delayed.
                    GecAccountStreams.WebIdAccountFinder webIdAccountFinder = new GecAccountStreams.WebIdAccountFinder(gecAccountStreams3, webId);
                    Function function = (Function) webIdAccountFinder;
                    Observable flatMap = allAccountsStream2.flatMap(
                            function, false, Integer.MAX_VALUE, Observable.bufferSize()
                    );
                    Intrinsics.checkNotNullExpressionValue(flatMap, "CreditRepository().accou\u2026)\n            }\n        }");
                    obs = new EntryObservable(entityId3, flatMap, false, 4).getObservable();
                    break;
                }
                break;
            case CREDIT_LATE_PAYMENT:
                AccountStreamService s = new AccountStreamService();
                // The late-payment status stream is returned as it is, with no cache id added
                // here.
                obs = s.getLatePaymentStatus();
                break;
            case CREDIT_LATE_PAYMENT_NOTIFICATION:
                AccountStreamService latePaymentEligibilityStream = new AccountStreamService();
                Observable<BaseResult> isLatePaymentStream2 = latePaymentEligibilityStream.getLatePaymentStatus();
                Observable notificationListStream = Observable.just(new ReactiveStreamSuccess(Boolean.TRUE, null));
                EntityId entityId4 = new EntityId("LATE_PAYMENT_NOTIFICATION_CACHE_ID");
                // The second source is a constant success holding TRUE. Once both sources have a
                // value, every status item is paired with that constant through
                // LatePaymentEligibilityCombiner, so the output emits once per status emission.
                Observable combineLatest = Observable.combineLatest(
                    (ObservableSource) isLatePaymentStream2, 
                    (ObservableSource) notificationListStream, 
                    (BiFunction) AccountStreamService.LatePaymentEligibilityCombiner.INSTANCE
                );
                Intrinsics.checkNotNullExpressionValue(combineLatest, "Observable.combineLatest\u2026     }\n                })");
                // Caching here goes through CacheUtils, using the service instance that produced
                // the status stream and a fixed id, instead of an EntryObservable.
                obs = CacheUtils.observeWithCache(latePaymentEligibilityStream, entityId4, combineLatest);
                break;
            case FOLLOW_UP_CREDIT_NOTIFICATION:
                GecAccountStreams gecAccountStreams4 = new GecAccountStreams();
                obs = GecAccountStreams.Companion.followUpCreditStream().getObservable();
                break;
        }
        // Reached with obs still null for unlisted keys and for the guarded cases above whose
        // extra was missing.
        if (obs == null) {
            obs = super.observeFeature(nativeFeatureObservable, args);
        }
        return obs;
    }

    @Override
    public final Class<?> getFeatureClass(CardScreen nativeFeatureClass) {
        Intrinsics.checkNotNullParameter(nativeFeatureClass, "nativeFeatureClass");
        Class<?> featureClass;
        // Only two screens map to credit classes; every other screen is resolved by the parent.
        switch (nativeFeatureClass) {
            case CREDIT_ACCOUNT:
                featureClass = LoanProduct.class;
                break;
            case CREDIT_WIDGET_ITEM_FRAGMENT:
                featureClass = ItemDetailFragment.class;
                break;
            default:
                featureClass = super.getFeatureClass(nativeFeatureClass);
                break;
        }
        return featureClass;
    }

    @Override
    public final void processFeature(AppEvent nativeFeatureProcess, Bundle bundle) {
        Intrinsics.checkNotNullParameter(nativeFeatureProcess, "nativeFeatureProcess");
        switch (nativeFeatureProcess) {
            // CLEAN_CACHE is consumed here and returns without calling the parent. Every other
            // event goes to the parent.
            case CLEAN_CACHE:
                AccountStreamService accountStreamService = new AccountStreamService();
                CacheUtils.removeCached(accountStreamService, new EntityId("SEP_CACHE_ID"));
                GecAccountStreams gecAccountStreams = new GecAccountStreams();
                // evictAll drops every entry in that LRU cache, not just a single account's.
                gecAccountStreams.getCache().getCache().lruCache.evictAll();
                return;
        }
        super.processFeature(nativeFeatureProcess, bundle);
    }

    @Override
    public final BindableItemView createListItem(app.core.CreditProductCardItem nativeFeatureListItem, Context context, Bundle bundle) {
        BindableItemView listItem;
        Intrinsics.checkNotNullParameter(nativeFeatureListItem, "nativeFeatureListItem");
        Intrinsics.checkNotNullParameter(context, "context");
        switch (nativeFeatureListItem) {
            case ELEMENT_CREDIT_PRODUCT_CARD_ITEM:
                // The flag defaults to true only when there is no bundle. Bundle.getBoolean
                // returns false for a missing key, so a bundle without SHOW_CREDIT_BUTTONS_EXTRA
                // passes false to CreditCardView.
                Boolean showButtonsArg = bundle != null ? Boolean.valueOf(bundle.getBoolean("SHOW_CREDIT_BUTTONS_EXTRA")) : null;
                boolean showCreditButtons = showButtonsArg != null ? showButtonsArg.booleanValue() : true;
                listItem = (BindableItemView) new CreditCardView(context, showCreditButtons);
                break;
            default:
                listItem = super.createListItem(nativeFeatureListItem, context, bundle);
                break;
        }
        return listItem;
    }

    @Override
    public final Intent buildErrorIntent(DeepLinkDestination nativeFeatureError, Bundle errorArgs) {
        Intent intent = null;
        // A null destination skips the switch and goes straight to the parent. Each case either
        // sets intent or leaves it null for the parent to build.
        if (nativeFeatureError != null) {
            switch (nativeFeatureError) {
                case FUNDING:
                    // FUNDING and LATE_PAYMENT read no extras; they only point an Intent at a
                    // fixed screen class using the registry context.
                    Context context = FragmentNavigator.getRegistryEntry();
                    intent = new Intent(context, EntryDescriptor.class);
                    break;
                case LATE_PAYMENT:
                    Context context2 = FragmentNavigator.getRegistryEntry();
                    intent = new Intent(context2, PaymentMenuEntry.class);
                    break;
                case TPE:
                    // TPE needs a SpidLink whose URL carries additionalInfos and an amount that
                    // Money can parse. If either is missing, the superclass builds the intent.
                    Serializable serializable2 = errorArgs != null ? errorArgs.getSerializable("SPID_LINK_EXTRA") : null;
                    if (!(serializable2 instanceof SpidLink)) {
                        serializable2 = null;
                    }
                    SpidLink spidLink = (SpidLink) serializable2;
                    String url = spidLink != null ? spidLink.getUrl() : null;
                    Uri uri = url != null ? Uri.parse(url) : null;
                    String additionalInfos = uri != null ? uri.getQueryParameter("additionalInfos") : null;
                    if (additionalInfos != null) {
                        String amountString = uri.getQueryParameter("amount");
                        Money amount = Money.parse(amountString);
                        if (amount != null) {
                            CbPaymentMenuEntry.CbPaymentMenuCompanion companion = CbPaymentMenuEntry.Companion;
                            Context context3 = FragmentNavigator.getRegistryEntry();
                            Intrinsics.checkNotNullExpressionValue(amount, "amount");
                            // Token and reference are read without checks, so either is null when
                            // absent from the URL. getBooleanQueryParameter treats a missing
                            // isSubscribing as false, a value of false or 0 as false, and any
                            // other value as true.
                            CardPayment payment = new CardPayment(uri.getQueryParameter("token"), uri.getQueryParameter("reference"));
                            boolean isSubscribing = uri.getBooleanQueryParameter("isSubscribing", false);
                            Intrinsics.checkNotNullParameter(context3, "context");
                            Intrinsics.checkNotNullParameter(amount, "amount");
                            Intrinsics.checkNotNullParameter(payment, "payment");
                            SingleFragmentActivity6.Companion companion2 = SingleFragmentActivity6.Companion;
                            Bundle bundle = new Bundle();
                            Intrinsics.checkNotNullParameter(bundle, "$this$withSerializableExtra");
                            Intrinsics.checkNotNullParameter("EXTRA_ACCOUNT", "key");
                            // EXTRA_ACCOUNT is stored as a null entry, so the key is present but
                            // holds no account.
                            bundle.putSerializable("EXTRA_ACCOUNT", null);
                            Intrinsics.checkNotNullParameter(bundle, "$this$withSerializableExtra");
                            Intrinsics.checkNotNullParameter("EXTRA_AMOUNT", "key");
                            bundle.putSerializable("EXTRA_AMOUNT", (Serializable) amount);
                            Intrinsics.checkNotNullParameter(bundle, "$this$withSerializableExtra");
                            Intrinsics.checkNotNullParameter("EXTRA_PAYMENT", "key");
                            bundle.putSerializable("EXTRA_PAYMENT", (Serializable) payment);
                            Intrinsics.checkNotNullParameter(bundle, "$this$withStringExtra");
                            Intrinsics.checkNotNullParameter("EXTRA_ADDITIONAL_INFOS", "key");
                            bundle.putString("EXTRA_ADDITIONAL_INFOS", additionalInfos);
                            Intrinsics.checkNotNullParameter(bundle, "$this$withBooleanExtra");
                            Intrinsics.checkNotNullParameter("EXTRA_IS_SUBSCRIBING", "key");
                            bundle.putBoolean("EXTRA_IS_SUBSCRIBING", isSubscribing);
                            Intrinsics.checkNotNullParameter(context3, "context");
                            Intrinsics.checkNotNullParameter(CbPaymentMenuEntry.class, "activityClass");
                            // The payment screen's intent comes from SingleFragmentActivity6's
                            // factory, with the assembled bundle as its arguments.
                            intent = SingleFragmentActivity6.Companion.createIntent(context3, CbPaymentMenuEntry.class, null, null, bundle);
                        }
                    }
                    break;
                case CREDIT_DETAILS:
                    // The account must be a LoanProduct under EXTRA_ACCOUNT; any other type or a
                    // missing key leaves intent null, and the parent handles CREDIT_DETAILS.
                    Serializable serializable3 = errorArgs != null ? errorArgs.getSerializable("EXTRA_ACCOUNT") : null;
                    if (!(serializable3 instanceof LoanProduct)) {
                        serializable3 = null;
                    }
                    LoanProduct creditProduct = (LoanProduct) serializable3;
                    if (creditProduct != null) {
                        AccountActivity3.AccountActivityLauncher accountActivityLauncher = AccountActivity3.launcher;
                        Context context4 = FragmentNavigator.getRegistryEntry();
                        intent = AccountActivity3.AccountActivityLauncher.createIntent(context4, creditProduct);
                        break;
                    }
                    break;
                case CREDIT_LOGIN_ERROR:
                    String message = errorArgs != null ? errorArgs.getString("ERROR_MESSAGE_EXTRA") : null;
                    FlowHostFragment.Companion companion4 = FlowHostFragment.companion;
                    Context context5 = FragmentNavigator.getRegistryEntry();
                    // A missing message becomes the empty string, so the non-null check on
                    // errorMessage below passes and the opt-in screen gets an empty message.
                    if (message == null) {
                        message = "";
                    }
                    Intrinsics.checkNotNullParameter(context5, "context");
                    Intrinsics.checkNotNullParameter(message, "errorMessage");
                    OptInFragment.OptInArgs optInArgs = OptInFragment.ARGS;
                    String optInTitle = App.application.getString(2131822137);
                    Intrinsics.checkNotNullExpressionValue(optInTitle, "EIApplication.getApplication().getString(res)");
                    String buttonText = App.application.getString(2131822157);
                    Intrinsics.checkNotNullExpressionValue(buttonText, "EIApplication.getApplication().getString(res)");
                    // The title and button label are loaded from string resources, with the error
                    // message passed between them as the second argument.
                    Bundle bundle4 = OptInFragment.OptInArgs.create(optInTitle, message, null, buttonText, null, 2131755014, 0, null, false, 2004);
                    SingleFragmentActivity6.Companion companion5 = SingleFragmentActivity6.Companion;
                    Intrinsics.checkNotNullParameter(context5, "context");
                    Intrinsics.checkNotNullParameter(FlowHostFragment.class, "activityClass");
                    intent = SingleFragmentActivity6.Companion.createIntent(context5, FlowHostFragment.class, null, null, bundle4);
                    break;
                case CREDIT_REFRESH_BROWSER_IN_APP:
                    String title = errorArgs != null ? errorArgs.getString("TITLE_EXTRA") : null;
                    String url2;
                    // A missing bundle or URL_EXTRA gives an empty URL, while a missing
                    // TITLE_EXTRA leaves the title null; both go to the web view intent factory as
                    // they are.
                    if (errorArgs == null || (url2 = errorArgs.getString("URL_EXTRA")) == null) {
                        url2 = "";
                    }
                    Intrinsics.checkNotNullExpressionValue(url2, "bundle?.getString(URL_EXTRA) ?: \"\"");
                    WebViewActivity.IntentFactory companion6 = WebViewActivity.factory;
                    Context context6 = FragmentNavigator.getRegistryEntry();
                    intent = WebViewActivity.IntentFactory.createUrlIntentWithDefaults(context6, url2, null, title, true, 0);
                    break;
            }
        }
        // Any case that built nothing, and any destination not listed, falls back to the parent's
        // intent.
        if (intent == null) {
            intent = super.buildErrorIntent(nativeFeatureError, errorArgs);
        }
        return intent;
    }
}
