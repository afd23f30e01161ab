/*
 * Runs phone-number sign-in. Firebase texts a code, the code the user types is checked, and then
 * the user is registered and logged in with the backend. initViews sends the first code and starts
 * a 60-second resend countdown, and verificationCallbacks stores the verification id that Firebase
 * returns. Submitting builds a credential from that id and the typed code, and
 * signInWithCredential signs in. After that, registerPhoneUser posts the number to the backend and
 * saves the returned account in PrefsHelper. completeLogin then stores the access token and sends
 * the user to the username screen, the full-name screen or home, depending on which saved profile
 * fields are still empty.
 */
package app.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.pellelix.blufff.Activity.HomeActivity;
import com.pellelix.blufff.Activity.PhoneNumberActivity;
import com.pellelix.blufff.Activity.UsernameActivity;
import com.pellelix.blufff.R;
import com.pellelix.blufff.application.BluffApplication;
import com.pellelix.blufff.models.DeviceInfo;
import com.pellelix.blufff.models.DeviceListResponse;
import com.pellelix.blufff.models.UserRealm;
import com.pellelix.blufff.models.UserRealmResponse;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerificationCodeFragment extends Fragment {

    View rootView;
    TextView submitButton;
    TextView resendText;
    TextView timerText;
    /**
     * The number and country code are kept apart here. They are joined only for Firebase in
     * sendVerificationCode, and the backend receives them as separate headers.
     */
    String phoneNumber;
    String countryCode;
    TextView titleText;

    ProgressBar progressBar;
    private FirebaseAuth firebaseAuth;
    /**
     * Stays null until onCodeSent fires, and verifyOtp refuses to build a credential while it is
     * null or empty.
     */
    private String verificationId;
    /**
     * Only this field is read for the code, by the text watcher and by onSubmitClicked.
     */
    EditText otpInput;
    EditText otpBox1;
    EditText otpBox2;
    EditText otpBox3;
    EditText otpBox4;
    EditText otpBox5;
    EditText otpBox6;
    private ArrayList<EditText> otpBoxes = new ArrayList<>();

    public VerificationCodeFragment() { }

    public VerificationCodeFragment(String phoneNumber, String countryCode, boolean isUpdate, int update) {
        this.phoneNumber = phoneNumber;
        this.countryCode = countryCode;
        // The argument Bundle carries the number so it survives recreation.
        Bundle args = new Bundle();
        args.putString("phone_number", phoneNumber);
        args.putString("country_code", countryCode);
        setArguments(args);
    }

    /**
     * Each onCodeSent, including one after a resend, overwrites verificationId, so a credential is
     * always built against the most recently sent code. A failure only shows Firebase's message;
     * the user can retry once the resend countdown ends.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(id, forceResendingToken);
            progressBar.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            Toast.makeText(getContext(), "OTP sent successfully.", Toast.LENGTH_LONG).show();
            verificationId = id;
        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Registers this device's access for userId, with os 2 and status 1 in the body and the
     * blufff_id header, and reads the token and access id from the first record of the reply.
     * Where the user goes next depends on the saved profile: an empty username opens the username
     * screen and finishes this activity, an empty full name opens the same screen in full-name
     * mode without finishing, and otherwise the guest flag is cleared and home opens.
     */
    private void completeLogin(String blufffId, int userId){
        HashMap<String, Integer> body = new HashMap<>();
        body.put("user_id", userId);
        body.put("os", 2);
        body.put("status", 1);

        HashMap<String, String> headersMap = new HashMap<>();
        headersMap.put("blufff_id", blufffId);

        RetrofitClient.getInstance().getApi().addUserAccessInfo(body, headersMap)
                .enqueue(new Callback<DeviceListResponse>() {
                    @Override
                    public void onResponse(Call<DeviceListResponse> call, Response<DeviceListResponse> response) {
                        DeviceListResponse responseData = response.body();
                        if (responseData != null && responseData.getSuccess()) {
                            if (responseData.getData() != null) {
                                Log.e("tokenn>>", "login token received");
                                PrefsHelper.putString("login_token", responseData.getData().get(0).getToken());
                                PrefsHelper.putBoolean("has_user_access_id", true);
                                PrefsHelper.putInt("user_access_id", responseData.getData().get(0).getId());

                                // No username yet: ask for it
                                if (PrefsHelper.getString("login_username").isEmpty()) {
                                    Intent intent = new Intent(getContext(), UsernameActivity.class);
                                    intent.putExtra("isFullname", false);
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                    getActivity().finish();
                                }

                                // No full name yet: ask for it
                                else if (PrefsHelper.getString("login_fullname").isEmpty()) {
                                    Intent intent = new Intent(getContext(), UsernameActivity.class);
                                    intent.putExtra("isFullname", true);
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                } else {
                                    // Here all thinks is set so start home activity
                                    PrefsHelper.putBoolean("sp_guest_login", false);

                                    Intent intent = new Intent(getContext(), HomeActivity.class);
                                    // NEW_TASK with CLEAR_TASK empties the back stack, so pressing
                                    // back from home does not return to the login screens.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    getActivity().finish();
                                    getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                                }

                                // Runs after each of the three branches, closing the phone-number
                                // screen whichever screen opens next.
                                PhoneNumberActivity.instance.finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DeviceListResponse> call, Throwable t) {
                        Log.d("SearchView", "onFailure: " + t.getMessage());
                    }
                });
    }


    /**
     * Needs a signed-in Firebase user, because its uid goes into the uID header, so it is called
     * only after signInWithCredential succeeds. The code parameter receives the country code. A
     * successful reply whose first record has a non-null id starts completeLogin and saves that
     * record's profile fields, and any other outcome leaves the user on this screen with nothing
     * shown.
     */
    private void registerPhoneUser(String mobileNumber, String code) {

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        HashMap<String, Integer> lt = new HashMap<>();
        lt.put("step", 1);
        lt.put("os", 2);

        HashMap<String, String> headers = new HashMap<>();
        headers.put("number", mobileNumber);
        headers.put("code", code);
        headers.put("uID", user.getUid());
        headers.put("token", BluffApplication.getFirebaseToken());
        // Only the header names are logged here, not their values.
        Log.e("FirebaseToken", ""+headers.keySet());

        RetrofitClient.getInstance().getApi().preregister(lt, headers)
                .enqueue(new Callback<UserRealmResponse>() {

                    @Override
                    public void onResponse(Call<UserRealmResponse> call,
                                  Response<UserRealmResponse> response) {
                        UserRealmResponse responseData = response.body();
                        if (responseData != null && responseData.getSuccess()) {
                            if (responseData.getData() != null) {
                                if (responseData.getData().get(0).getId() != null) {

                                    // completeLogin is started before the prefs below are written,
                                    // and its response later reads login_username and
                                    // login_fullname from them.
                                    completeLogin(responseData.getData().get(0).getBluffId(), responseData.getData().get(0).getId());
                                    PrefsHelper.putString("login_username",
                                            responseData.getData().get(0).getUsername());
                                    PrefsHelper.putBoolean("is_login", true);
                                    PrefsHelper.putString("login_fullname",
                                            responseData.getData().get(0).getFullname());
                                    PrefsHelper.putString("login_password",
                                            responseData.getData().get(0).getPassword());

                                    PrefsHelper.putInt("login_user_id",
                                            responseData.getData().get(0).getId());
                                    PrefsHelper.putString("blufff_id", responseData.getData().get(0).getBluffId());

                                    PrefsHelper.putBoolean("sp_guest_login", false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserRealmResponse> call, Throwable t) {
                        Log.d("SearchView", "onFailure: " + t.getMessage());
                    }
                });
    }

    private void initViews() {
        firebaseAuth = FirebaseAuth.getInstance();

        submitButton = rootView.findViewById(R.id.btn_submit);
        resendText = rootView.findViewById(R.id.tv_resend);
        timerText = rootView.findViewById(R.id.tv_time);
        titleText = rootView.findViewById(R.id.tvTitleSmall);

        progressBar = rootView.findViewById(R.id.progress_);
        otpInput = rootView.findViewById(R.id.etOtp);

        otpBox1 = rootView.findViewById(R.id.et_otp_1);
        otpBox2 = rootView.findViewById(R.id.et_otp_2);
        otpBox3 = rootView.findViewById(R.id.et_otp_3);
        otpBox4 = rootView.findViewById(R.id.et_otp_4);
        otpBox5 = rootView.findViewById(R.id.et_otp_5);
        otpBox6 = rootView.findViewById(R.id.et_otp_6);

        // Resend stays unclickable until the countdown started by sendVerificationCode finishes.
        // Every view creation sends a fresh code. The listener is set first, because setting it
        // makes the view clickable again.
        resendText.setOnClickListener(v -> onResendClicked(v));
        resendText.setClickable(false);

        titleText.setText("I sent it to " + this.countryCode+" "+this.phoneNumber);

        // Send otp...
        sendVerificationCode(phoneNumber);

        otpBox1.requestFocus();
        otpBoxes.add(otpBox1);
        otpBoxes.add(otpBox2);
        otpBoxes.add(otpBox3);
        otpBoxes.add(otpBox4);
        otpBoxes.add(otpBox5);
        otpBoxes.add(otpBox6);

        // Focus ends on otpInput, the field that is actually read, after otpBox1 has taken it
        // first.
        otpInput.requestFocus();

        rootView.findViewById(R.id.btn_back).setOnClickListener(v -> onBackClicked(v));
        submitButton.setOnClickListener(v -> onSubmitClicked(v));

        otpInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String otp = otpInput.getText().toString();
                // The submit button stays half-transparent and disabled until the text reaches six
                // characters. For example, "12345" keeps it off, and a sixth digit turns it on.
                if (otp.isEmpty() || otp.length() < 6) {
                    submitButton.setAlpha(0.5f);
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setAlpha(1.0f);
                    submitButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

    }

    /**
     * Greys the resend link and counts down 60 seconds in one-second ticks. Resend becomes
     * clickable again only in onFinish, once the whole minute has passed.
     */
    public void startResendTimer() {
        timerText.setVisibility(View.VISIBLE);
        resendText.setClickable(false);
        resendText.setLinkTextColor(getResources().getColor(R.color.grey, null));

        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                NumberFormat formatter = new DecimalFormat("00");
                long milliSecond = millisUntilFinished / 60000 % 60;
                // The shown value is whole seconds within the minute. For example, 45300 ms left
                // gives 45300 / 1000 = 45, which is shown as "45 sec".
                long Second = millisUntilFinished / 1000 % 60;
                timerText.setText(formatter.format(Second) + " sec");
            }

            @Override
            public void onFinish() {
                timerText.setText("00 Sec");
                timerText.setVisibility(View.GONE);
                resendText.setClickable(true);
                resendText.setLinkTextColor(Color.WHITE);
            }
        }.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            phoneNumber = getArguments().getString("phone_number");
            countryCode = getArguments().getString("country_code");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_verification_code, container, false);
        initViews();
        return rootView;
    }




    /* CLICK LISTENERS */

    private void onResendClicked(View view) {
        // Sends a new code, which restarts the countdown and, once onCodeSent fires again,
        // replaces verificationId.
        sendVerificationCode(phoneNumber);
    }

    private void onBackClicked(View view) {
        getActivity().onBackPressed();
    }

    private void onSubmitClicked(View view) {
        String otp = otpInput.getText().toString();
        // The same six-character rule as the text watcher, checked again at tap time before any
        // verification starts.
        if (otp.isEmpty() || otp.length() < 6) return;
        verifyOtp(otp);
    }

    /* LOGIC FUNCTIONALITY */

    private void sendVerificationCode(String phoneNumber) {
        // The countdown starts before the request, and it matches the 60-second Firebase timeout
        // set below.
        startResendTimer();

        PhoneAuthOptions.Builder builder = PhoneAuthOptions.newBuilder(firebaseAuth);
        // The full number is the country code followed by the local number, for example "+1" and
        // "5550100" give "+15550100".
        builder.setPhoneNumber(this.countryCode + phoneNumber);
        builder.setTimeout(60L, TimeUnit.SECONDS);
        builder.setActivity(getActivity());
        builder.setCallbacks(verificationCallbacks);
        PhoneAuthProvider.verifyPhoneNumber(builder.build());
    }

    private void signInWithCredential(PhoneAuthCredential phoneAuthCredential) {
        // The listener is bound to the activity, so Play services drops it if the activity stops
        // before sign-in completes.
        firebaseAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                // On success the user is registered with the backend. On failure, only invalid-credential
                // exceptions show their own message; all others show the generic text.
                if (task.isSuccessful()) {
                    registerPhoneUser(phoneNumber, countryCode);
                } else {
                    String message = "Somthing is wrong, we will fix it soon...";
                    if (task.getException() instanceof  FirebaseAuthInvalidCredentialsException) message = task.getException().getMessage();
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void verifyOtp(String otp) {

        // A null id means onCodeSent has not yet delivered one, so no credential is built and a
        // generic message is shown instead; an empty id is rejected the same way.
        if (verificationId != null) {
            
            if (verificationId.isEmpty()) {
                Toast.makeText(getContext(), "Somthing is wrong, we will fix it soon.", Toast.LENGTH_SHORT).show();
            } else {
                // A wrong code is not detected here. It fails later in signInWithCredential as an
                // invalid-credential error, whose message is shown to the user.
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otp);
                signInWithCredential(credential);
            }
        } else {
            Toast.makeText(getContext(), "Somthing is wrong, we will fix it soon...", Toast.LENGTH_SHORT).show();
        }
    }
}
