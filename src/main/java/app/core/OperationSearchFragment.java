/*
 * Searches a funding account's operations from free text typed into the hosting activity's search
 * field. The editor action passes non-blank text to applyQuery. applyQuery splits it on spaces,
 * sorts each token into label, amount or date with classifyToken, stores them in the filter
 * fields, then clears the list and calls setLoading. createRequest reads those fields to build the
 * search stream, running two mirrored amount-range searches merged together when an amount is
 * present. buildItems and buildHeaderItems wrap rows in header items whose negative view types
 * createHolder maps to dedicated views.
 */
package app.core;

import kotlin.text.Regex;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.Observable;
import kotlin.text.StringsKt;
import app.core.PfmOperationsSearch.Companion.OperationsMerger;

public final class OperationSearchFragment extends BaseOperationsFragment {
  /**
   * Consecutive amount tokens joined without a separator, e.g. "12 50" gives "1250"; null when the
   * query has no amount.
   */
  private String amountText;
  
  /**
   * First date token of the query, parsed by DateValue.parse; later date tokens are ignored.
   */
  private DateValue dateFilter;
  
  /**
   * All label tokens joined by single spaces, in query order.
   */
  private String labelText;
  
  /**
   * Raw query text, inserted into the empty-result header.
   */
  private String searchQuery;
  
