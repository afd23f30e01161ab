/*
 * Shows the terms and conditions text, read byte by byte from a raw resource into a TextView, with
 * a back button that passes the press to the activity. The showMainBar flag is passed through the
 * arguments and decides whether the shared bottom navigation stays visible.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pellelix.blufff.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TermsConditionFragment extends Fragment {
    View rootView;
    ImageView backButton;
    TextView termsText;
    /**
     * When false, opening this screen hides MainFragment's bottom navigation; nothing here shows
     * it again.
     */
    boolean showMainBar = false;

    public TermsConditionFragment() {
    }
    public TermsConditionFragment(boolean showMainBar) {
        this.showMainBar = showMainBar;
        // The argument Bundle carries the flag so it survives recreation.
        Bundle args = new Bundle();
        args.putBoolean("show_main_bar", showMainBar);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_terms_condition, container, false);
        // Reads the flag back from the arguments so a re-created instance keeps it; without
        // arguments the field stays false.
        if (getArguments() != null) {
            showMainBar = getArguments().getBoolean("show_main_bar");
        }
        if(!showMainBar) {
            MainFragment.bottomNavigation.setVisibility(View.GONE);
        }
        termsText = rootView.findViewById(R.id.terms_condition_text);
        backButton = rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        InputStream inputStream = getResources().openRawResource(R.raw.terms);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i;
        try {
            // Copies one byte at a time until read returns -1 at the end of the stream. On a read
            // error the trace is printed and the bytes copied so far are still shown.
            i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // toString decodes the collected bytes using the platform's default charset.
        termsText.setText(byteArrayOutputStream.toString());
        return rootView;
    }
}
