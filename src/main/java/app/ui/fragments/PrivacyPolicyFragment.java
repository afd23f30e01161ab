/*
 * Shows the privacy policy text read from a raw resource, with a back button that goes back
 * through the activity. When the flag passed in is false, MainFragment's bottom navigation is
 * hidden while this screen is shown. The flag is kept in the argument Bundle so a recreated
 * fragment reads it again in onCreateView.
 */
package app.ui.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pellelix.blufff.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PrivacyPolicyFragment extends Fragment {
    Boolean showToolbar = false;
    View rootView;
    TextView policyText;
    ImageView backButton;

    public PrivacyPolicyFragment() {
    }

    public PrivacyPolicyFragment(boolean b) {
        showToolbar = b;
        // The argument Bundle carries the flag so it survives recreation.
        Bundle args = new Bundle();
        args.putBoolean("show_toolbar", b);
        setArguments(args);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        // Read here on every view creation, so a recreated instance built with the no-argument
        // constructor still gets the flag.
        if (getArguments() != null) {
            showToolbar = getArguments().getBoolean("show_toolbar");
        }
        if (!showToolbar) {
            MainFragment.bottomNavigation.setVisibility(View.GONE);
        }


        policyText = rootView.findViewById(R.id.privacy_policy_text);
        backButton = rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        Resources res = getResources();
        InputStream in_s = res.openRawResource(R.raw.privacy);

        // Copies the resource one byte at a time until read returns -1 at the end of the stream.
        // On an IOException the stack trace is printed and whatever bytes were read so far are
        // shown.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            int b;
            b = in_s.read();
            while (b != -1) {
                bout.write(b);
                b = in_s.read();
            }
            in_s.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // toString decodes the bytes with the platform's default charset.
        policyText.setText(bout.toString());
        return rootView;
    }
}
