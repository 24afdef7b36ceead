/*
 * Once the contacts-read permission result arrives, this opens the system contact picker with
 * request code 1001, so that RibMailFragment.onActivityResult can fill the email field.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

final class ContactPickCallback<T> implements Consumer {
    private FragmentActivity activity;
    private PermissionRequester owner;

    @Override
    public void accept(Object result) {
        // A denied result does nothing. The cast assumes the subscribed stream emits Permission
        // items, which requestEach does.
        if (((Permission)result).granted) {
            PaymentData.AlarmHost alarmHost = new PaymentData.AlarmHost((Fragment)this.owner.mailFragment, (Activity)this.activity);
            Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
            Fragment fragment = alarmHost.fragment;
            // Starting the picker from the fragment sends the result to
            // RibMailFragment.onActivityResult. The activity is used only when the host holds no
            // fragment.
            if (fragment != null) {
                fragment.startActivityForResult(intent, 1001);
                return;
            }
            alarmHost.activity.startActivityForResult(intent, 1001);
        }

    }

    ContactPickCallback(FragmentActivity activity, PermissionRequester owner) {
        this.activity = activity;
        this.owner = owner;
    }
}
