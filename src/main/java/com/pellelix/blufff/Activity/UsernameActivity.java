/*
 * Runs a paged sign-up flow in a ViewPager of fragments; swiping is blocked, so pages change only
 * through goToNextPage, onBackPressed and the calls here. The public setters fill the shared
 * profile object, and the submit methods send it to the preregister endpoint: step 3 with name,
 * birthdate, gender and profession, and step 5 with the privacy value, which on success opens
 * HomeActivity. A profession picker dialog lists professions loaded from cached JSON and filters
 * them as the user types, and a pick goes back to the SignUpDetailsFragment on the current page.
 */
package com.pellelix.blufff.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.ProfessionBasic;
import com.pellelix.blufff.models.ProfessionsResponse;
import com.pellelix.blufff.models.UserDetails;
import com.pellelix.blufff.models.UserRealmResponse;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;
import com.pellelix.blufff.utils.ViewPagerIndicator;

import app.api.RetrofitClient;
import app.listener.ModelListener;
import app.ui.adapter.ProfessionAdapter;
import app.ui.adapter.ViewPagerAdapter;
import app.ui.fragments.DateInputFragment;
import app.ui.fragments.PersonalityFragment;
import app.ui.fragments.SignUpDetailsFragment;
import app.ui.fragments.UsernameFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class UsernameActivity extends AppCompatActivity implements ModelListener {

        ViewPager viewPager;
        ViewPagerIndicator pagerIndicator;
        /**
         * Filled once in setupViews from cached JSON and given to each picker's ProfessionAdapter;
         * it stays empty when nothing is cached.
         */
        ArrayList<ProfessionBasic> professions = new ArrayList<>();
        ViewPagerAdapter pagerAdapter;
        /**
         * Answers gathered across the pages; both submit methods read from it.
         */
        UserDetails profile = new UserDetails();
        /**
         * Replaced on each showProfessionPicker call; dismissDialog and onModelSelected act on the
         * latest one and expect it to exist.
         */
        Dialog pickerDialog;

        private void dismissDialog(View view){
                pickerDialog.dismiss();
        }

        public void setupViews() {
                viewPager = findViewById(R.id.usernameVp);
                pagerIndicator = findViewById(R.id.view_pager_indicator);
                // Professions come from JSON stored under profession_data; a null or empty string
                // leaves the list empty.
                String jsonProfessionResponse = PrefsHelper.getString("profession_data");

                if (jsonProfessionResponse != null && jsonProfessionResponse.length() > 0) {
                        Gson g = new Gson();
                        ProfessionsResponse serivceResponse = g.fromJson(jsonProfessionResponse, ProfessionsResponse.class);

                        professions.addAll(Arrays.asList(serivceResponse.getProfessions()));
                }
                pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
                // isFullname drops the username page, giving three pages instead of four, so a
                // given page index means different pages in the two flows.
                boolean showFullname = getIntent().getBooleanExtra("isFullname", false);

                if (showFullname) {
                        pagerAdapter.addFragment(new DateInputFragment(),"");
                        pagerAdapter.addFragment(new SignUpDetailsFragment(),"");
                        pagerAdapter.addFragment(new PersonalityFragment(),"");
                } else {
                        pagerAdapter.addFragment(new UsernameFragment(),"");
                        pagerAdapter.addFragment(new DateInputFragment(),"");
                        pagerAdapter.addFragment(new SignUpDetailsFragment(),"");
                        pagerAdapter.addFragment(new PersonalityFragment(),"");
                }

                viewPager.setAdapter(pagerAdapter);
                pagerIndicator.setupWithViewPager(viewPager);
                // A limit of 4 keeps every page of either flow alive, so fragment state survives
                // moving back and forth.
                viewPager.setOffscreenPageLimit(4);
                // Swiping is disabled; pages are changed only from code
                viewPager.setOnTouchListener((view, motionEvent) -> true);
        }

        public void submitBasicInfo() {
                String fullName = profile.getFullname();
                String birthdate = profile.getBirthdate();
                String gender = profile.getGender();
                // The id stored by an earlier step identifies the user being registered.
                Integer userId = PrefsHelper.getInt("login_user_id");

                HashMap<String, String> postParam = new HashMap<>();
                postParam.put("fullname",fullName);
                postParam.put("birthdate",birthdate);
                postParam.put("gender",gender);

                // Integer values go in this second map and text values in the first; step is 3
                // here and 5 in submitPrivacy.
                HashMap<String,Integer> getParam=new HashMap<>();
                getParam.put("id",userId);
                getParam.put("step", 3);
                getParam.put("profession_id",profile.getProfessionId());

                Call<UserRealmResponse> responseCall = RetrofitClient.getInstance().getApi().preregister(getParam, postParam);
                responseCall.enqueue(new Callback<UserRealmResponse>() {
                        @Override
                        public void onResponse(Call<UserRealmResponse> call, Response<UserRealmResponse> response) {
                                UserRealmResponse loginresponse = response.body();
                                // Proceeds only when the body exists, reports success and its
                                // first data entry has an id; any other response leaves the page
                                // where it is, and a failure only writes a log line.
                                if (loginresponse != null && loginresponse.getSuccess() && loginresponse.getData() != null && loginresponse.getData().get(0).getId() != null) {

                                        String loginUsername = loginresponse.getData().get(0).getUsername();
                                        String loginPassword = loginresponse.getData().get(0).getPassword();
                                        int appUserId = loginresponse.getData().get(0).getId();
                                        String userFullname = loginresponse.getData().get(0).getFullname();

                                        // Overwrites the stored login with what the server
                                        // returned, including its user id, and marks the user as
                                        // logged in before moving on.
                                        PrefsHelper.putString("login_username", loginUsername);
                                        PrefsHelper.putBoolean("is_login", true);
                                        PrefsHelper.putString("login_fullname",userFullname);
                                        PrefsHelper.putString("login_password", loginPassword);
                                        PrefsHelper.putInt("login_user_id", appUserId);

                                        // The page advances only after this server round trip
                                        // succeeds.
                                        goToNextPage();
                                }
                        }

                        @Override
                        public void onFailure(Call<UserRealmResponse> call, Throwable t) {
                                Log.d("SearchView", "onFailure: " + t.getMessage());
                        }
                });
        }

        public void submitPrivacy() {
                String fullName = profile.getFullname();
                String birthdate = profile.getBirthdate();
                String gender = profile.getGender();
                Integer userId = PrefsHelper.getInt("login_user_id");

                HashMap<String, String> postParam = new HashMap<>();
                postParam.put("fullname",fullName);
                postParam.put("birthdate",birthdate);
                postParam.put("gender",gender);

                HashMap<String,Integer> getParam=new HashMap<>();
                getParam.put("id",userId);
                getParam.put("step", 5);
                // privacy carries the personality id set through setPersonality.
                getParam.put("privacy", profile.getPersonality());

                Call<UserRealmResponse> responseCall = RetrofitClient.getInstance().getApi().preregister(getParam, postParam);
                responseCall.enqueue(new Callback<UserRealmResponse>() {
                        @Override
                        public void onResponse(Call<UserRealmResponse> call, Response<UserRealmResponse> response) {
                                UserRealmResponse loginresponse = response.body();
                                if (loginresponse != null && loginresponse.getSuccess() && loginresponse.getData() != null && loginresponse.getData().get(0).getId() != null) {
                                        // On success the flow ends: HomeActivity opens and
                                        // finishAffinity closes this activity and the ones beneath
                                        // it in the task, so Back cannot return to sign-up.
                                        Intent gotoMakeYourBlifff = new Intent(UsernameActivity.this, HomeActivity.class);
                                        startActivity(gotoMakeYourBlifff);
                                        finishAffinity();
                                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                }
                        }

                        @Override
                        public void onFailure(Call<UserRealmResponse> call, Throwable t) {
                                Log.d("SearchView", "onFailure: " + t.getMessage());
                        }
                });
        }

        public void goToNextPage() {
                int currentPage = viewPager.getCurrentItem();
                // No bounds check is needed here, because ViewPager's setCurrentItem clamps an
                // index past the last page to the last page.
                int nextpage = currentPage + 1;
                viewPager.setCurrentItem(nextpage);
        }

        public void showProfessionPicker(){
                pickerDialog=new Dialog(this);
                pickerDialog.setContentView(R.layout.dialog_profession_picker);

                // Copies the window's attributes and stretches them to fill the screen; the
                // transparent background lets the layout draw its own edges.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = pickerDialog.getWindow();
                lp.copyFrom(window.getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                pickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                pickerDialog.setCancelable(true);

                RecyclerView professionRecyclerView = pickerDialog.findViewById(R.id.profession_view);
                EditText searchProfession = pickerDialog.findViewById(R.id.search_profession);
                ImageView close=pickerDialog.findViewById(R.id.ivClose);

                // The activity is passed as the ModelListener, so tapping a profession reaches
                // onModelSelected.
                ProfessionAdapter adapter=new ProfessionAdapter(this,professions,this);
                professionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                professionRecyclerView.setHasFixedSize(true);
                professionRecyclerView.setAdapter(adapter);
                searchProfession.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                                // Filters after every edit using the whole current text, including
                                // an empty query once the field is cleared.
                                String query = s.toString();
                                adapter.filter(query);
                        }
                });

                close.setOnClickListener(v -> dismissDialog(v));
                pickerDialog.show();
        }

        public void setPersonality(Integer id){
                profile.setPersonality(id);
        }
        public void setUsername(String username){
                profile.setUsername(username);
        }
        /**
         * The department argument is stored as the profession name; onModelSelected sets the
         * profession id separately.
         */
        public void setPersonalInfo(String gender, String department, String fullname){
                profile.setGender(gender);
                profile.setProfessionName(department);
                profile.setFullname(fullname);
        }

        public void setBirthdate(String birthdate){
                profile.setBirthdate(birthdate);
        }

        @Override
        public void onBackPressed() {
                int currentPage = viewPager.getCurrentItem();
                // Back moves one page back, and only on the first page does it leave the activity.
                if (currentPage > 0) {
                        int backPage = viewPager.getCurrentItem() - 1;
                        viewPager.setCurrentItem(backPage);
                }else {
                        super.onBackPressed();
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                }
        }

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_username);
                AppUtils.applyNavigationBarColor(this);
                setupViews();
        }

        @Override
        public void onModelSelected(ProfessionBasic professionBasic) {
                // Casts the adapter's item for the current page to SignUpDetailsFragment, so the
                // picker must be opened from that page: index 2 in the four-page flow or 1 in the
                // three-page flow.
                int page=viewPager.getCurrentItem();
                ((SignUpDetailsFragment)pagerAdapter.getItem(page)).onProfessionSelected(professionBasic);
                // This id is what submitBasicInfo later sends as profession_id.
                profile.setProfessionId(professionBasic.id);
                pickerDialog.dismiss();
        }
}
