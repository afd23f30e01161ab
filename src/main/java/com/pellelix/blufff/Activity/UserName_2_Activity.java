/*
 * Lets the user pick a username, starting from the "uname" extra. Each edit is checked locally for
 * format and then against the server for availability. The usernameValid flag is shared between
 * the text watcher, the availability callback and the done button. Edits that pass the local
 * checks reset it to false, and only a matching "free" server reply sets it to true, so done works
 * only after a successful check of the exact text on screen. When opened with isFromAccount, done
 * saves the name on the server. Otherwise it returns the name to the caller with setResult and
 * finishes.
 */
package com.pellelix.blufff.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pellelix.blufff.R;
import com.pellelix.blufff.application.BluffApplication;
import com.pellelix.blufff.models.FollowStatusResponse;
import com.pellelix.blufff.models.UserRealmResponse;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;

import java.util.HashMap;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserName_2_Activity extends AppCompatActivity {
    ImageView backButton,doneButton;
    EditText usernameField;
    String initialUsername;
    boolean fromAccount;
    /**
     * True only between a positive availability reply and the next edit; the done button ignores
     * taps while it is false.
     */
    boolean usernameValid=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_name2);

        AppUtils.applyNavigationBarColor(this);
        initViews();
    }

    /**
     * Sends the trimmed field text to checkUsername. The name counts as free only when the reply
     * reports success and its data is null; existing data means it is taken.
     */
    private void checkUsernameAvailability(){
        String username=usernameField.getText().toString().trim();
        HashMap<String,String> map=new HashMap<>();
        map.put("username",username);
        RetrofitClient.getInstance().getApi().checkUsername(map).enqueue(new Callback<UserRealmResponse>() {
            // response received
            @Override
            public void onResponse(Call<UserRealmResponse> call, Response<UserRealmResponse> response) {
                AppUtils.dismissProgressDialog();
                UserRealmResponse userRealmResponse=response.body();
                // The reply is used only if the field still holds the username that was sent. A
                // reply for older text is ignored and usernameValid stays false, as the watcher
                // left it.
                if (userRealmResponse!=null && username.equals(usernameField.getText().toString().trim())){
                    if (userRealmResponse.getSuccess() && userRealmResponse.getData()==null){
                        usernameValid=true;
                    }else {
                        usernameValid=false;
                        usernameField.setError("UserName already exist..!");
                        Toast.makeText(getApplicationContext(), "UserName already exist..!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // request failed
            @Override
            public void onFailure(Call<UserRealmResponse> call, Throwable t) {
                Log.d("TAG", "onFailure: "+t.getMessage());
                // A network failure leaves the name unusable until the text is edited again and
                // the check succeeds.
                usernameValid=false;
                Toast.makeText(getApplicationContext(), "Unable to check username, please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void initViews(){
        backButton=(ImageView) findViewById(R.id.btn_back);
        doneButton=(ImageView) findViewById(R.id.btn_done);
        usernameField=(EditText) findViewById(R.id.ed_uname);
        // The initial text triggers afterTextChanged, so a valid passed-in name is checked against
        // the server right away.
        initialUsername=getIntent().getStringExtra("uname");
        fromAccount=getIntent().getBooleanExtra("isFromAccount",false);
        usernameField.setText(initialUsername);

        usernameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts letters and digits separately; underscores and dots are in neither count.
                int countLetter=0,countNumber=0;
                char[] arr = s.toString().toCharArray();
                for(int i=0; i < s.toString().length(); i++) {
                    if (Character.isLetter(arr[i])){
                        countLetter++;
                    }else if (Character.isDigit(arr[i])){
                        countNumber++;
                    }
                }
                // Allows 1 to 30 characters. The first must be a word character (letter, digit or
                // underscore), and the rest may also be dots. ".." anywhere and a trailing "." are
                // rejected. Example: "a..b" and "abc." fail here, "ab.c" passes.
                Pattern allowedCharacters = Pattern.compile("^(?!.*\\.\\.)(?!.*\\.$)[^\\W][\\w.]{0,29}$");
                // A second check that allows only lowercase letters, digits, underscore and dot,
                // so "Abc" passes the first pattern but fails here.
                Pattern lastPattern = Pattern.compile("^[a-z0-9_.]{0,30}$");

                if (allowedCharacters.matcher(s.toString()).matches()){
                    if (lastPattern.matcher(s.toString()).matches()){
                        // It needs at least three letters or at least three digits, not three of
                        // both combined. For example, "abc" and "a123" pass, while "ab1" (2
                        // letters, 1 digit) and "ab_12" fail.
                        if (countLetter>=3 || countNumber>=3){
                            usernameValid=false;
                            // usernameValid is cleared before the request, so done does nothing
                            // until the availability reply confirms this exact text.
                            checkUsernameAvailability();
                            usernameField.setError(null);

                        }else{
                            usernameValid=false;
                            usernameField.setError("Username must have 3 lowercase alphabets or numbers.");
                        }
                    }else{
                        usernameValid=false;
                        usernameField.setError("Username only contains " +
                                "numbers,lower case alphabets, underscore, dot and maximum 30 characters.");
                    }
                }else {
                    usernameValid=false;
                    usernameField.setError("Username only contains numbers" +
                            ",lower case alphabets, underscore, dot and maximum 30 characters.");
                }
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usernameValid){
                    // With isFromAccount, the name is saved on the server and the activity
                    // finishes from the callback. Otherwise the caller gets the trimmed name under
                    // "userName" at once.
                    if (fromAccount){
                        updateUsername(usernameField.getText().toString().trim());
                    }else {
                        Intent intent=new Intent();
                        intent.putExtra("userName",usernameField.getText().toString().trim());
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    public void updateUsername(final String username){
        // The stored login token is sent as a Bearer header, and the stored user id goes in its
        // own integer map.
        String token ="Bearer "+ PrefsHelper.getString("login_token");
        int id=PrefsHelper.getInt("login_user_id");
        HashMap<String, Integer> mI=new HashMap<>();
        mI.put("id",id);
        HashMap<String,String> map=new HashMap<>();
        // The update names the table "tbl_register_user", the column "username" and the new value,
        // and passes them to updateRecord as strings.
        map.put("table_name","tbl_register_user");
        map.put("table_column","username");
        map.put("table_column_value",username);

        RetrofitClient.getInstance().getApi().updateRecord(mI,map,token).enqueue(new Callback<FollowStatusResponse>() {
            // response received
            @Override
            public void onResponse(Call<FollowStatusResponse> call, Response<FollowStatusResponse> response) {
                FollowStatusResponse response1=response.body();
                if (response1!=null){
                    // Only a successful reply saves the name to "login_username" and finishes with
                    // RESULT_OK. A failed reply keeps the screen open.
                    if (response1.getSuccess()){
                        PrefsHelper.putString("login_username", username);
                        Intent intent=new Intent();
                        intent.putExtra("userName",usernameField.getText().toString().trim());
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                    // The server's message is shown for every non-null reply, whether it succeeded
                    // or not.
                    Toast.makeText(BluffApplication.getAppContext(), response1.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            // request failed
            @Override
            public void onFailure(Call<FollowStatusResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                Log.d("EditProfileFragment", "onFailure: "+t.getMessage());
                // On a network failure the error text is shown and the screen stays open, so the
                // user can tap done again.
                Toast.makeText(getBaseContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
