/*
 * Settings screen with an account-privacy switch and a collapsing app bar. A checked switch stands
 * for privacy value 2 and an unchecked one for 1. Each toggle sends the value through
 * updatePrivacy, and the "account_privacy" preference is updated only when the server reports
 * success. onOffsetChanged cross-fades the toolbar title and the top layout once the bar is more
 * than 80% collapsed. The blocked-users row opens BlockedFragment through the parent
 * ProfileFragment.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.UserListResponse;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.RetrofitClient;

public class PrivacySafetyFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener, CompoundButton.OnCheckedChangeListener {
    View rootView;
    AppBarLayout appBar;

    RelativeLayout topLayout;
    Toolbar toolbar;
    boolean isCollapsed = false;
    Switch privacySwitch;
    TextView titleView, appBarTitle;


    /**
     * Runs for user toggles and also for setChecked calls that change the state. Because of this,
     * restoring the stored value in setupViews or resetting the switch after a rejected request
     * also sends a request.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        int accountPrivacy = 1;
        if (isChecked) {
            accountPrivacy = 2;
            updatePrivacy(accountPrivacy);
        } else {
            accountPrivacy = 1;
            updatePrivacy(accountPrivacy);
        }
    }

    /**
     * Any value other than 2, including an unset preference, counts as public. The private flag is
     * stored under "IS_Private_Account" alongside the switch state.
     */
    private void setSwitchState(int accountPrivacy) {
        if (accountPrivacy == 2) {
            privacySwitch.setChecked(true);
            PrefsHelper.putBoolean("IS_Private_Account", true);
        } else {
            privacySwitch.setChecked(false);
            PrefsHelper.putBoolean("IS_Private_Account", false);
        }
    }


    /**
     * Animates only alpha; setFillAfter keeps the final alpha after the animation ends, and the
     * view's visibility property is never changed. VISIBLE fades in, and any other value fades
     * out.
     */
    public static void fadeView(View view, long durationMillis, int visibility) {
        AlphaAnimation fade;
        if (visibility == View.VISIBLE) {
            fade = new AlphaAnimation(0.0f, 1.0f);
        } else {
            fade = new AlphaAnimation(1.0f, 0.0f);
        }

        fade.setDuration(durationMillis);
        fade.setFillAfter(true);

        view.startAnimation(fade);
    }

    
    public PrivacySafetyFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_privacy_safety, container, false);

        setupViews();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        int accountPrivacy = PrefsHelper.getInt("account_privacy");

        outState.putInt("accountPrivacy", accountPrivacy);

    }

    /**
     * Sends the new value. A response without success puts the switch back to the stored value,
     * and a failure shows a toast while the switch keeps the user's choice.
     */
    public void updatePrivacy(int accountPrivacy) {
        int userId = PrefsHelper.getInt("login_user_id");


        HashMap<String, Integer> intParams = new HashMap<>();
        intParams.put("user_id", userId);
        intParams.put("privacy", accountPrivacy);

        String token = "Bearer "+PrefsHelper.getString("login_token");
        RetrofitClient.getInstance().getApi().changeAccountPrivacy(intParams,token).enqueue(new Callback<UserListResponse>() {
            @Override
            public void onResponse(Call<UserListResponse> call, Response<UserListResponse> response) {

                AppUtils.dismissProgressDialog();

                UserListResponse resp = response.body();

                // Boolean.TRUE.equals treats a null success field as failure.
                if (resp != null && Boolean.TRUE.equals(resp.getSuccess())) {
                    // The preference therefore holds the last value the server accepted; the
                    // switch already shows the user's choice.
                    PrefsHelper.putInt("account_privacy", accountPrivacy);
                } else {
                    // Puts the switch back to the last accepted value, which also sends that value
                    // again through onCheckedChanged.
                    setSwitchState(PrefsHelper.getInt("account_privacy"));
                }


            }

            @Override
            public void onFailure(Call<UserListResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                Log.d("SecurityFragment", "onFailure: " + t.getMessage());

                if (getActivity() != null) {
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    public void setupViews() {
        appBar = rootView.findViewById(R.id.appbar);
        topLayout = rootView.findViewById(R.id.ll_top);
        titleView = rootView.findViewById(R.id.toolbar_title);
        appBarTitle = rootView.findViewById(R.id.tv_appbarTitle);
        privacySwitch = rootView.findViewById(R.id.account_privacy_switch);

        privacySwitch.setOnCheckedChangeListener(this);
        int accountPrivacy = PrefsHelper.getInt("account_privacy");
        // The listener is already attached here, so if the stored value changes the switch state,
        // a request is sent at once.
        setSwitchState(accountPrivacy);
        // Registered so that onOffsetChanged follows the collapse of the app bar.
        appBar.addOnOffsetChangedListener(this);
        // The cast below requires getActivity() to return an AppCompatActivity.
        toolbar = rootView.findViewById(R.id.toolbar);


        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        CollapsingToolbarLayout collapsingToolbar =
                rootView.findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(getActivity().getResources().getString(R.string.privacypSafety));
        titleView.setText(getActivity().getResources().getString(R.string.privacypSafety));
        appBarTitle.setText(getActivity().getResources().getString(R.string.privacypSafety));

        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // Requires getParentFragment() to be a ProfileFragment.
        rootView.findViewById(R.id.rl_blocked).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ProfileFragment) getParentFragment()).openFragment(new BlockedFragment());
            }
        });


    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The fraction collapsed is |offset| / total range. For example, range 400 and offset -340
        // give 0.85, which is above 0.8, so the bar counts as collapsed. isCollapsed makes each
        // fade run once per crossing. With a range of 0, 0/0 gives NaN, which fails the test, so
        // the bar counts as expanded.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(i) / (float) maxScroll;

        if (percentage > 0.8f) {
            if (!isCollapsed) {
                fadeView(titleView, 100, View.VISIBLE);
                fadeView(topLayout, 100, View.INVISIBLE);
                isCollapsed = true;
            }
        } else {
            if (isCollapsed) {
                fadeView(titleView, 100, View.INVISIBLE);
                fadeView(topLayout, 100, View.VISIBLE);
                isCollapsed = false;
            }
        }
    }
}
