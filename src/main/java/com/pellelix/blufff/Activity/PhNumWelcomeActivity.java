/*
 * Welcome screen with three routes. The verification button shows VerificationCodeFragment in
 * place on this screen. Sign-up and the login row each start their own activity and finish this
 * one, so back does not return here.
 */
package com.pellelix.blufff.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pellelix.blufff.R;
import com.pellelix.blufff.utils.AppUtils;

import app.ui.fragments.VerificationCodeFragment;

public class PhNumWelcomeActivity extends AppCompatActivity {
    TextView verificationButton;
    TextView signUpButton;

    LinearLayout loginLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phnum_welcome);
        AppUtils.applyNavigationBarColor(this);
        setupViews();
    }

    public void setupViews(){
        verificationButton = (TextView)findViewById(R.id.btn_get_verification);
        signUpButton = (TextView)findViewById(R.id.btn_sign_up);
        loginLayout = (LinearLayout) findViewById(R.id.llLogin);

        // VerificationCodeFragment is built with its no-argument constructor here, whereas the
        // phone-number screen passes the number and country code.
        verificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showFragment(new VerificationCodeFragment());
            }
        });

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(PhNumWelcomeActivity.this, PhoneNumberActivity.class));
                finish();
            }
        });

        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PhNumWelcomeActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * Replace swaps out whatever is in fragment_content. The class name serves as both tag and
     * back-stack name, so the fragment can be found by tag and popped by name. No animations or
     * reordering are set here.
     */
    public void showFragment(Fragment fragment) {
        String fragmentClassName = fragment.getClass().getName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_content, fragment, fragmentClassName);
        transaction.addToBackStack(fragmentClassName);
        transaction.commit();
    }
}
