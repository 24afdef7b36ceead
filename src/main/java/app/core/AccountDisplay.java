/*
 * Turns one LoanProduct into the cells and buttons of an account card. The constructor reads the
 * account once and fixes every derived value: the contract kind, the amounts, the gauge level and
 * color, the zeroing data and whether the late-payment alert shows. buildItems and buildActions
 * only read that state to build lists of cells and buttons, and bind$default inflates both lists
 * into a container's holders. Menu buttons carry MenuItemAction closures that run a custom action
 * or start an activity. The Context resolves colors and strings and starts activities.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.creatis_prod.bad.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Regex;

public final class AccountDisplay {

  /**
   * Ratio of the available amount to the borrowed amount, set once by the constructor through
   * setUsageRatio. It stays null unless both amounts are known, and buildLoanItems draws its gauge
   * only when it is set.
   */
  private Float usageRatio;
  /**
   * Package-private so that MenuItemAction and the anonymous actions can start activities with it.
   */
  final Context context;
  private final LoanProduct account;
  private final ProductKind contractType;
  private final String accountName;
  private final int accountColor;
  private final String externalRef;
  private final DateValue instalmentDate;
  private final Money instalmentAmount;
  private final Money borrowedAmount;
  private final Money availableAmount;
  private final Money dueAmount;
  private final String dueAmountLabel;
  private final boolean closingContract;
  private final boolean rectifiedContract;
  private final Money expectedAmount;
  private final String expectedAmountLabel;
  private final DateValue zeroingDate;
  private final boolean hasZeroingDate;
  private final Float zeroingPercent;
  private final GaugeView.GaugeLevel gaugeStatus;
  private final int gaugeColor;
  private final Money purchaseAmount;
  private final DateValue purchaseDate;
  private final String webid;
  private final GaugeView.GaugeLevel ratioStatus;
  private final Money zeroingAmount;
  private final String zeroingTimeLeft;
  private final String lateAmountLabel;
  private final Money lateAmount;
  /**
   * Chosen per contract kind in the constructor. It decides whether buildItems shows the overdue
   * body, which buttons buildActions offers, and whether bind$default shows the alert bubble.
   */
  public final boolean alertVisible;

  /**
   * Button action built by createMenuItem$default. A custom action takes priority over everything
   * else. Otherwise the action opens the first target whose resource resolves to non-empty text,
   * in this order: the SPID URL, then the link id, then the web view path.
   */
  final class MenuItemAction extends Lambda<Unit> implements Function0<Unit> {
    final int title;
    final Function0<Unit> customAction;
    final Integer webviewUrl;
    final Integer linkId;
    final Integer spidUrl;
    final boolean addWebIdParam;
    final String webIdQueryParam;
    final String webIdSpidParam;

    /**
     * Function0 contract: the work is in execute and Unit is returned only to satisfy the
     * interface.
     */
    public final Unit invoke() {
      execute();
      return Unit.INSTANCE;
    }

    public final void execute() {
      // Only the menu entry with this title records an analytics event; it is recorded before the
      // action runs, whichever target is used.
      if (title == 2131824020) {
        Analytics analytics = Analytics.INSTANCE;
        Analytics.INSTANCE.trackEventFromResources(2131821253, 2131821195, 2131821282, 2131821432, 2131821546, 2131821517);
      }
      Function0<Unit> customAction = this.customAction;
      if (customAction == null) {
        // Never null here, because the constructor replaces a null webid with an empty string.
        final String webId = getWebid(AccountDisplay.this);
        Integer titleResId = title;
        // title is a primitive int, so the boxed value is never null and the title text is always
        // resolved. It becomes the web view title.
        final String titleText = titleResId != null ? App.application.getString(titleResId.intValue()) : null;
        Integer webviewUrlResId = webviewUrl;
        final String webviewPath = webviewUrlResId != null ? App.application.getString(webviewUrlResId.intValue()) : null;
        Integer linkIdResId = linkId;
        final String linkUrl = linkIdResId != null ? App.application.getString(linkIdResId.intValue()) : null;
        Integer spidUrlResId = spidUrl;
        final String spidAddress = spidUrlResId != null ? App.application.getString(spidUrlResId.intValue()) : null;
        Intent intent = null;
        HashMap params = new HashMap();
        String param = spidAddress;
        // A null or empty string skips the branch, so a blank SPID resource falls through to the
        // link, and a blank link falls through to the web view path.
        if (param != null && (((CharSequence) param).length() > 0 ? (byte) 1 : (byte) 0) != (byte) 0) {
          SpidActivity.Companion companion = SpidActivity.Companion;
          Context context = AccountDisplay.this.context;
          String url = spidAddress;
          HashMap payloadParams = null;
          // In the SPID branch the webid goes into the request payload under webIdSpidParam, not
          // into the query map.
          if (addWebIdParam && webId != null) {
            payloadParams = MapsKt.hashMapOf(new Pair<>(webIdSpidParam, webId));
          }
          intent = SpidActivity.Companion.buildIntent$default(companion, context, url, payloadParams, null, ServiceRequest.HttpMethod.GET, null, 40);
        } else {
          String param2 = linkUrl;
          if (param2 != null && (((CharSequence) param2).length() > 0 ? (byte) 1 : (byte) 0) != (byte) 0) {
            Context context = AccountDisplay.this.context;
            String param3 = linkUrl;
            if (addWebIdParam) {
              // The webid is added as a query parameter named webIdQueryParam; for buttons built
              // with the default names this is menuwebid.
              params.put(webIdQueryParam, webId);
            }
            intent = WebViewActivity.IntentFactory.createIntentForClass(context, WebViewActivity.class, param3, params, titleText, false);
          } else {
            String param4 = webviewPath;
            if (param4 != null && (((CharSequence) param4).length() > 0)) {
              Context context = AccountDisplay.this.context;
              StringBuilder sb = new StringBuilder();
              String url2 = SessionManager.getServerUrl();
              // The server URL and the path are joined with no separator added, so any slash
              // between them must come from one of the two strings.
              sb.append(url2).append(webviewPath);
              if (addWebIdParam) {
                params.put(webIdQueryParam, webId);
              }
              intent = WebViewActivity.IntentFactory.createUrlIntentWithDefaults(context, sb.toString(), params, titleText, false, 0);
            }
          }
        }
        // When no target resolved to text, intent stays null and the tap does nothing.
        if (intent != null) {
          AccountDisplay.this.context.startActivity(intent);
          return;
        }
        return;
      }
      customAction.invoke();
    }

    /**
     * super(0) declares the lambda's arity as zero arguments, matching Function0.
     */
    MenuItemAction(int title, Function0<Unit> customAction, Integer webviewUrl, Integer linkId, Integer spidUrl, boolean addWebIdParam, String webIdQueryParam, String webIdSpidParam) {
      super(0);
      this.title = title;
      this.customAction = customAction;
      this.webviewUrl = webviewUrl;
      this.linkId = linkId;
      this.spidUrl = spidUrl;
      this.addWebIdParam = addWebIdParam;
      this.webIdQueryParam = webIdQueryParam;
      this.webIdSpidParam = webIdSpidParam;
    }
  }

  /**
   * Derived from the account's type code in the constructor. MONETIC is also the fallback for any
   * unknown code.
   */
  public enum ProductKind {
    LOAN,
    REVOLVING,
    MONETIC
  }

  /**
   * FULL becomes a ValidateButtonItem and STROKE a StrokeButtonItem in createMenuItem$default.
   */
  enum ProductVariant {
    STROKE,
    FULL
  }

  /**
   * Mask bits 2, 4 and 8 default withInstalment, withHeader and withActions to true. Bit 1 (the container) has no default. The
   * container must hold alert_bubble because that lookup is not null-checked, unlike the two
   * holders.
   */
  public static void bind$default(AccountDisplay accountDisplay, ViewGroup container, boolean withInstalment, boolean withHeader, boolean withActions, int mask) {
    if ((mask & 2) != 0) {
      withInstalment = true;
    }
    if ((mask & 4) != 0) {
      withHeader = true;
    }
    if ((mask & 8) != 0) {
      withActions = true;
    }
    LayoutInflater inflater = LayoutInflater.from(accountDisplay.context);
    View findViewById = container.findViewById(R.id.alert_bubble);
    findViewById.setVisibility(accountDisplay.alertVisible ? View.VISIBLE : View.GONE);
    ViewGroup viewGroup2 = (ViewGroup) container.findViewById(R.id.lisa_holder);
    if (viewGroup2 != null) {
      // Clearing first keeps the cells from stacking up when the same container is bound again.
      viewGroup2.removeAllViews();
      for (Cell inflate : accountDisplay.buildItems(withInstalment, withHeader)) {
        viewGroup2.addView(inflate.inflate(inflater, viewGroup2));
      }
    }
    ViewGroup viewGroup3 = (ViewGroup) container.findViewById(R.id.lisa_button_holder);
    if (viewGroup3 != null) {
      // The holder is cleared even when withActions is false, so rebinding without actions removes
      // any earlier buttons.
      viewGroup3.removeAllViews();
      if (withActions) {
        for (ButtonEnabler inflate2 : accountDisplay.buildActions("")) {
          viewGroup3.addView(inflate2.inflate(inflater, viewGroup3));
        }
      }
    }
  }

  /**
   * Always returns a single full-style button. Its action stores the product code and a label in
   * PaymentSession, then opens PaymentMenuEntry.
   */
  private final List<ButtonEnabler> buildPayActions(String productCode) {
    List<ButtonEnabler> arrayList = new ArrayList<>();
    Collection<ButtonEnabler> collection = arrayList;

    final class RepaymentAction extends Lambda<Unit> implements Function0<Unit> {
      final String productCode;

      public final Unit invoke() {
        execute();
        return Unit.INSTANCE;
      }

      public final void execute() {
        PaymentSession.Companion companion = PaymentSession.Companion;
        String code = this.productCode;
        String label = App.application.getString(2131821262);
        PaymentSession.Companion.start(code, label);
        AccountDisplay.this.context.startActivity(new Intent(AccountDisplay.this.context, PaymentMenuEntry.class));
      }

      RepaymentAction(String productCode) {
        super(0);
        this.productCode = productCode;
      }
    }

    collection.add(new ValidateButtonItem("R\u00e9gler ma mensualit\u00e9", new RepaymentAction(productCode)));
    return arrayList;
  }

  /**
   * Builds the buttons for a contract with details. It may add a raise entry, then a funding
   * entry, and it always puts a payment entry first.
   */
  private final List<ButtonEnabler> buildSepActions(ContractDetails contractDetails) {
    List<ButtonEnabler> arrayList = new ArrayList<>();
    if (contractDetails.getCanRequestRaise()) {
      Integer webviewUrlRes;
      // Both resource chains check the flags in the same order (GE5, then TAA, then TAP), so the
      // web view path and the link id always belong to the same raise variant.
      if (contractDetails.getCanRequestRaiseGE5()) {
        webviewUrlRes = 2131822198;
      } else if (contractDetails.getCanRequestRaiseTAA()) {
        webviewUrlRes = 2131822195;
      } else if (contractDetails.getCanRequestRaiseTAP()) {
        webviewUrlRes = 2131822197;
      } else {
        webviewUrlRes = null;
      }
      Integer linkIdRes;
      if (contractDetails.getCanRequestRaiseGE5()) {
        linkIdRes = 2131822192;
      } else if (contractDetails.getCanRequestRaiseTAA()) {
        linkIdRes = 2131822194;
      } else if (contractDetails.getCanRequestRaiseTAP()) {
        linkIdRes = 2131822196;
      } else {
        linkIdRes = null;
      }
      Integer[] arr = new Integer[]{webviewUrlRes, linkIdRes};
      // The raise entry is offered only if one of its resources resolves to a non-empty text
      boolean firstDefinedOrNull2 = false;
      for (int i = 0; i < 2; i++) {
        Integer resId = arr[i];
        if (resId != null) {
          int id2 = resId.intValue();
          String text = App.application.getString(id2);
          if (((CharSequence) text).length() > 0) {
            firstDefinedOrNull2 = true;
            break;
          }
        }
      }
      if (firstDefinedOrNull2) {
        // webviewUrlRes becomes the web view URL and linkIdRes the link id. Mask 376 = 8|16|32|64|256 defaults
        // the SPID URL, addWebIdParam, both webid parameter names and the custom action, and keeps
        // STROKE.
        arrayList.add(createMenuItem$default(this, 2131824017, webviewUrlRes, linkIdRes, null, false, null, null, ProductVariant.STROKE, null, 376));
      }
    }
    // The funding entry is skipped while the account already has a funding request. Mask 502 sets
    // bits 2, 4, 16, 32, 64, 128 and 256, which defaults everything except spidUrl. It therefore
    // opens the given SPID address as a FULL button, with the webid under the parameter name
    // webid.
    if ((contractDetails.getCanCancelFundingRequest() || contractDetails.getCanRequestFunding()) && !this.account.isHasExistingFundingRequest()) {
      arrayList.add(createMenuItem$default(this, 2131824020, null, null, Integer.valueOf(2131822205), false, null, null, null, null, 502));
    }
    final AccountDisplay accountDisplay = this;
    final Function0<Unit> anon = new Function0<Unit>() {
      public final Unit invoke() {
        execute();
        return Unit.INSTANCE;
      }

      public final void execute() {
        Analytics analytics = Analytics.INSTANCE;
        Analytics.INSTANCE.trackEventFromResources(2131821221, 2131821133, 2131821262, 2131821432, 2131821546, 2131821517);
        accountDisplay.context.startActivity(new Intent(accountDisplay.context, PaymentMenuEntry.class));
      }
    };
    // The payment entry is inserted at index 0 so it always comes first. It is FULL only when it
    // is the only button; otherwise it is STROKE next to the others. Mask 126 defaults the three
    // URLs and the webid options, so only the custom action runs.
    arrayList.add(0, createMenuItem$default(this, 2131824013, null, null, null, false, null, null, arrayList.size() > 0 ? ProductVariant.STROKE : ProductVariant.FULL, anon, 126));
    return arrayList;
  }

  /**
   * The order of adds sets the display order: the remaining-amount bubble, then the header, then
   * the gauge.
   */
  private final List<Cell> buildZeroingItems() {
    final List<Cell> elements = new ArrayList<>();
    elements.add(new AmountBubbleItem(this.zeroingAmount));
    final DateValue flexDate = this.zeroingDate;
    final String timeLeft = this.zeroingTimeLeft;
    Function2<DateValue, String, Unit> anon = new Function2<DateValue, String, Unit>() {
      public final Unit invoke(DateValue zeroingDate, String zeroingTimeLeft) {
        elements.add(new CreditGaugeHeader(zeroingDate, zeroingTimeLeft, getGaugeColor(AccountDisplay.this)));
        return Unit.INSTANCE;
      }
    };
    // The header needs both the zeroing date and the remaining-term text; if either is missing it
    // is left out.
    if (flexDate != null && timeLeft != null) {
      anon.invoke(flexDate, timeLeft);
    }
    Float f = this.zeroingPercent;
    if (f != null) {
      float floatValue = f.floatValue();
      elements.add(new GaugeItem(floatValue, this.gaugeStatus));
    }
    return elements;
  }

  /**
   * Used only when the alert is visible. It returns one overdue bubble in a mutable list, because
   * buildItems may add a header afterwards.
   */
  private final List<Cell> buildDueItems() {
    String footerText;
    // The footer text is chosen in order: a closing contract first, then a monetic contract with a
    // late amount, then the default text.
    if (this.closingContract) {
      footerText = App.application.getString(2131824000);
    } else if (this.contractType == ProductKind.MONETIC && this.lateAmount != null) {
      footerText = App.application.getString(2131824010);
    } else {
      ContractDetails sep = this.account.getSep();
      if (sep != null) {
        sep.getCanDoPCB();
      }
      footerText = App.application.getString(2131824009);
    }
    String label;
    if (this.alertVisible) {
      label = this.lateAmountLabel;
    } else {
      label = this.expectedAmountLabel;
    }
    if (label == null) {
      label = App.application.getString(2131824008);
    }
    // The expected amount wins over the late amount. For a monetic contract with no expected
    // amount, the bubble shows the due amount, which the constructor copied into lateAmount.
    return CollectionsKt.mutableListOf(new Cell[]{new LateBubbleItem(this.expectedAmount == null ? this.lateAmount : this.expectedAmount, label, footerText)});
  }

  // Bits of the mask select the default value for each omitted argument
  private static ButtonEnabler createMenuItem$default(AccountDisplay accountDisplay, int title, Integer webviewUrl, Integer linkId, Integer spidUrl, boolean addWebIdParam, String webIdQueryParam, String webIdSpidParam, ProductVariant productVariant, Function0<Unit> customAction, int mask) {
    Integer webviewUrlOrNull = (mask & 2) != 0 ? null : webviewUrl;
    Integer linkIdOrNull = (mask & 4) != 0 ? null : linkId;
    Integer spidUrlOrNull = (mask & 8) != 0 ? null : spidUrl;
    boolean withWebId = (mask & 16) != 0 ? true : addWebIdParam;
    String queryParamName;
    if ((mask & 32) != 0) {
      queryParamName = "menuwebid";
    } else {
      queryParamName = webIdQueryParam;
    }
    String spidParamName;
    if ((mask & 64) != 0) {
      spidParamName = "webid";
    } else {
      spidParamName = webIdSpidParam;
    }
    ProductVariant variant;
    if ((mask & 128) != 0) {
      variant = ProductVariant.FULL;
    } else {
      variant = productVariant;
    }
    Function0<Unit> actionOrNull = (mask & 256) != 0 ? null : customAction;
    // The same title id is passed on to the action, which uses it for the analytics check and as
    // the web view title.
    String string = accountDisplay.context.getString(title);
    Function0<Unit> action = accountDisplay.new MenuItemAction(title, actionOrNull, webviewUrlOrNull, linkIdOrNull, spidUrlOrNull, withWebId, queryParamName, spidParamName);
    ButtonEnabler element;
    switch (variant) {
      case FULL:
        element = new ValidateButtonItem(string, action);
        break;
      case STROKE:
        element = new StrokeButtonItem(string, action);
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }
    return element;
  }

  /**
   * With contract details, a visible alert plus PCB ability gives only the payment button; any
   * other case gives the buttons of buildSepActions. Without details, only a monetic contract with
   * a late amount gets the payment button. Every other case returns an empty list.
   */
  public final List<ButtonEnabler> buildActions(String productCode) {
    List<ButtonEnabler> arrayList = new ArrayList<>();
    ContractDetails contractDetailsVar = this.account.getSep();
    if (contractDetailsVar != null) {
      if (this.alertVisible && contractDetailsVar.getCanDoPCB()) {
        arrayList.addAll(buildPayActions(productCode));
      } else {
        if (!contractDetailsVar.getCanRequestRaise() && !contractDetailsVar.getCanCancelFundingRequest() && !contractDetailsVar.getCanRequestFunding() && !contractDetailsVar.getCanDoPCB()) {
          contractDetailsVar.getHasNewLoan();
        }
        arrayList.addAll(buildSepActions(contractDetailsVar));
      }
    } else if (this.contractType == ProductKind.MONETIC && this.lateAmount != null) {
      arrayList.addAll(buildPayActions(productCode));
    }
    return arrayList;
  }

  /**
   * All fields are fixed here, so the view model does not follow later changes to the account. A
   * null characteristics object leaves every amount, date and label null.
   */
  public AccountDisplay(Context context, LoanProduct account) {
    this.context = context;
    this.account = account;
    // Contract type code: "REN" is revolving, "AMO" is a loan, anything else is monetic
    String typcdt = account.getTypcdt();
    ProductKind kind;
    if ("REN".equals(typcdt)) {
      kind = ProductKind.REVOLVING;
    } else if ("AMO".equals(typcdt)) {
      kind = ProductKind.LOAN;
    } else {
      kind = ProductKind.MONETIC;
    }
    this.contractType = kind;
    account.getOrigin();
    this.accountName = account.name;
    this.accountColor = account.getAccountTypeColor();
    this.externalRef = account.externalContractRef;
    this.instalmentDate = account.getCharacteristics() != null ? account.getCharacteristics().getInstalmentDate() : null;
    this.instalmentAmount = account.getCharacteristics() != null ? account.getCharacteristics().getInstalmentAmount() : null;
    this.borrowedAmount = account.getCharacteristics() != null ? account.getCharacteristics().getBorrowedAmount() : null;
    this.availableAmount = account.getCharacteristics() != null ? account.getCharacteristics().getAvailableAmount() : null;
    this.dueAmount = account.getCharacteristics() != null ? account.getCharacteristics().getDueAmount() : null;
    this.dueAmountLabel = account.getCharacteristics() != null ? account.getCharacteristics().getDueAmountLabel() : null;
    // A null flag counts as false, for both closing and rectified.
    this.closingContract = account.getClosingContract() != null ? account.getClosingContract().booleanValue() : false;
    this.rectifiedContract = account.getRectifiedContract() != null ? account.getRectifiedContract().booleanValue() : false;
    this.expectedAmount = account.getCharacteristics() != null ? account.getCharacteristics().getExpectedAmount() : null;
    this.expectedAmountLabel = account.getCharacteristics() != null ? account.getCharacteristics().getExpectedAmountLabel() : null;
    account.getProductType();
    this.zeroingDate = account.getCharacteristics() != null ? account.getCharacteristics().getZeroingDate() : null;
    // Mirrors zeroingDate != null and is passed to the header so it knows whether a zeroing date
    // exists.
    this.hasZeroingDate = (account.getCharacteristics() != null ? account.getCharacteristics().getZeroingDate() : null) != null;
    Gauge gauge;
    // The gauge percentage is scaled to a fraction: 75 becomes 0.75. It stays null when there is
    // no zeroing info or no gauge.
    this.zeroingPercent = account.getZeroingInfo() != null && (gauge = account.getZeroingInfo().getGauge()) != null ? gauge.getPercentage() / 100f : null;
    Gauge.Color color = null;
    Gauge gauge2;
    if (account.getZeroingInfo() != null && (gauge2 = account.getZeroingInfo().getGauge()) != null) {
      color = gauge2.getColor();
    }
    GaugeView.GaugeLevel level;
    // Any other color, including a missing gauge, maps to POSITIVE.
    if (color == Gauge.Color.WARNING) {
      level = GaugeView.GaugeLevel.WARNING;
    } else if (color == Gauge.Color.NEGATIVE) {
      level = GaugeView.GaugeLevel.NEGATIVE;
    } else {
      level = GaugeView.GaugeLevel.POSITIVE;
    }
    this.gaugeStatus = level;
    int i;
    switch (this.gaugeStatus) {
      case POSITIVE:
        i = 2131099897;
        break;
      case NEGATIVE:
        i = 2131099893;
        break;
      case WARNING:
        i = 2131099899;
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }
    // The color is resolved once, here, from the chosen level. That is why the constructor needs a
    // live Context.
    this.gaugeColor = ContextCompat.getColor(this.context, i);
    this.purchaseAmount = account.getCharacteristics() != null ? account.getCharacteristics().getPurchaseAmount() : null;
    this.purchaseDate = account.getCharacteristics() != null ? account.getCharacteristics().getPurchaseDate() : null;
    String accountWebid = account.webid;
    this.webid = accountWebid == null ? "" : accountWebid;
    final Money borrowedOrNull = this.borrowedAmount;
    final Money availableOrNull = this.availableAmount;
    // Share of the borrowed amount that is still available, only when both amounts are known
    Function2<Money, Money, Unit> anon = new Function2<Money, Money, Unit>() {
      public final Unit invoke(Money borrowedAmount, Money availableAmount) {
        // Example: an available amount of 1500 against 3000 borrowed gives a ratio of 0.5.
        setUsageRatio(AccountDisplay.this, (float) (availableAmount.getAmount() / borrowedAmount.getAmount()));
        return Unit.INSTANCE;
      }
    };
    if (borrowedOrNull != null && availableOrNull != null) {
      anon.invoke(borrowedOrNull, availableOrNull);
    }
    // Always POSITIVE, unlike gaugeStatus, which follows the server color.
    this.ratioStatus = GaugeView.GaugeLevel.POSITIVE;
    Payment amount = this.account.getZeroingInfo();
    String zeroingValue = null;
    if (amount != null) {
      List<FormField> listOfNotNull = amount.getElements();
      if (listOfNotNull != null) {
        FormField match = null;
        // The labeled break stops both loops at the first hit. The element order wins over the
        // pattern order: the earliest element matching any pattern is taken.
        search:
        for (FormField item : listOfNotNull) {
          for (Regex pattern : (List<Regex>) RemainingTermMatchers.getPatterns()) {
            String libelle = item.getLibelle();
            if (libelle != null && pattern.matches(libelle)) {
              match = item;
              break search;
            }
          }
        }
        if (match != null) {
          zeroingValue = match.getValeur();
        }
      }
    }
    // zeroingValue is null when there is no zeroing info, no elements or no matching label.
    this.zeroingAmount = Money.parse(zeroingValue);
    Payment zeroingInfo = this.account.getZeroingInfo();
    String timeLeft = null;
    if (zeroingInfo != null) {
      List<FormField> listOfNotNull2 = zeroingInfo.getElements();
      if (listOfNotNull2 != null) {
        FormField element = null;
        for (FormField item2 : listOfNotNull2) {
          // Unlike the regex search above, this uses exact membership of the label in a fixed set.
          if (RemainingTermMatchers.getLabels().contains(item2.getLibelle())) {
            element = item2;
            break;
          }
        }
        if (element != null) {
          timeLeft = element.getValeur();
        }
      }
    }
    this.zeroingTimeLeft = timeLeft;
    switch (this.contractType) {
      case LOAN:
      case REVOLVING:
        this.lateAmountLabel = this.account.getCharacteristics() != null ? this.account.getCharacteristics().getLateAmountLabel() : null;
        this.lateAmount = this.account.getCharacteristics() != null ? this.account.getCharacteristics().getLateAmount() : null;
        // areEqual against Boolean.TRUE makes a null late-payment flag count as no alert.
        this.alertVisible = Intrinsics.areEqual(this.account.getCharacteristics() != null ? this.account.getCharacteristics().getHasLatePayment() : null, Boolean.TRUE);
        break;
      case MONETIC:
        this.lateAmountLabel = this.dueAmountLabel;
        this.lateAmount = this.dueAmount;
        // For monetic contracts the due amount acts as the late amount. Any due amount therefore
        // raises the alert, even when the late-payment flag is false or missing.
        this.alertVisible = Intrinsics.areEqual(this.account.getCharacteristics() != null ? this.account.getCharacteristics().getHasLatePayment() : null, Boolean.TRUE) || this.lateAmount != null;
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }
  }

  /**
   * Static accessors let the anonymous classes reach the private fields through the outer
   * instance.
   */
  public static final void setUsageRatio(AccountDisplay accountDisplay, Float ratio) {
    accountDisplay.usageRatio = ratio;
  }

  public static final int getGaugeColor(AccountDisplay accountDisplay) {
    return accountDisplay.gaugeColor;
  }

  public static final String getWebid(AccountDisplay accountDisplay) {
    return accountDisplay.webid;
  }

  /**
   * Revolving body: an available/borrowed dialog cell, plus a usage gauge only when the ratio
   * could be computed.
   */
  private final List<Cell> buildLoanItems() {
    List<Cell> arrayList = new ArrayList<>();
    arrayList.add(new BaseDialogItem(this.availableAmount, this.borrowedAmount));
    if (this.usageRatio != null) {
      arrayList.add(new GaugeItem(this.usageRatio.floatValue(), this.ratioStatus));
    }
    return arrayList;
  }

  /**
   * withInstalment adds the instalment bubble when there is no expected amount, and withHeader puts the contract header
   * on top. An alert replaces the whole body with the overdue bubble.
   */
  public final List<Cell> buildItems(boolean withInstalment, boolean withHeader) {
    List<Cell> paddingDrawable;
    if (this.alertVisible) {
      paddingDrawable = buildDueItems();
    } else {
      ContractDetails sep = this.account.getSep();
      // The zeroing body is used only when the contract offers zeroing, allows no raise or funding
      // request, and has neither an available nor a borrowed amount.
      if (sep != null && (sep.getHasZeroing() || sep.getCanDoPCBZeroing()) && !sep.getCanRequestRaise() && !sep.getCanRequestFunding()
          && this.availableAmount == null && this.borrowedAmount == null) {
        paddingDrawable = buildZeroingItems();
      } else {
        AccountDisplay.ProductKind typeP = this.contractType;
        // Every branch returns a mutable list, because the steps below append to it and may insert
        // at index 0.
        if (typeP == AccountDisplay.ProductKind.MONETIC) {
          paddingDrawable = CollectionsKt.mutableListOf(new Cell[]{new CreditHeaderItem(this.purchaseAmount, this.purchaseDate)});
        } else if (typeP == AccountDisplay.ProductKind.REVOLVING) {
          paddingDrawable = buildLoanItems();
        } else if (typeP == AccountDisplay.ProductKind.LOAN) {
          paddingDrawable = CollectionsKt.mutableListOf(new Cell[]{new BaseDialogItem(this.borrowedAmount)});
        } else {
          throw new NoWhenBranchMatchedException();
        }
      }
    }
    // With an alert, the overdue bubble stands alone: no expected, instalment, closing or
    // rectified bubble is added.
    if (!this.alertVisible) {
      Money expected = this.expectedAmount;
      if (expected != null) {
        String label = this.expectedAmountLabel;
        if (label == null) {
          label = App.application.getString(2131824004);
        }
        paddingDrawable.add(new ExpectedAmountBubble(expected, label));
      } else if (withInstalment) {
        paddingDrawable.add(new DateAmountBubbleItem(this.instalmentDate, this.instalmentAmount));
      }
      // A closing contract hides the rectified notice, so at most one text bubble is added.
      if (this.closingContract) {
        String string = App.application.getString(2131824000);
        paddingDrawable.add(new TextBubbleItem(string));
      } else if (this.rectifiedContract) {
        String string2 = App.application.getString(2131824018);
        paddingDrawable.add(new TextBubbleItem(string2));
      }
    }
    // The header is inserted last at index 0 so that it sits above whichever body was chosen.
    if (withHeader) {
      paddingDrawable.add(0, new CreditContentHeader(this.accountColor, this.accountName, this.externalRef, this.hasZeroingDate, this.zeroingDate));
    }
    return paddingDrawable;
  }
}
