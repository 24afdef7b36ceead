package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;

/**
 * Bar at the bottom of the identification screens: a link to help, which opens the help screen
 * (call-back request).
 */
public final class BottomBarFragment extends Fragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.re_fragment_bottom_bar, container, false);
        view.findViewById(R.id.help_link).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        startActivity(HelpActivity.factory.createIntent(requireContext(), null, "identification"));
    }
}
