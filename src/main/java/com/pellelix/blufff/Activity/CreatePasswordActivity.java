/*
 * Collects a new password and its confirmation, and checks both on every keystroke. Submit sends
 * the password to the preregister API as step 4 for the saved user id. On a good reply, the
 * returned user's details are saved to preferences, is_login is set and HomeActivity replaces this
 * screen.
 */
package com.pellelix.blufff.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.api.RetrofitClient;

import com.pellelix.blufff.R;
import com.pellelix.blufff.models.UserRealmResponse;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;

import java.util.HashMap;

import retrofit2.Response;

public class CreatePasswordActivity extends AppCompatActivity {
    TextView submitButton;
    EditText confirmPasswordField, passwordField;
    /**
     * Only validateInputs sets this. It is false until the first edit, so submitting an untouched
     * form shows the toast.
     */
    boolean isInputValid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createpassword);
        AppUtils.applyNavigationBarColor(CreatePasswordActivity.this);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The navigation bar turns white in light mode and black in night mode. Any other
            // night-mode value leaves it unchanged.
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    window.setNavigationBarColor(Color.WHITE);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    window.setNavigationBarColor(Color.BLACK);
                    break;
            }
        }
        initViews();
    }

    public void initViews() {
        confirmPasswordField = findViewById(R.id.et_conpass);
        passwordField = findViewById(R.id.et_pass);
        submitButton = findViewById(R.id.btn_submit);

        // Both fields revalidate on each change, so the errors and the button dimming always
        // reflect both fields.
        passwordField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateInputs();
            }
        });
        confirmPasswordField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateInputs();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isInputValid) {
                    submitPassword();
                } else
                    Toast.makeText(getApplicationContext(), "Please Enter Details..!", Toast.LENGTH_LONG).show();

            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void validateInputs() {
        // Starts true and each failed check sets it false, so every check runs and each field's
        // error is set or cleared in one pass.
        isInputValid = true;
        if (passwordField.getText().toString().trim().isEmpty()) {
            isInputValid = false;
        }
        // The trimmed length is checked. For example, "abc1234" (7 characters) fails and shows the
        // error, while "abcd1234" passes. Surrounding spaces do not count.
        if (passwordField.getText().toString().trim().length() < 8) {
            isInputValid = false;
            passwordField.setError("Password must have 8 characters ", null);
        } else {
            passwordField.setError(null);
        }

        if (confirmPasswordField.getText().toString().trim().isEmpty()) {
            isInputValid = false;
        }
        // Trimmed texts are compared, so "secret123 " matches "secret123".
        if (!passwordField.getText().toString().trim().equals(confirmPasswordField.getText().toString().trim())) {
            isInputValid = false;
            confirmPasswordField.setError("Passwords does not match", null);
        } else {
            confirmPasswordField.setError(null);
        }


        if (isInputValid) {
            // Alpha only dims the button. It stays clickable, and the click handler checks
            // isInputValid instead.
            submitButton.setAlpha(Float.valueOf("1"));
        } else {
            submitButton.setAlpha(Float.valueOf("0.5"));
        }
    }

    private void submitPassword() {
        // The trimmed text is sent, the same value validateInputs checked.
        String password = passwordField.getText().toString().trim();

        HashMap<String, String> params = new HashMap<>();
        params.put("password", password);

        HashMap<String, Integer> registerParams = new HashMap<>();
        registerParams.put("id", PrefsHelper.getInt("login_user_id"));
        // Marks this request as step 4 for the user id already saved in preferences.
        registerParams.put("step", 4);

        RetrofitClient.getInstance().getApi().preregister(registerParams, params).enqueue(new retrofit2.Callback<UserRealmResponse>() {

            @Override
            public void onFailure(retrofit2.Call<UserRealmResponse> call, Throwable t) {
                // Network or parsing failures only log and show a generic toast. The fields keep
                // their text for another try.
                Log.d("SearchView", "onFailure: " + t.getMessage());
                Toast.makeText(getApplicationContext(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(retrofit2.Call<UserRealmResponse> call, Response<UserRealmResponse> response) {

                UserRealmResponse headerBean = response.body();
                // Only a successful reply with a non-null data list goes further. Otherwise the
                // user sees nothing.
                if (headerBean != null && headerBean.getSuccess() && headerBean.getData() != null) {
                    // Only the first user in the list is used, and only when it carries an id.
                    if (headerBean.getData().get(0).getId() != null) {
                        PrefsHelper.putString("login_username", headerBean.getData().get(0).getUsername());
                        PrefsHelper.putBoolean("is_login", true);
                        PrefsHelper.putString("login_fullname", headerBean.getData().get(0).getFullname());
                        PrefsHelper.putString("login_password", headerBean.getData().get(0).getPassword());
                        // The id used for this request is overwritten with the id the server
                        // returned.
                        PrefsHelper.putInt("login_user_id", headerBean.getData().get(0).getId());
                        startActivity(new Intent(CreatePasswordActivity.this, HomeActivity.class));
                        // finish removes this screen, so Back from HomeActivity does not return
                        // here.
                        finish();
                    }
                }

            }
        });
    }
}
