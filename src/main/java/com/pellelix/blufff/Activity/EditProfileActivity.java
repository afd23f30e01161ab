/*
 * Lets the signed-in user edit their profile. onCreate wires the views, loads a cached profession
 * list from preferences and starts a profile fetch; populateFields copies the response into the
 * form and into userDetails. Clicks go through onClick to gallery pickers, a date picker, a
 * profession dialog and a separate username screen, and picked images pass to a crop fragment.
 * Saving copies the form back into userDetails, uploads any new photos and sends everything
 * through updateProfile, which closes the screen with RESULT_OK on success. The shared field
 * pickTarget tells the image callbacks whether the cover (0) or the profile photo (any other
 * value) is being changed.
 */
package com.pellelix.blufff.Activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.squircleview.SquircleView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.pellelix.blufff.R;
import com.pellelix.blufff.application.BluffApplication;
import com.pellelix.blufff.models.AuthResponse;
import com.pellelix.blufff.models.FollowStatusResponse;
import com.pellelix.blufff.models.ProfessionBasic;
import com.pellelix.blufff.models.ProfessionsResponse;
import com.pellelix.blufff.models.UserDetails2;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;

import app.ui.adapter.ProfessionAdapter;
import app.api.RetrofitClient;
import app.ui.fragments.CropProfileFragment;
import app.listener.ModelListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * The activity is its own click listener for the form controls, the ModelListener that the
 * profession adapter reports picks to, and the app bar offset listener that restyles the toolbar.
 */
