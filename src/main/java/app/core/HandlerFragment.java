/*
 * Abstract BaseFragment acting as a TaskRunner.Listener; onCreate runs the superclass setup, then
 * creates a Handler.
 */
package app.core;

import android.os.Bundle;
import android.os.Handler;

public abstract class HandlerFragment extends BaseFragment implements TaskRunner.Listener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler();
    }
}
