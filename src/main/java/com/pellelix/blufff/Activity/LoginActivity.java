/*
 * Login form screen whose buttons route elsewhere. Login opens HomeActivity, create-account opens
 * phone-number sign-up, and the eye icon toggles whether the password is shown in plain text. All
 * clicks go through the single onClick switch on the view id.
 */
package com.pellelix.blufff.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pellelix.blufff.R;
import com.pellelix.blufff.utils.AppUtils;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    EditText passwordInput;
    TextView loginButton, createAccountButton, forgotPasswordButton;
    ImageView backButton, showPasswordIcon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        AppUtils.applyNavigationBarColor(this);
        initViews();
    }

    private void initViews() {
        EditText usernameInput = findViewById(R.id.username);
        passwordInput = findViewById(R.id.password);
        loginButton = findViewById(R.id.btn_login);
        backButton = findViewById(R.id.btn_back);
        createAccountButton = findViewById(R.id.btn_create_account);
        forgotPasswordButton = findViewById(R.id.btn_forgot_password);
        showPasswordIcon = findViewById(R.id.iv_show_password);
        LinearLayout signUpLayout = findViewById(R.id.btn_sign_up);


        // Every listener points to this activity, so each tapped view's id must have a case in
        // onClick for the tap to do anything.
        loginButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        createAccountButton.setOnClickListener(this);
        forgotPasswordButton.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_create_account:
                startActivity(new Intent(LoginActivity.this, PhoneNumberActivity.class));
                // The login screen is finished, so backing out of sign-up does not return here.
                finish();
                break;

            case R.id.btn_login:
                // This screen stays on the back stack, so back from HomeActivity returns to the
                // form.
                startActivity(new Intent(this, HomeActivity.class));
                break;

            case R.id.iv_show_password:
                // The comparison works because PasswordTransformationMethod.getInstance returns a
                // shared singleton. When it matches, the password is masked and the toggle
                // switches to plain text with HideReturnsTransformationMethod.
                if (passwordInput.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                    ((ImageView) view).setImageResource(R.drawable.ic_hide_password);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                } else {
                    ((ImageView) view).setImageResource(R.drawable.ic_show_password);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation method can move the cursor, so it is placed back at
                // the end of the current text.
                passwordInput.setSelection(passwordInput.getText().toString().length());
                break;
        }
    }
}
