/*
 * Switches the card field's leading icon as the number is typed, choosing it by the first one or
 * two characters.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.creatis_prod.bad.R;

final class CardTypeIconWatcher implements TextWatcher {
  private EditText editText;

  CardTypeIconWatcher(EditText editText) {
    this.editText = editText;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    int len = s.toString().length();
    int icon = R.drawable.common_ic_credit_card_placeholder;
    if (len > 0) {
      int firstNum = Character.getNumericValue(s.charAt(0));
      if (firstNum == 4) {
        icon = R.drawable.common_ic_visa;
      } else if (firstNum == 5) {
        if (len > 1) {
          int secondNum = Character.getNumericValue(s.charAt(1));
          // A leading 5 needs a second character below 6: 51 shows Mastercard, while 56 or a lone
          // 5 shows the placeholder. A second character with no numeric value reads as -1 and also
          // counts.
          if (secondNum < 6) {
            icon = R.drawable.common_ic_mastercard;
          }
        }
      }
    }

    editText.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