public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener, ModelListener, AppBarLayout.OnOffsetChangedListener {

    ShapeableImageView coverImage;
    /**
     * Request codes are shared by startActivityForResult and permission requests. Because
     * PICK_IMAGE_REQUEST is 0 in both roles, a gallery result and a storage-permission result are
     * told apart only by which callback receives them.
     */
    static int PICK_IMAGE_REQUEST = 0;
    static int CAMERA_REQUEST = 1;
    static int CAMERA_STORAGE_REQUEST = 2;
    EditText fullNameTV,usernameTV,bioTV,emailTV,mobTV,locTV,birthDateTV,professionTV;
    SquircleView profilePic;
    TextView toolBarTitle,cancelButton,saveButton,coverPhotoButton,profilePhotoButton;
    /**
     * These hold the picked images' locations. onActivityResult first stores the content URI
     * string here, and updateImageUrl overwrites it with the url it is given. saveProfile
     * compresses and uploads whatever value is present; null or empty means no new image.
     */
    private String coverPhotoPath,profilePhotoPath;
    /**
     * A value of 0 selects the cover photo, and any other value selects the profile photo. It is
     * set in onClick before the gallery opens and read later in onActivityResult and
     * updateImageUrl, so it must not change in between.
     */
    int pickTarget=0;
    Dialog professionDialog;
    RadioGroup genderGroup;
    AppBarLayout appBarLayout;
    String gender="";
    RadioButton male,female,gifted;
    CountryCodePicker countryCodePicker;
    /**
     * Remembers which side of the halfway scroll point the app bar was last on. onOffsetChanged
     * then restyles the toolbar only when that point is crossed, not on every offset event.
     */
    boolean isCollapsed =false;
    private String logTag = EditProfileActivity.class.getName();
    /**
     * Holds the picked birth date. Its fields also seed the date picker each time it opens, so the
     * picker shows the last choice, or the current date before any choice.
     */
    final Calendar myCalendar = Calendar.getInstance();
    Toolbar toolbar;
    /**
     * Read from preferences in onCreate and sent as the user_id header of the profile fetch.
     */
    int userId;
    String professionJson;
    /**
     * Filled in onCreate from the cached JSON. It is used both to look up the name for the user's
     * profession id and as the data of the picker adapter, and it stays empty when nothing is
     * cached.
     */
    ArrayList<ProfessionBasic> professions = new ArrayList<>();
    RelativeLayout ll_top;
    /**
     * Null until a successful profile response arrives; saveProfile does nothing while it is null.
     * Form edits are written into it before the request is built.
     */
    UserDetails2 userDetails;

    /**
     * Copies the chosen date into myCalendar and refreshes the text field. monthOfYear is
     * zero-based like Calendar.MONTH, so it is stored without adjustment.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updatebirthDatelabel();
        }

    };

    /**
     * Must run after setContentView, because every lookup reads the inflated layout. Email, mobile
     * and location also get this listener but have no case in onClick, so clicks on them reach the
     * default branch and do nothing.
     */
    private void initViews(){
        coverImage = (ShapeableImageView)findViewById(R.id.cover_image);
        fullNameTV = (EditText)findViewById(R.id.name);
        usernameTV = (EditText)findViewById(R.id.username);
        bioTV = (EditText)findViewById(R.id.bio);
        emailTV = (EditText)findViewById(R.id.etemail);
        locTV= (EditText)findViewById(R.id.etlocation);
        birthDateTV= (EditText)findViewById(R.id.etbdate);
        mobTV= (EditText)findViewById(R.id.etmobilenumber);
        profilePic = (SquircleView)findViewById(R.id.avatar);
        professionTV = (EditText)findViewById(R.id.btn_profession);
        toolBarTitle = (TextView)findViewById(R.id.toolbar_title);
        cancelButton = (TextView)findViewById(R.id.tv_cancel);
        saveButton = (TextView)findViewById(R.id.tv_save);
        coverPhotoButton = (TextView)findViewById(R.id.editCoverPhoto);
        profilePhotoButton = (TextView)findViewById(R.id.editProfileImage);
        countryCodePicker = (CountryCodePicker)findViewById(R.id.country_code);

        professionTV.setOnClickListener(this);
        profilePic.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        usernameTV.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        coverPhotoButton.setOnClickListener(this);
        profilePhotoButton.setOnClickListener(this);
        emailTV.setOnClickListener(this);
        mobTV.setOnClickListener(this);
        birthDateTV.setOnClickListener(this);
        locTV.setOnClickListener(this);

        appBarLayout = (AppBarLayout)findViewById(R.id.appbar);
        ll_top= (RelativeLayout) findViewById(R.id.ll_top);
        // The listener is registered after ll_top is assigned; toolbar and the title views must
        // also be set before the first offset callback uses them.
        appBarLayout.addOnOffsetChangedListener(this);
        toolbar   = (Toolbar)findViewById(R.id.toolbar);
        genderGroup = (RadioGroup)findViewById(R.id.radioGroup_gender);
        male = (RadioButton)findViewById(R.id.male);
        female = (RadioButton)findViewById(R.id.female);
        gifted = (RadioButton)findViewById(R.id.gifted);
        setSupportActionBar(toolbar);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.coll_toolbar_title);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.exp_toolbar_title);

        // Keeps gender equal to the checked button's label. The setChecked calls in populateFields
        // also fire this listener, so a server value of "male" is replaced by the male button's
        // label text.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
                RadioButton rb=(RadioButton)group.findViewById(checkedId);

                // The lookup returns null when checkedId is -1 (the group was cleared), and gender
                // then keeps its previous value.
                if(rb!=null){
                    gender = rb.getText().toString();

                }


            }
        });
    }

    /**
     * Sends the edit request with the ids in the integer map and the text fields in the string
     * map, authorised with a bearer token built from the stored login token. A progress dialog
     * stays up until either callback runs.
     */
    private void updateProfile(HashMap<String,String> body,HashMap<String,Integer> head){

        String accessToken = "Bearer "+ PrefsHelper.getString("login_token");

        AppUtils.showProgressDialog(this);
        RetrofitClient retrofitClient = RetrofitClient.getInstance();

        retrofitClient.getApi().editProfile(head,body,accessToken).enqueue(new Callback<FollowStatusResponse>() {
            @Override
            public void onFailure(Call<FollowStatusResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                Log.d("EditProfileFragment", "onFailure: "+t.getMessage());
                Toast.makeText(EditProfileActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<FollowStatusResponse> call, @NonNull Response<FollowStatusResponse> response) {
                FollowStatusResponse response1 = response.body();
                AppUtils.dismissProgressDialog();

                // Retrofit gives a null body for non-2xx responses; the dialog is then dismissed
                // and no message is shown.
                if (response1!=null){
                    // On success the caller receives RESULT_OK, the screen closes, and the stored
                    // username is updated from userDetails, which saveProfile already filled from
                    // the form. The server message is toasted whether the call succeeded or not,
                    // using the application context because finish() has already been called.
                    if (response1.getSuccess()){
                        Intent intent = new Intent();
                        setResult(RESULT_OK,intent);
                        finish();
                        PrefsHelper.putString("login_username",userDetails.getUserInformation().getUsername());
                    }
                        Toast.makeText(BluffApplication.getAppContext(), response1.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        });


    }
    /**
     * Returns true only when the permissions for the given request are already held. Otherwise it
     * starts a permission request and returns false, leaving onRequestPermissionsResult to
     * continue the chain; any other request code returns false.
     */
    private boolean checkPermissions(int REQUEST){
        if (REQUEST==CAMERA_REQUEST){

            // For the camera, the camera permission is asked for first. Storage is asked for in a
            // second round under CAMERA_STORAGE_REQUEST.
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){

                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},CAMERA_REQUEST);
                return  false;
            }

            else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {


                // Storage is requested only when both read and write are missing, so holding
                // either one counts as enough.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        CAMERA_STORAGE_REQUEST);
                return false;
            }
            else return true;

        }
        else if(REQUEST==PICK_IMAGE_REQUEST){


            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {


                // PICK_IMAGE_REQUEST is used as the permission code, so a grant makes
                // onRequestPermissionsResult open the gallery.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PICK_IMAGE_REQUEST);
                return false;


            }
            else return true;

        }
        else return false;
    }

    /**
     * Opens the image picker through a chooser. The result arrives in onActivityResult under
     * PICK_IMAGE_REQUEST and is assigned to the cover or the profile photo according to pickTarget
     * at that moment.
     */
    private void openGallery(){
        Intent chooser = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        chooser.setType("image/*");
        startActivityForResult(Intent.createChooser(chooser, "Select File"), PICK_IMAGE_REQUEST);
    }

    /**
     * Stops when the profile has not loaded or the name is empty (validateName shows the toast).
     * Each new photo is compressed and passed to BluffApplication.uploadFile, whose returned
     * string is used as the photo value once the call returns, before the request is built.
     */
    private void saveProfile(){

            if (userDetails != null && validateName()){


                String uploadedCoverPhoto = "";
                // compressImage receives the stored path or URI string plus a label. A null file
                // skips the upload, and the existing cover value is then sent.
                if ((coverPhotoPath != null) && (coverPhotoPath.toString().length() !=0)) {
                    File imageFile = AppUtils.compressImage(this, coverPhotoPath,"Cover");
                    if (imageFile != null) {
                        uploadedCoverPhoto = BluffApplication.uploadFile(this, imageFile.getName(), imageFile, AppUtils.getCoverPhotoType());
                    }
                }
                String uploadedProfilePhoto="";
                if ((profilePhotoPath != null) && (profilePhotoPath.toString().length() !=0) )  {
                    File imageFile2 = AppUtils.compressImage(this,profilePhotoPath,"Profile");
                    if (imageFile2 != null) {
                        uploadedProfilePhoto = BluffApplication.uploadFile(this, imageFile2.getName(), imageFile2, AppUtils.getProfilePhotoType());
                    }
                }
                // Form values are written into userDetails first, so the body and the later
                // username preference update read the same values.
                userDetails.getUserInformation().setUsername(String.valueOf(usernameTV.getText()));
                userDetails.getUserInformation().setFullname(String.valueOf(fullNameTV.getText()));
                userDetails.getUserInformation().setBio(bioTV.getText().toString().trim());
                userDetails.getUserInformation().setLocation(locTV.getText().toString());
                userDetails.getUserInformation().setBirthdate(birthDateTV.getText().toString());
                userDetails.getUserInformation().setGender(gender);
                HashMap<String,String> body = new HashMap<>();
                body.put("username",userDetails.getUserInformation().getUsername());
                body.put("fullname",userDetails.getUserInformation().getFullname());
                body.put("gender",userDetails.getUserInformation().getGender());
                body.put("bio",userDetails.getUserInformation().getBio());
                body.put("location",userDetails.getUserInformation().getLocation());
                body.put("birthdate",userDetails.getUserInformation().getBirthdate());
                // Newly uploaded photos replace the stored ones; otherwise the current ones are sent again
                if (uploadedCoverPhoto != null && uploadedCoverPhoto.length()!=0){
                    body.put("cover_photo",uploadedCoverPhoto);
                }else {
                    body.put("cover_photo",userDetails.getUserInformation().getCoverPhoto());
                }
                if (uploadedProfilePhoto != null && uploadedProfilePhoto.length()!=0){
                    body.put("photo",uploadedProfilePhoto);
                }else {
                    body.put("photo",userDetails.getUserInformation().getPhoto());
                }

                Log.d(logTag, "saveProfileDetail: "+uploadedCoverPhoto);
                // The ids travel in the integer map passed to editProfile. profession_id comes
                // from userDetails, which onModelSelected updates when a profession is picked.
                HashMap<String,Integer> head = new HashMap<>();
                head.put("user_id",userDetails.getUserInformation().getId());
                head.put("profession_id",userDetails.getUserInformation().getProfessionId());
                updateProfile(body,head);
            }


    }

    /**
     * Formats the date as day/month/four-digit year with the US locale, so the digits are ASCII
     * regardless of device language; for example, 5 March 1990 becomes 05/03/1990.
     */
    private void updatebirthDatelabel() {

        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        birthDateTV.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Ignores a null or unsuccessful response, leaving the form and userDetails untouched.
     * Otherwise it stores the user, fills the text fields, checks the radio button matching the
     * gender case-insensitively, loads both images with theme-specific placeholders, and looks up
     * the profession name.
     */
    private void populateFields(AuthResponse responseBody){

        if (responseBody!= null && responseBody.getSuccess()){
            userDetails = responseBody.getUser();
            responseBody.getOthers();
            if (userDetails!=null){
                fullNameTV.setText(userDetails.getUserInformation().getFullname());
                usernameTV.setText(userDetails.getUserInformation().getUsername());
                bioTV.setText(userDetails.getUserInformation().getBio());
                emailTV.setText(userDetails.getUserInformation().getEmail());
                locTV.setText(userDetails.getUserInformation().getLocation());
                birthDateTV.setText(userDetails.getUserInformation().getBirthdate());
                // The stored code is passed to the picker as its default country name code.
                countryCodePicker.setDefaultCountryUsingNameCode(userDetails.getUserInformation().getCode());
               gender = userDetails.getUserInformation().getGender();
               // Other gender values check no button, and gender stays exactly as received.
               if (gender.equalsIgnoreCase("male")){
                   male.setChecked(true);

               }else if (gender.equalsIgnoreCase("female")){
                   female.setChecked(true);
               }else if (gender.equalsIgnoreCase("Gifted")){
                   gifted.setChecked(true);
               }


                // Placeholders follow the night-mode bits of the current configuration. When the
                // mode is undefined, neither case matches and no image is loaded.
                switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {

                    case Configuration.UI_MODE_NIGHT_NO:
                        // Server values are relative names appended to a fixed media host prefix
                        // before loading.
                        Glide.with(BluffApplication.getAppContext()).load("https://media-cdn.example/"+userDetails.getUserInformation().getCoverPhoto()).centerCrop().placeholder(R.drawable.cover_light).into(coverImage);
                        Glide.with(BluffApplication.getAppContext()).load("https://media-cdn.example/"+userDetails.getUserInformation().getPhoto()).placeholder(R.drawable.profile_white).centerCrop().into(profilePic);
                        break;


                    case Configuration.UI_MODE_NIGHT_YES:
                        Glide.with(BluffApplication.getAppContext()).load("https://media-cdn.example/"+userDetails.getUserInformation().getCoverPhoto()).centerCrop().placeholder(R.drawable.cover_dark).into(coverImage);
                        Glide.with(BluffApplication.getAppContext()).load("https://media-cdn.example/"+userDetails.getUserInformation().getPhoto()).placeholder(R.drawable.profile_black).centerCrop().into(profilePic);

                }

                // A linear search of the cached professions by id. When nothing matches, or the
                // cache is empty, the field keeps its previous text.
                for (int i=0;i<professions.size();i++){
                    if (professions.get(i).id==userDetails.getUserInformation().getProfessionId()){
                        professionTV.setText(professions.get(i).name);
                        break;
                    }
                }




            }
        }

    }



    /**
     * A fadeIn of 0 fades in, and any other value fades out (callers pass 4). setFillAfter keeps
     * the final alpha, so a faded-out view stays invisible but still takes up its space in the
     * layout.
     */
    public static void fadeView(View view, long duration, int fadeIn) {

        Animation animation =null;
        if (fadeIn==0){
            animation = new AlphaAnimation(0.0f, 1.0f);
        }else {
            animation = new AlphaAnimation(1.0f, 0.0f);
        }
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);


    }





    /**
     * Only emptiness is checked, so a name made of spaces passes.
     */
    private boolean validateName() {
        if (fullNameTV.getText().toString().isEmpty()) {
            Toast.makeText(EditProfileActivity.this, "Please enter your name", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Collapses once the bar has scrolled more than half its range. With a range of 400, an offset
     * of -201 gives 0.5025 and collapses, while -200 gives exactly 0.5 and does not. With a range
     * of 0, an offset of 0 gives NaN, which never compares greater.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if(((float)Math.abs(verticalOffset)/(float)appBarLayout.getTotalScrollRange())>0.5f){
            if(!isCollapsed) {

                // Hides the top overlay and gives the toolbar an opaque, theme-matching background
                // with contrasting text. In an undefined night mode only the fade happens.
                fadeView(ll_top, 200, 4);
                isCollapsed = true;
                switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {

                    case Configuration.UI_MODE_NIGHT_NO:
                        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                        cancelButton.setTextColor(Color.BLACK);
                        saveButton.setTextColor(Color.BLACK);
                        toolBarTitle.setTextColor(Color.BLACK);
                        break;



                    case Configuration.UI_MODE_NIGHT_YES:
                        toolbar.setBackgroundColor(getResources().getColor(R.color.black));
                        cancelButton.setTextColor(Color.WHITE);
                        saveButton.setTextColor(Color.WHITE);
                        toolBarTitle.setTextColor(Color.WHITE);

                }



            }

        }

        else if (isCollapsed){

            // Restores the expanded look: fades the overlay back in, makes the toolbar
            // transparent, and uses white text in both themes.
            fadeView(ll_top, 200, 0);
            toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            isCollapsed = false;
            cancelButton.setTextColor(Color.WHITE);
            saveButton.setTextColor(Color.WHITE);
            toolBarTitle.setTextColor(Color.WHITE);

        }

    }

    /**
     * Requests the profile for userId with the stored token and hands the body to populateFields.
     * On a network failure it issues the same request again right away, so it repeats until some
     * response arrives. Error responses give a null body, which populateFields ignores.
     */
    public void fetchUserDetails(){
        HashMap<String,Integer> head = new HashMap<>();
        head.put("user_id",userId);
        HashMap<String,String> body = new HashMap<>();
        String accessToken = "Bearer "+ PrefsHelper.getString("login_token");
        RetrofitClient client = RetrofitClient.getInstance();

        client.getApi().getProfile(head,body,accessToken).enqueue(new Callback<AuthResponse>() {
            @Override
            public void onFailure(Call<AuthResponse> call, Throwable t) {
                Log.d(logTag, "onFailure: "+t.getMessage());
                fetchUserDetails();
            }

            @Override
            public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
                AuthResponse authResponse = response.body();

                populateFields(authResponse);
            }
        });
    }

    /**
     * Builds a new full-width dialog on each call and keeps it in professionDialog so
     * onModelSelected can dismiss it. The adapter gets the cached professions and this activity as
     * listener. After each edit of the search box, the whole text is passed to adapter.filter.
     */
    void showProfessionPicker(){
        professionDialog =  new Dialog(this);
        professionDialog.setContentView(R.layout.dialog_profession_picker);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The window's current attributes are copied before the width is overridden, so the other
        // attributes stay as the theme set them.
        layoutParams.copyFrom(professionDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        professionDialog.getWindow().setAttributes(layoutParams);
        professionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        professionDialog.setCancelable(true);
        RecyclerView dg = professionDialog.findViewById(R.id.profession_view);
        EditText editText = professionDialog.findViewById(R.id.search_profession);
        TextView button = professionDialog.findViewById(R.id.btn_cancel);

        final ProfessionAdapter adapter = new ProfessionAdapter(this,professions,this);
        dg.setLayoutManager(new LinearLayoutManager(this));
        dg.setHasFixedSize(true);
        dg.setAdapter(adapter);


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                adapter.filter(text);

            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                professionDialog.dismiss();
            }
        });

        professionDialog.show();


    }
    /**
     * Records a final image location for the current pickTarget and shows a preview; the stored
     * value is what saveProfile later compresses and uploads. In an undefined night mode no case
     * matches, so neither the path nor the preview changes.
     */
    public void updateImageUrl(String url){
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {

            case Configuration.UI_MODE_NIGHT_NO:
                if (pickTarget==0){

                    coverPhotoPath = url;
                    Log.e("ttt","Update imge URL: "+url);
                    Glide.with(BluffApplication.getAppContext()).load(url).centerCrop().placeholder(R.drawable.cover_light).into(coverImage);

                }
                else {

                    Log.e("ttt","Update imge URL: "+url);
                    profilePhotoPath = url;
                    Glide.with(BluffApplication.getAppContext()).load(url).centerCrop().placeholder(R.drawable.profile_white).into(profilePic);


                }
                break;

            case Configuration.UI_MODE_NIGHT_YES:

                if (pickTarget==0){
                    Log.e("ttt","Update imge URL: "+url);

                    coverPhotoPath = url;
                   Glide.with(BluffApplication.getAppContext()).load(url).centerCrop().placeholder(R.drawable.cover_dark).into(coverImage);

                }
                else {

                    Log.e("ttt","Update imge URL: "+url);
                    profilePhotoPath = url;
                    Glide.with(BluffApplication.getAppContext()).load(url).centerCrop().placeholder(R.drawable.profile_black).into(profilePic);


                }




        }

    }
    /**
     * Acts only on RESULT_OK. A gallery pick stores its URI and opens CropProfileFragment with the
     * resolved file path, passing true for the cover and false for the profile photo. A result
     * under code 100 puts the returned userName into the field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            if (requestCode == PICK_IMAGE_REQUEST) {

                if (pickTarget==0){
                    // The raw URI string is stored first; a later updateImageUrl call overwrites
                    // it.
                    coverPhotoPath = String.valueOf(data.getData());
                    String profilePhoto = AppUtils.getRealPathFromUri(Uri.parse(coverPhotoPath));
                    showFragment(new  CropProfileFragment(profilePhoto,true,1));
                }

                else {
                   profilePhotoPath = String.valueOf(data.getData());
                    Log.e(logTag,"GalleryImg: "+profilePhotoPath);
                    String profilePhoto = AppUtils.getRealPathFromUri(Uri.parse(profilePhotoPath));
                    showFragment(new  CropProfileFragment(profilePhoto,false,1));



                }


            }
            // Code 100 matches the request code used to start UserName_2_Activity in onClick.
            if (requestCode==100 && data!=null){
                String newUserName = (String) data.getStringExtra("userName");
                usernameTV.setText(newUserName);

            }
        }
    }



    /**
     * The default back handling runs first (popping a shown crop fragment, otherwise finishing),
     * then the slide transition is applied. The cancel button uses this same path.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * The four image controls differ only in pickTarget: the cover image and its edit button set
     * 0, and the avatar and its edit button set 1. Each then starts the gallery directly under
     * PICK_IMAGE_REQUEST.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_save:
                saveProfile();

                break;

            case R.id.cover_image:
                pickTarget=0;
                Intent intent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent2,PICK_IMAGE_REQUEST);
                break;

            case R.id.editCoverPhoto:
                pickTarget=0;
                Intent intent3 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent3,PICK_IMAGE_REQUEST);
                break;
            case R.id.avatar:
                pickTarget = 1;
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent,PICK_IMAGE_REQUEST);
                break;
            case R.id.editProfileImage:
                pickTarget = 1;
                Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent1,PICK_IMAGE_REQUEST);
                break;
            case R.id.etbdate:
                new DatePickerDialog(this, R.style.DialogTheme,date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.btn_profession:
                showProfessionPicker();
                break;

            // The username is edited on a separate screen that receives the current text and
            // isFromAccount false; its result returns under code 100.
            case R.id.username:
                Intent intent_username = new Intent(this, UserName_2_Activity.class);
                intent_username.putExtra("uname",usernameTV.getText().toString());
                intent_username.putExtra("isFromAccount",false);
                startActivityForResult(intent_username,100);
                break;

            default:
                break;

        }
    }

    /**
     * The views are set up before the fetch because the response fills them. The professions are
     * parsed before the request starts, so they are present when populateFields looks up the name.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        AppUtils.applyNavigationBarColor(EditProfileActivity.this);
        initViews();
        String userName =PrefsHelper.getString("login_username");
        String password=  PrefsHelper.getString("login_password");
        String loginToken = (PrefsHelper.getString("login_token"));
        professionJson = PrefsHelper.getString("profession_data");
        userId = PrefsHelper.getInt("login_user_id");
        // An empty stored string means there is no cache, and the list then stays empty.
        if (!professionJson.isEmpty()){
            Gson gson = new Gson();
            ProfessionsResponse professionsResponse = gson.fromJson(professionJson, ProfessionsResponse.class);
            professions.addAll(Arrays.asList(professionsResponse.getProfessions()));

        }

        fetchUserDetails();
    }

    /**
     * Continues the chain started by checkPermissions. After a camera grant it asks for storage if
     * both storage permissions are missing. After a storage grant it asks for the camera if that
     * is still missing. After a gallery storage grant it opens the gallery. Only the first result
     * is checked, and a denial ends the chain.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==CAMERA_REQUEST && grantResults.length>0){
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {


                    checkPermissions(CAMERA_REQUEST);
                } }}
        if(requestCode==CAMERA_STORAGE_REQUEST && grantResults.length>0){
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){

                    checkPermissions(CAMERA_REQUEST);
                } }}
        if(requestCode==PICK_IMAGE_REQUEST && grantResults.length>0){
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                openGallery(); }}
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Called by the adapter when a profession is chosen. It stores the id for the next save's
     * profession_id header, shows the name, and closes the dialog opened by showProfessionPicker.
     */
    @Override
    public void onModelSelected(ProfessionBasic professionBasic) {
        if (userDetails != null) userDetails.getUserInformation().setProfessionId(professionBasic.id);
        professionTV.setText(professionBasic.name);
        professionDialog.dismiss();
    }

    /**
     * Adds the fragment over the child_content_editProfile container instead of replacing its
     * content. Tagging it and placing it on the back stack under its class name lets back remove
     * it.
     */
    public void showFragment(Fragment fragment) {
        String fragmentName = fragment.getClass().getName();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setReorderingAllowed(true);
        fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.fadeout, R.anim.fadein, R.anim.slide_out);
        fragmentTransaction.add(R.id.child_content_editProfile, fragment, fragmentName);
        fragmentTransaction.addToBackStack(fragmentName);
        fragmentTransaction.commit();
    }
}
