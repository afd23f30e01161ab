/*
 * Handles the username step of sign-up: it validates the name as it is typed, asks the server
 * whether it is free, and on submit pre-registers it for the stored user id. Each edit runs the
 * local pattern checks in the text watcher, which calls checkUsername(false) for a well-formed
 * name. Submit calls checkUsername(true) only while usernameAvailable is set, and a fresh "free"
 * answer then calls loginWithUsername. A successful pre-registration stores the returned user in
 * preferences and moves the hosting UsernameActivity to its next page.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pellelix.blufff.Activity.UsernameActivity;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.UserRealmResponse;
import com.pellelix.blufff.utils.PrefsHelper;

import java.util.HashMap;

import app.api.RetrofitClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UsernameFragment extends Fragment {

    TextView usernameLabel, submitButton;
    EditText usernameField;
    ImageView warningOneIcon, warningTwoIcon;
    View rootView;

    /**
     * Set by the server's answer and cleared by any failing local check; submit does nothing while
     * it is false.
     */
    boolean usernameAvailable = false;


    public UsernameFragment() {

    }


    /**
     * Sends the lowercased username. With proceed false it only updates the UI; with proceed true
     * it also pre-registers when the answer says free, and shows a toast on network failure.
     */
    private void checkUsername(boolean proceed) {
        String username = usernameField.getText().toString().trim();
        HashMap<String, String> para = new HashMap<>();
        para.put("username", username.toLowerCase());
        RetrofitClient.getInstance().getApi().checkUsername(para).enqueue(new Callback<UserRealmResponse>() {
            @Override
            public void onFailure(Call<UserRealmResponse> call, Throwable t) {
                Log.d("TAG", "onFailure: " + t.getMessage());
                if (proceed && getActivity() != null) {
                    Toast.makeText(getActivity(), "Network error, please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<UserRealmResponse> call, Response<UserRealmResponse> response) {
                // Drops answers for text that has changed since the request, so a slow reply about
                // an earlier name cannot mark the current one as free or taken.
                if (!username.equals(usernameField.getText().toString().trim())) {
                    return;
                }
                UserRealmResponse userRealmResponse = response.body();
                if (userRealmResponse != null) {
                    // When data is null, success false means taken and success true means free; a
                    // response that carries data is treated as taken.
                    if (userRealmResponse.getData() == null) {
                        if (!userRealmResponse.getSuccess()) {
                            //username exists
                            usernameAvailable = false;
                            submitButton.setAlpha(0.5f);
                            usernameLabel.setTextColor(getResources().getColor(R.color.yellow_text));
                            usernameField.setTextColor(getResources().getColor(R.color.yellow_text));
                            usernameLabel.setText("Opps! this username has been already taken.");
                            warningOneIcon.setVisibility(View.VISIBLE);
                            warningTwoIcon.setVisibility(View.VISIBLE);
                        } else {
                            //username available
                            usernameAvailable = true;
                            submitButton.setAlpha(1f);

                            if (usernameAvailable && proceed) {
                                loginWithUsername(usernameField.getText().toString().trim());
                            }

                        }

                    }else{
                        usernameAvailable = false;
                        Toast.makeText(getActivity(), "UserName already exist..!", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }

    /**
     * Sends the id from preferences and step 2 with the lowercased name. Only a successful
     * response whose first record has an id updates preferences, replacing login_user_id with the
     * returned id, and advances the activity; other responses change nothing.
     */
    private void loginWithUsername(String username) {
        HashMap<String, Integer> userInfo = new HashMap<>();

        userInfo.put("id", PrefsHelper.getInt("login_user_id"));
        userInfo.put("step", 2);

        HashMap<String, String> map = new HashMap<>();
        map.put("username", username.toLowerCase());

        RetrofitClient.getInstance().getApi().preregister(userInfo, map).enqueue(new Callback<UserRealmResponse>() {
            @Override
            public void onFailure(Call<UserRealmResponse> call, Throwable t) {
                Log.d("SearchView", "onFailure: " + t.getMessage());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Network error, please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<UserRealmResponse> call, Response<UserRealmResponse> response) {
                UserRealmResponse userRealmResponse = response.body();
                if (userRealmResponse != null && userRealmResponse.getSuccess() && userRealmResponse.getData() != null &&
                        userRealmResponse.getData().get(0).getId() != null) {
                    PrefsHelper.putString("login_username", userRealmResponse.getData().get(0).getUsername());
                    PrefsHelper.putBoolean("is_login", true);

                    PrefsHelper.putString("login_fullname", userRealmResponse.getData().get(0).getFullname());
                    PrefsHelper.putString("login_password", userRealmResponse.getData().get(0).getPassword());
                    PrefsHelper.putInt("login_user_id", userRealmResponse.getData().get(0).getId());
                    ((UsernameActivity) getActivity()).goToNextPage();
                    ((UsernameActivity) getActivity()).setUsername(userRealmResponse.getData().get(0).getUsername());
                }
            }
        });
    }

    private void bindViews() {

        submitButton = rootView.findViewById(R.id.btn_submit);
        usernameField = rootView.findViewById(R.id.ed_uname);
        usernameLabel = rootView.findViewById(R.id.tv_change_username_lbl);
        warningOneIcon = rootView.findViewById(R.id.ivWarningOne);
        warningTwoIcon = rootView.findViewById(R.id.ivWarningTwo);

        usernameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts letters and digits separately for the minimum-content rule below;
                // Character.isLetter accepts any case, but that rule is reached only after the
                // lowercase pattern has matched.
                char[] symbols = s.toString().toCharArray();
                int smallAlphasCount = 0;
                int numbersCount = 0;

                for (int i = 0; i < s.length(); i++) {
                    if (Character.isLetter(symbols[i])) {
                        smallAlphasCount++;
                    } else if (Character.isDigit(symbols[i])) {
                        numbersCount++;
                    }
                }

                // The first pattern requires a word character first, then up to 29 more word
                // characters or dots (30 in all), with no two dots in a row and no trailing dot.
                // It still allows uppercase, so the inner pattern narrows the name to lowercase
                // letters, digits, underscore and dot.
                if (s.toString().matches("^(?!.*\\.\\.)(?!.*\\.$)[^\\W][\\w.]{0,29}$")) {
                    usernameField.setTextColor(getResources().getColor(R.color.white));
                    warningOneIcon.setVisibility(View.INVISIBLE);
                    warningTwoIcon.setVisibility(View.INVISIBLE);
                    usernameLabel.setTextColor(getResources().getColor(R.color.grey));
                    usernameLabel.setText(getResources().getString(R.string.change_later_username));
                    usernameField.setError(null);

                    if (s.toString().matches("^[a-z0-9_.]{0,30}$")) {
                        // Needs at least 3 letters or at least 3 digits: "ab12" has 2 of each and
                        // is rejected, while "abc" passes and is sent for a server check.
                        if (smallAlphasCount < 3 && numbersCount < 3) {
                            submitButton.setAlpha(0.5f);
                            usernameAvailable = false;
                            usernameField.setError("Username must have 3 lowercase alphabets or numbers.");
                        } else {
                            checkUsername(false);
                            usernameField.setError(null);
                        }

                    } else {
                        submitButton.setAlpha(0.5f);
                        usernameAvailable = false;
                        usernameField.setError("Username only contains numbers,lower case alphabets, underscore, dot and maximum 30 characters.");
                    }

                } else {
                    submitButton.setAlpha(0.5f);
                    usernameAvailable = false;
                    usernameField.setError("Username only contains numbers,lower case alphabets, underscore, dot and maximum 30 characters.");
                }

            }
        });


        submitButton.setOnClickListener(this::onSubmitClicked);
    }

    private void onSubmitClicked(View __) {
        // A tap does nothing until the server has reported the name as free, and the name is
        // checked again before registering.
        if (usernameAvailable) {
            checkUsername(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sign_up_step_1, container, false);

        bindViews();
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
