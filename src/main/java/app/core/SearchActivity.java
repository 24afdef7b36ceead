/*
 * Hosts OperationSearchFragment in the search layout and takes its title from
 * FragmentNavigator.getTitle. In onCreate it switches between search bar and toolbar: a hidden
 * search bar is faded in, the toolbar hidden and the keyboard opened on the search field.
 * Otherwise the bar is faded out and hidden, the toolbar shown and the keyboard closed. A screen
 * analytics event follows. AccountExtractor reads the EXTRA_ACCOUNT extra as a FundingAccount.
 */
package app.core;

import android.view.WindowManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;

public final class SearchActivity extends SingleFragmentActivity6 {
  public SearchActivity() {
    super(OperationSearchFragment.class, it -> {
          Intrinsics.checkNotNullParameter(it, "it");
          return FragmentNavigator.getTitle((AppCompatActivity)it);
        },  R.layout.re_activity_pfm_search_operations);
    Function0 initializer = new AccountExtractor();
    Intrinsics.checkNotNullParameter(initializer, "initializer");
    LazyKt.lazy(initializer);
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View toolbar = findViewById(R.id.toolbar);
    View searchBar = findViewById(androidx.appcompat.R.id.search_bar);
    View searchField = (EditText)findViewById(R.id.search_ac);
    // A hidden bar is shown, the toolbar is hidden, and the field is focused.
    if (searchBar != null && searchBar.getVisibility() == View.GONE) {
      // Show the search bar in place of the toolbar and open the keyboard
      Intrinsics.checkNotNullParameter(searchBar, "$this$setVisible");
      searchBar.setVisibility(View.VISIBLE);
      if (toolbar != null) {
        Intrinsics.checkNotNullParameter(toolbar, "$this$setVisible");
        toolbar.setVisibility(View.GONE);
      } 
      Context context = (Context)this;
      searchBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.pfm_fade_in));
      if (searchField != null)
        searchField.requestFocus(); 
      ((Activity)context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
      // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
      InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService("input_method");
      inputMethodManager.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
    } else {
      if (searchBar != null) {
        searchBar.startAnimation(AnimationUtils.loadAnimation((Context)this, R.anim.pfm_fade_out));
      } 
      if (searchBar != null) {
        Intrinsics.checkNotNullParameter(searchBar, "$this$setVisible");
        searchBar.setVisibility(View.GONE);
      } 
      if (toolbar != null) {
        Intrinsics.checkNotNullParameter(toolbar, "$this$setVisible");
        toolbar.setVisibility(View.VISIBLE);
      } 
      KeyboardUtils.hideKeyboard(searchField, (Context)this);
    } 
    String screenName = App.application.getString(2131821394);
    Intrinsics.checkNotNullExpressionValue(screenName, "EIApplication.getApplication().getString(res)");
    String subspace = App.application.getString(2131821546);
    Intrinsics.checkNotNullExpressionValue(subspace, "EIApplication.getApplication().getString(res)");
    String space = App.application.getString(2131821517);
    Intrinsics.checkNotNullExpressionValue(space, "EIApplication.getApplication().getString(res)");
    // Sent on every onCreate, including when a configuration change recreates the activity.
    Analytics.buildScreenEvent(screenName, subspace, space);
  }
  
  /**
   * Returns null instead of failing the cast when there is no intent, no EXTRA_ACCOUNT extra or a
   * value of another type.
   */
  final class AccountExtractor extends Lambda<FundingAccount> implements Function0<FundingAccount> {
    AccountExtractor() {
      super(0);
    }
    
    @Override
    public final FundingAccount invoke() {
      Serializable serializable;
      Intent intent = SearchActivity.this.getIntent();
      if (intent != null) {
        serializable = intent.getSerializableExtra("EXTRA_ACCOUNT");
      } else {
        serializable = null;
      } 
      if (!(serializable instanceof FundingAccount))
        serializable = null; 
      return (FundingAccount)serializable;
    }
  }
}