  @Override
  public final View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    // Both listeners below are attached to views of the hosting activity. They are only wired when
    // that activity is an AppCompatActivity; otherwise only the header rows are set.
    View view = super.createView(inflater, parent, savedInstanceState);
    Intrinsics.checkNotNullParameter(this, "$this$getAppCompatActivity");
    FragmentActivity activity = getActivity();
    if (!(activity instanceof AppCompatActivity))
      activity = null; 
    AppCompatActivity pfmSearchOperationsAppCompatActivity = (AppCompatActivity)activity;
    if (pfmSearchOperationsAppCompatActivity != null) {
      View btn = (ImageButton)pfmSearchOperationsAppCompatActivity.findViewById(R.id.search_close);
      if (btn != null)
        btn.setOnClickListener(new View.OnClickListener() {
              @Override
              public final void onClick(View v) {
                pfmSearchOperationsAppCompatActivity.finish();
              }
            }); 
    } 
    if (pfmSearchOperationsAppCompatActivity != null) {
      EditText searchBar = (EditText)pfmSearchOperationsAppCompatActivity.findViewById(R.id.search_ac);
      if (searchBar != null)
        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
              @Override
              public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Intrinsics.checkNotNullExpressionValue(v, "v");
                CharSequence query = v.getText();
                Intrinsics.checkNotNullExpressionValue(query, "v.text");
                // Blank or whitespace-only input starts no search, yet the method still returns
                // true, so the editor action is consumed either way.
                if (StringsKt.trim(query).length() > 0) {
                  KeyboardUtils.hideKeyboard((View)v, (Context)pfmSearchOperationsAppCompatActivity);
                  OperationSearchFragment.applyQuery(OperationSearchFragment.this, v.getText().toString());
                } 
                return true;
              }
            }); 
    } 
    // Before any search, the list holds only the account card, since false skips the empty-result
    // row.
    setItems(buildHeaderItems(false), true);
    return view;
  }
  
  @Override
  public final ArrayList<ItemWrapper> buildItems(ArrayList<Operation> operations) {
    Intrinsics.checkNotNullParameter(operations, "operations");
    ArrayList<ItemWrapper> list = super.buildItems(operations);
    // When neither the parent nor the operations yield anything, the empty-result and account rows
    // are added; otherwise a count header goes first.
    if (list.isEmpty() && operations.isEmpty()) {
      list.addAll(buildHeaderItems(true));
    } else {
      OperationsPage page = this.response;
      PfmPreviewRequest previewRequest = (page instanceof PfmPreviewRequest) ? (PfmPreviewRequest)page : null;
      // The count is totalCount only when the response is a PfmPreviewRequest, else null.
      ItemWrapper listItem = new ItemWrapper(-5511, (previewRequest != null) ? Integer.valueOf(previewRequest.totalCount) : null, false);
      list.add(0, listItem);
    } 
    setItems(list, true);
    return list;
  }
  
  @Override
  public final EntryObservable createRequest(boolean hot) {
    new PfmOperationsSearch();
    // A previous response supplies the pagination key for the next page; on the first request it
    // is null.
    OperationsPage operationsPage = this.response;
    String paginationKey;
    if (operationsPage != null) {
      paginationKey = operationsPage.paginationKey;
    } else {
      paginationKey = null;
    } 
    FundingAccount account = getAccount();
    DateValue date = this.dateFilter;
    String amountString = this.amountText;
    String labelString = this.labelText;
    Observable searchResults;
    // Without an account no search runs, and the stream emits a single error carrying a retry
    // message.
    if (account == null) {
      Intrinsics.checkNotNullExpressionValue(App.application, "EIApplication.getApplication()");
      searchResults = Observable.just(new ReactiveStreamError(null, 0,
          "Erreur lors de la lecture des donn\u00e9es. Veuillez r\u00e9essayer ult\u00e9rieurement.", 3, null));
      Intrinsics.checkNotNullExpressionValue(searchResults, "Observable.just(Reactive\u2026.commun_erreur_donnees)))");
    } else if (amountString != null) {
      CharSequence amountChars = amountString;
      Intrinsics.checkNotNullParameter(amountChars, "$this$lastIndex");
      int i = StringsKt.lastIndexOf(amountChars, ".", amountChars.length() - 1, false);
      Intrinsics.checkNotNullParameter(amountChars, "$this$lastIndex");
      int j = StringsKt.lastIndexOf(amountChars, ",", amountChars.length() - 1, false);
      // Example: for "12,50", i=-1, j=2 and k=2, so the second branch keeps "12". "1250" has no
      // separator, so the whole string goes through the last branch.
      int k = amountString.length() - 3;
      String amountDigits;
      // A separator within the last three characters is treated as the decimal separator
      if (i > j && i >= k) {
        amountDigits = PfmOperationsSearch.Companion.getBalanceStreamId(StringsKt.take(amountString, i));
      } else if (i < j && j >= k) {
        amountDigits = PfmOperationsSearch.Companion.getBalanceStreamId(StringsKt.take(amountString, j));
      } else {
        amountDigits = PfmOperationsSearch.Companion.getBalanceStreamId(amountString);
      } 
      // Math.abs drops any sign in the parsed value, so both ranges below are built from a
      // non-negative minimum.
      double minAmount = Math.abs(Double.parseDouble(amountDigits));
      // Example: minAmount=12 searches 12 to 12.99 here and -12.99 to -12 below, so both credits and
      // debits match.
      double maxAmount = minAmount + 0.99D;
      Observable creditSearch = PfmOperationsSearch.Companion.researchOperationsWithAmounts(paginationKey, account, date, labelString, Double.valueOf(minAmount), Double.valueOf(maxAmount));
      Observable debitSearch = PfmOperationsSearch.Companion.researchOperationsWithAmounts(paginationKey, account, date, labelString, Double.valueOf(-maxAmount), Double.valueOf(-minAmount));
      // combineLatest emits only after both searches have emitted, then merges the latest pair
      // with OperationsMerger on each later emission of either.
      searchResults = Observable.combineLatest((ObservableSource)creditSearch, (ObservableSource)debitSearch, (BiFunction)OperationsMerger.INSTANCE);
      Intrinsics.checkNotNullExpressionValue(searchResults, "Observable.combineLatest\u2026     }\n                })");
    } else {
      searchResults = PfmOperationsSearch.Companion.researchOperations(paginationKey, account, date, labelString);
    } 
    // When hot is true, the stream id is built from the account and filters; otherwise the fixed
    // PFM_SEARCH_OPERATIONS_HOT_STREAM_ID is used.
    EntityId entityId = hot ? (EntityId)PfmOperationsSearch.Companion.buildStreamRequest(account, date, amountString, labelString) : new EntityId("PFM_SEARCH_OPERATIONS_HOT_STREAM_ID");
    return new EntryObservable(entityId, searchResults, false, 4);
  }
  
  @Override
  public final BindableItemView createHolder(int itemViewType) {
    BindableItemView holder;
    // These view types match the ItemWrapper types created above: -5511 is the count header, -5512
    // the empty result and -5513 the account card. Any other type goes to the parent.
    switch (itemViewType) {
      case -5511:
        holder = (BindableItemView)new OperationCountHeader(getContext());
        break;
      case -5512:
        holder = (BindableItemView)new EmptyResultView(getContext());
        break;
      case -5513:
        holder = (BindableItemView)new SearchIndicatorCard(getContext());
        break;
      default:
        holder = super.createHolder(itemViewType);
        break;
    } 
    return holder;
  }
  
  /**
   * Category that classifyToken assigns to each space-separated query token.
   */
  public enum OperationKind {
    LABEL, AMOUNT, DATE
  }
  
  @Override
  public final void setLoading(boolean forced) {
    // With no filter set, no analytics event is sent and the parent's setLoading is not called.
    if (this.labelText == null && this.amountText == null && this.dateFilter == null)
      return; 
    String category = App.application.getString(2131821298);
    Intrinsics.checkNotNullExpressionValue(category, "EIApplication.getApplication().getString(res)");
    String action = App.application.getString(2131821297);
    Intrinsics.checkNotNullExpressionValue(action, "EIApplication.getApplication().getString(res)");
    String label = App.application.getString(2131821299);
    Intrinsics.checkNotNullExpressionValue(label, "EIApplication.getApplication().getString(res)");
    String screenName = App.application.getString(2131821394);
    Intrinsics.checkNotNullExpressionValue(screenName, "EIApplication.getApplication().getString(res)");
    String subspace = App.application.getString(2131821546);
    Intrinsics.checkNotNullExpressionValue(subspace, "EIApplication.getApplication().getString(res)");
    String space = App.application.getString(2131821517);
    Intrinsics.checkNotNullExpressionValue(space, "EIApplication.getApplication().getString(res)");
    Analytics.trackEvent(category, action, label, screenName, subspace, space);
    super.setLoading(forced);
  }
  
  private final ArrayList<ItemWrapper> buildHeaderItems(boolean hasResult) {
    ArrayList<ItemWrapper> headerItems = new ArrayList<>();
    // Only buildItems passes true, and only when the search found nothing, so the row quoting the
    // query comes before the account card.
    if (hasResult) {
      TextTemplate textTemplate1 = new TextTemplate(App.application.getText(2131823191));
      String emptyResultTitle = textTemplate1.put("searched_operation", this.searchQuery).format().toString();
      ItemWrapper resultsHeader = new ItemWrapper(-5512, emptyResultTitle, false);
      headerItems.add(resultsHeader);
    } 
    TextTemplate textTemplate = new TextTemplate(App.application.getText(2131823196));
    FundingAccount account2 = getAccount();
    String account;
    if (account2 != null && account2.name != null) {
      account = TextFormatting.toLowerCaseButFirstLetter((CharSequence)account2.name);
    } else {
      account = null;
    } 
    // String.valueOf turns a missing account or name into the text "null" inside the title.
    String accountTitle = textTemplate.put("account", String.valueOf(account)).format().toString();
    ItemWrapper empty = new ItemWrapper(-5513, accountTitle, false);
    headerItems.add(empty);
    return headerItems;
  }
  
  @Override
  public final int getLayoutResId() {
    return R.layout.re_fragment_pfm_filtered_operations_shimmer;
  }
  
  @Override
  public final String getTitle() {
    return null;
  }
  
  @Override
  public final OperationsHeaderAmount createHeader() {
    return null;
  }
  
  @Override
  public final EmptyStateMatcher createRefreshPolicy() {
    return null;
  }
  
  private static OperationKind classifyToken(String token) {
    // Date is tested first, so a token a date parser accepts never becomes an amount. The regex
    // must match the whole token: "-3,5" and "1.234,56" match, while ",5" and "12€" do not and
    // become labels.
    return isDate(token) ? OperationKind.DATE : (new Regex("(^[-+]?[0-9]+([.,]?[0-9]+)*)").matches((CharSequence)token) ? OperationKind.AMOUNT : OperationKind.LABEL);
  }
  
  public static final void applyQuery(OperationSearchFragment operationSearchFragment, String query) {
    // Every call resets the three filters, so each query is parsed from scratch and earlier
    // filters never carry over.
    operationSearchFragment.searchQuery = query;
    operationSearchFragment.labelText = null;
    operationSearchFragment.amountText = null;
    operationSearchFragment.dateFilter = null;
    // Splits on single spaces only, so two adjacent spaces produce an empty token that is
    // classified like any other.
    List<String> list = StringsKt.split((CharSequence)query, new String[] { " " }, false, 0);
    int i = list.size();
    for (int j = 0; j < i; j++) {
      String token = list.get(j);
      switch (classifyToken(token)) {
        case LABEL:
          if (operationSearchFragment.labelText != null) {
            // Example: "cafe paris" ends with labelText "cafe paris".
            token = operationSearchFragment.labelText + ' ' + token;
          }
          operationSearchFragment.labelText = token;
          break;
        case AMOUNT:
          if (operationSearchFragment.amountText != null) {
            // Only an amount token that directly follows the previous amount is appended
            if (classifyToken(list.get(j - 1)) == OperationKind.AMOUNT && 
                StringsKt.contains((CharSequence)operationSearchFragment.amountText, (CharSequence)list.get(j - 1), false)) {
              // Example: "12 50" becomes "1250", but in "12 cafe 50" the 50 follows a label and is
              // dropped. j-1 is never -1 here because amountText is only set by an earlier token.
              operationSearchFragment.amountText = Intrinsics.stringPlus(operationSearchFragment.amountText, token);
            } 
            break;
          } 
          operationSearchFragment.amountText = token;
          break;
        case DATE:
          if (operationSearchFragment.dateFilter == null)
            operationSearchFragment.dateFilter = DateValue.parse(token); 
          break;
        default:
          break;
      } 
    } 
    // Old rows are removed before setLoading sends the analytics event and hands over to the
    // parent's loading.
    operationSearchFragment.clearItems();
    operationSearchFragment.setLoading(false);
  }
  
  /**
   * Tries the slash parser, then the day-month parser. Returns true on the first DateValue result.
   */
  private static boolean isDate(String value) {
    ArrayList<ResourceFinder> resourceFinders = new ArrayList<>();
    ResourceFinder resourceFinder2 = new SlashDateParser();
    resourceFinders.add(resourceFinder2);
    resourceFinder2 = new DayMonthParser();
    resourceFinders.add(resourceFinder2);
    for (ResourceFinder resourceFinder : resourceFinders) {
      FormattableValue resource = resourceFinder.findResource(value);
      // A non-null result that is not a DateValue moves on to the next parser instead of ending
      // the check.
      if (resource != null && resource instanceof DateValue)
        return true; 
    } 
    return false;
  }
}
