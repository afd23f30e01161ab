/*
 * Submit dims to half opacity until at least ten characters are typed. On submit, the text is
 * checked against a number pattern, the field is cleared, and the verification fragment is stacked
 * with the number and the picker's country code. Terms and privacy links stack their fragments in
 * the same container. Back pops those fragments before leaving the screen.
 */
package com.pellelix.blufff.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.hbb20.CountryCodePicker;
import com.pellelix.blufff.R;
import com.pellelix.blufff.utils.AppUtils;

import app.ui.fragments.PrivacyPolicyFragment;
import app.ui.fragments.TermsConditionFragment;
import app.ui.fragments.VerificationCodeFragment;

import java.util.regex.Pattern;

/**
 * Asks for a phone number and country code, then opens VerificationCodeFragment. The static
 * instance points at the most recently set up screen until that screen is destroyed.
 */
public class PhoneNumberActivity extends AppCompatActivity {
    /**
     * Cleared in onDestroy only when it still refers to the screen being destroyed, so an older
     * screen's destruction cannot wipe out a newer screen's reference.
     */
    public static PhoneNumberActivity instance;

    EditText phoneInput;
    CountryCodePicker countryCodePicker;
    TextView submitButton;

    TextView termsButton;
    TextView privacyPolicyButton;
    /**
     * Accepts an optional leading minus, digits and an optional decimal part: "5551234567" and
     * "-12.5" match, while "555 123" and "+15551234567" do not.
     */
    private Pattern phonePattern = Pattern.compile("-?\\d+(\\.\\d+)?");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number);
        AppUtils.applyNavigationBarColor(this);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void setupViews() {
        instance = this;
        phoneInput = (EditText) findViewById(R.id.ed_pnum);
        countryCodePicker = (CountryCodePicker) findViewById(R.id.country_code);
        submitButton = findViewById(R.id.btn_submit);
        TextView guestLoginButton = findViewById(R.id.tvGuestLogin);
        termsButton = findViewById(R.id.tvPrivacyPolicy1);
        privacyPolicyButton = findViewById(R.id.tvPrivacyPolicy3);
        // Only the alpha changes here; the button stays clickable whatever the input length.
        submitButton.setAlpha(.5f);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String phone = String.valueOf(charSequence);
                // Length counts every character, not just digits, so nine characters give 0.5
                // alpha and ten give 1.
                if (!phone.isEmpty() && phone.length() >= 10) {
                    submitButton.setAlpha(1f);
                } else {
                    submitButton.setAlpha(.5f);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        findViewById(R.id.btn_back).setOnClickListener(view -> onBackClicked(view));
        submitButton.setOnClickListener(view -> onSubmitClicked(view));
        termsButton.setOnClickListener(view -> onTermsClicked(view));
        privacyPolicyButton.setOnClickListener(view -> onPrivacyClicked(view));
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onSubmitClicked(View view) {
        String phoneNumber = phoneInput.getText().toString().trim();
        String countryCode = countryCodePicker.getSelectedCountryCodeWithPlus();

        // Empty text fails the pattern, since it needs at least one digit, so it reaches the else
        // branch. Inside, the extra check errors only when the number is shorter than ten and the
        // country code is null. A short number with a code still passes.
        if (isValidPhone(phoneNumber)) {
            if (phoneNumber.isEmpty() || (phoneNumber.length() < 10 && countryCode == null)) {
                phoneInput.setError("Enter a valid mobile");
                phoneInput.requestFocus();
                return;
            }
            // The field is cleared before the fragment is shown, so coming back from the fragment
            // shows an empty input.
            phoneInput.setText("");
            showFragment(new VerificationCodeFragment(phoneNumber, countryCode, false, 0));
        } else {
            phoneInput.setError("Enter a valid mobile");
            return;
        }
    }

    /**
     * Returns false for null. Otherwise the whole string must match the pattern, not just part of
     * it.
     */
    public boolean isValidPhone(String pass) {
        if (pass != null) {
            return phonePattern.matcher(pass).matches();
        }
        return false;
    }

    private void onTermsClicked(View view) {
        showFragment(new TermsConditionFragment(true));
    }

    private void onPrivacyClicked(View view) {
        showFragment(new PrivacyPolicyFragment(true));
    }

    /**
     * add stacks the new fragment over the current content instead of replacing it, and the class
     * name is both tag and back-stack name. The four animations apply to enter, exit, pop-enter
     * and pop-exit in that order.
     */
    public void showFragment(Fragment fragment) {
        String fragmentClassName = fragment.getClass().getName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setReorderingAllowed(true);
        transaction.setCustomAnimations(R.anim.slide_in, R.anim.fadeout, R.anim.fadein, R.anim.slide_out);
        transaction.add(R.id.fragment_content, fragment, fragmentClassName);
        transaction.addToBackStack(fragmentClassName);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // If getBackStackEntryCount() is non-zero, popBackStackImmediate() runs. Otherwise the slide transition is set after the default
        // back handling.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }
}
