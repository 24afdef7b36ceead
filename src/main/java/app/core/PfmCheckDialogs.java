/*
 * Confirms and runs a check-all of not-yet-pointed operations, either for one BankAccount or, when
 * the account is null, for every account marked selected in PfmRepository. showCheckAllDialog
 * first counts the pending operations. With none, it shows a plain message dialog and stops;
 * otherwise it shows a confirm dialog with the count in bold. Confirming runs CheckAllAction,
 * which sends an UpdateManyRequest for the account's webid, maps each result through
 * RefreshAccountsHandler, and subscribes the stream in HotStreamCache under an id built from that
 * webid, with error and loading dialogs tied to the activity.
 */
package app.core;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import kotlin.text.StringsKt;

public final class PfmCheckDialogs {

    public static final PfmCheckDialogs.DialogsHelper helper = new PfmCheckDialogs.DialogsHelper();

    public static final class DialogsHelper {

        private DialogsHelper() {
            super();
        }

        public static void showCheckAllDialog(FragmentActivity activity, BankAccount account) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");

            // For one account, the count comes from its FundingAccount. With no account, the
            // counts of the selected accounts are summed: selected accounts with 2 and 3 pending
            // give 5, and unselected accounts add nothing.
            int numberOperations;
            if (account != null) {
                numberOperations = new PfmRepository().findAccount(account).getNotPointedOperationsCount();
            } else {
                Iterable<BankAccount> accounts = (Iterable<BankAccount>) new PfmRepository().getAccounts();
                Collection<BankAccount> selectedAccounts = new ArrayList<>();
                for (BankAccount element : accounts) {
                    Boolean isSelected = element.isSelected();
                    // isSelected is a boxed Boolean; a null value throws at this check rather than
                    // when it is unboxed in the if below.
                    Intrinsics.checkExpressionValueIsNotNull(isSelected, "it.isSelected");
                    if (isSelected) {
                        selectedAccounts.add(element);
                    }
                }
                int sum = 0;
                for (BankAccount element : selectedAccounts) {
                    sum += element.getNotPointedOperationsCount();
                }
                numberOperations = sum;
            }

            // Built before the zero check, but only the confirm dialog uses it.
            Function1<ButtonDialog, Unit> checkAllAction = new CheckAllAction(account, activity);

            // With zero or fewer pending operations, only an informational message is shown, one
            // text for all selected accounts and another for a single account, and no update is
            // sent.
            if (numberOperations <= 0) {
                String message = App.application.getString(account == null ? 2131823107 : 2131823098);
                Intrinsics.checkExpressionValueIsNotNull(message, "EIApplication.getApplication().getString(res)");
                DialogFragment infoDialog = DialogHelper.createMessageDialog(null, message, null, null);
                // The activity's hash code is the fragment tag, the same tag the confirm dialog
                // uses below.
                infoDialog.show(activity.getSupportFragmentManager(), String.valueOf(activity.hashCode()));
                return;
            }

            CharSequence title = App.application.getString(2131823104);
            SpannableString message;
            if (account != null) {
                FundingAccount fundingAccount = new PfmRepository().findAccount(account);
                // Two conditions pick one of four messages: whether the account has outstanding
                // operations, and whether the count is plural. Outstanding with 3 picks the first,
                // outstanding with 1 the second, none outstanding with 3 the third, and none with
                // 1 the fourth.
                int msg = fundingAccount.hasOutstandingOperations() && numberOperations > 1
                        ? 2131823105
                        : (fundingAccount.hasOutstandingOperations()
                        ? 2131823106
                        : (numberOperations > 1
                        ? 2131823099
                        : 2131823100));
                TextTemplate template = new TextTemplate(App.application.getText(msg));
                // The count is substituted only when the template declares a count key; otherwise
                // the text renders unchanged.
                CharSequence text = (template.keys.contains("count") ? template.replace("count", numberOperations) : template).render();
                message = new SpannableString(text);
            } else {
                // For all selected accounts there are only plural and singular variants, with no
                // outstanding-operation check.
                int msg = numberOperations > 1
                        ? 2131823102
                        : 2131823103;
                TextTemplate template = new TextTemplate(App.application.getText(msg));
                CharSequence text = (template.keys.contains("count") ? template.replace("count", numberOperations) : template).render();
                message = new SpannableString(text);
            }
            // Bold the operation count inside the message
            Integer spanStart = StringsKt.indexOf(message, String.valueOf(numberOperations), 0, false);
            // A negative index means the digits are not in the text, for example when the template
            // has no count key, and the span is then skipped.
            if (spanStart.intValue() < 0) {
                spanStart = null;
            }
            if (spanStart != null) {
                int start = spanStart;
                // The span is as long as the count has digits: a count of 12 found at index 5
                // bolds characters 5 to 7.
                message.setSpan(new StyleSpan(Typeface.BOLD), start, start + String.valueOf(numberOperations).length(), 0);
            }
            String text = App.application.getString(2131823101);
            Intrinsics.checkExpressionValueIsNotNull(text, "EIApplication.getApplication().getString(res)");
            DialogFragment confirmDialog = DialogHelper
                    .createConfirmDialog(title, message, text, null, checkAllAction);

            confirmDialog.show(activity.getSupportFragmentManager(), String.valueOf(activity.hashCode()));
        }

        /**
         * Runs when the user confirms. It keeps the account, null meaning all selected accounts,
         * and the activity that hosts the result dialogs.
         */
        static final class CheckAllAction extends Lambda<Unit> implements Function1<ButtonDialog, Unit> {
            final BankAccount account;
            final FragmentActivity activity;

            @Override
            public Unit invoke(ButtonDialog it) {
                HotStreamCache cache = HotStreamCache.INSTANCE;
                PfmRepository repository = new PfmRepository();
                // The stream id is the fixed prefix plus the webid, and StringBuilder appends
                // "null" for a null account. So each account gets its own id, and all runs over
                // selected accounts share one.
                StringBuilder sb = new StringBuilder("PFM_CHECK_ALL_STREAM_ID ");
                BankAccount bankAccount = account;
                sb.append(bankAccount != null ? bankAccount.webid : null);
                EntityId streamId = new EntityId(sb.toString());
                String webid = bankAccount != null ? bankAccount.webid : null;
                // For the all-accounts case, a null webid is passed on to UpdateManyRequest.
                Observable updateObservable = new UpdateManyRequest(webid).observe();
                RefreshAccountsHandler refreshAccountsHandler = new RefreshAccountsHandler(repository, bankAccount);
                Function mapper = (Function) refreshAccountsHandler;
                // Each update response is mapped by a RefreshAccountsHandler built with the
                // repository and the same account.
                Observable observable = updateObservable.map(mapper);
                // Errors go to an error dialog and loading state to a loading dialog, both shown
                // on the confirming activity.
                EmptyStreamHandler emptyStreamHandler = new EmptyStreamHandler((ResultHandler) new ErrorDialogPresenter(activity), (LoadingHandler) new DialogLoadingPresenter(activity));
                cache.subscribe(new EntryObservable(streamId, observable, false, 4), (ResultSink) emptyStreamHandler);
                return Unit.INSTANCE;
            }

            CheckAllAction(BankAccount bankAccount, FragmentActivity fragmentActivity) {
                super(1);
                this.account = bankAccount;
                this.activity = fragmentActivity;
            }
        }
    }
}
