/*
 * Full-screen prompt to update the app: the close icon goes back through the host activity, and
 * the update button opens this app's store listing.
 */
package app.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pellelix.blufff.R;

public class UpdateDialogFragment extends Fragment {

    View rootView ;

    ImageView closeButton ;
    TextView updateButton ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_update_dialog, container, false);

        initViews();

        return rootView;
    }



    private void initViews()
    {
        closeButton = (ImageView) rootView.findViewById(R.id.close);
        updateButton = (TextView) rootView.findViewById(R.id.btn_update);
        TextView tvEmoji = rootView.findViewById(R.id.tv_emoji);
        LinearLayout rlRoot = rootView.findViewById(R.id.root);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the prompt through the host activity's back handling.
                getActivity().onBackPressed();
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String appPackageName = getContext().getPackageName(); // getPackageName() from Context or Activity object
                // Tries the market: URI first; if no app on the device handles it,
                // ActivityNotFoundException falls through to the web store page for the same
                // package name.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

    }

}
