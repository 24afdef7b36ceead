/*
 * Holds a Serializable token and key pair and nests several independent helpers: plain holders for
 * contacts, transaction data, ranges and a counter; AlarmHost, which schedules a broadcast alarm;
 * CardNumberFormatter, a TextWatcher that regroups card digits in fours and also reads a system
 * setting; and LuhnClickListener, which forwards clicks to a function and offers a Luhn checksum
 * test. The nested classes share no state with the outer class or with each other.
 */
package app.core;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PaymentData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String token = null;
    private String key = null;

    public final String getKey() {
        return key;
    }

    public final String getToken() {
        return token;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public static final class ContactSelection {
        public ArrayList<Contact> contactList;

        public ContactSelection() {
        }

        public ContactSelection(ArrayList<Contact> contactList) {
            this.contactList = contactList;
        }
    }

    public static final class TransactionData implements Serializable {
        public String token = null;
        public Date date = null;
        public String reference = null;
        public Money montant = null;
        /**
         * options starts as an empty list, while every other field starts null.
         */
        public ArrayList<CardType> options = new ArrayList<>();
    }

    public static final class Range {
        public int end;
        public int start;

        public Range() {
        }

        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    public static final class AlarmHost {
        public Activity activity;
        public Fragment fragment;

        public AlarmHost() {
        }

        public AlarmHost(Activity activity) {
            this(null, activity);
        }

        public AlarmHost(Fragment fragment, Activity activity) {
            this.fragment = fragment;
            this.activity = activity;
        }

        /**
         * triggerAtMillis is a wall-clock time in milliseconds (RTC_WAKEUP). Request code 205 is fixed,
         * so a later call with an equal intent reuses the same PendingIntent and replaces the
         * earlier alarm.
         */
        public static void scheduleAlarm(Intent intent, long triggerAtMillis) {
            // Uses the application context from App.instance rather than the host activity or
            // fragment, which is why this static method needs no AlarmHost instance.
            Context ctx = App.instance;
            AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 205, intent, 0);

            // setExact needs API 19 (KITKAT); older devices fall back to set.
            boolean hasAlarmManagerSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            if (hasAlarmManagerSupport) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
            }
        }
    }

    public static final class Counter {
        public int first = 0;
    }

    public static final class CardNumberFormatter implements TextWatcher {
        private int groupSize;
        private EditText editText;

        /**
         * Leaves editText null; afterTextChanged then only works on already well-formed text,
         * because reformatting calls editText.setText.
         */
        public CardNumberFormatter() {
        }

        public CardNumberFormatter(EditText editText) {
            this.groupSize = 4;
            this.editText = editText;
        }

        /**
         * Any nonzero value counts as enabled, and a missing setting reads as 0, disabled. The key
         * constant is chosen by SDK level, Global from JELLY_BEAN_MR1 and System before it.
         */
        public static boolean isAlwaysFinishEnabled(Context context) {
            int sdk = android.os.Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return android.provider.Settings.System.getInt(context.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 0 ? false : true;
            } else {
                return android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES, 0) == 0 ? false : true;
            }
        }

        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Regroups the digits in blocks of four separated by spaces.
        public final void afterTextChanged(Editable editable) {
            // Text is well formed when every fifth character (index 4, 9, 14, ...) is a space and
            // no other character is, e.g. "1234 5678" passes and "12345678" fails at index 4.
            boolean wellFormed = true;
            int i = 0;
            while (true) {
                if (i >= editable.length()) {
                    break;
                } else if (((i % 5 == 4) && editable.charAt(i) != ' ') || ((i % 5 != 4) && editable.charAt(i) == ' ')) {
                    wellFormed = false;
                    break;
                } else {
                    i++;
                }
            }
            if (!wellFormed) {
                // Strips the spaces and rebuilds the text, e.g. "123456789" becomes "1234 5678 9"
                // once the trailing space is dropped; non-digit characters are kept as they are.
                String input = editable.toString().replaceAll(" ", "");
                StringBuilder result = new StringBuilder();
                for (int group = 0; group * 4 < input.length(); group++) {
                    result.append(input.substring(group * 4, Math.min((group + 1) * 4, input.length()))).append(" ");
                }
                if (result.length() > 0) {
                    result.deleteCharAt(result.length() - 1);
                }
                // If this watcher is attached to editText, setText triggers it again; the rebuilt
                // text is well formed, so that second pass changes nothing and the recursion
                // stops.
                this.editText.setText(result.toString());

                EditText editText2 = this.editText;
                // Puts the cursor after the last character of the rebuilt text.
                editText2.setSelection(editText2.getText().length());
            }
        }
    }

    public static final class LuhnClickListener implements View.OnClickListener {
        private Function1<View, Unit> action;

        /**
         * Leaves action null, so a click on a view using this listener throws
         * NullPointerException.
         */
        public LuhnClickListener() {
        }

        /**
         * Keeps only digits, so spaces and dashes such as in "4111-1111" are ignored.
         */
        private static String digitsOnly(String s) {
            StringBuffer digits = new StringBuffer();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (Character.isDigit(c))
                    digits.append(c);
            }
            return digits.toString();
        }

        public static boolean isLuhnValid(String s) {
            s = digitsOnly(s);
            int sum = 0;
            boolean alternate = false;
            // Walks from the rightmost digit and doubles every second one; a doubled value over 9
            // loses 9, e.g. 7 gives 14, then 4 + 1 = 5. For "79927398713" the sum is 70, so it is
            // valid; empty or digit-free input sums to 0 and also counts as valid.
            for (int i = s.length() - 1; i >= 0; i--) {
                int n = Integer.parseInt(s.substring(i, i + 1));
                if (alternate) {
                    n *= 2;
                    if (n > 9) n = (n % 10) + 1;
                }
                sum += n;
                alternate = !alternate;
            }

            return sum % 10 == 0;
        }

        public LuhnClickListener(Function1<View, Unit> action) {
            this.action = action;
        }

        @Override
        public final void onClick(View view) {
            action.invoke(view);
        }
    }
}
