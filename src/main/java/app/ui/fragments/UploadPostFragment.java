/*
 * Composes and publishes an image post: it shows the chosen image, lets the user pick a feeling
 * and mention followed users, and records the last known location. Publishing is a chain of calls.
 * The post button calls uploadImage, which compresses the image and passes it to uploadToS3. When
 * that transfer completes, its listener calls submitPost with the object key, and a successful
 * reply finishes the activity. The mention dialog pages through the following list with
 * fetchUsers, driven by scrollListener, and stores users in the static allUsers list. That list is
 * read by filterMentionUsers and onDelete, and the static selectedUsers list supplies the mention
 * ids.
 */
package app.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.bumptech.glide.Glide;
import com.example.squircleview.SquircleView;
import com.pellelix.blufff.Activity.HomeActivity;
import com.pellelix.blufff.R;
import com.pellelix.blufff.application.BluffApplication;
import com.pellelix.blufff.models.FeelingModel;
import com.pellelix.blufff.models.FollowStatusResponse;
import com.pellelix.blufff.models.Profession;
import com.pellelix.blufff.models.UserDetails2;
import com.pellelix.blufff.models.UserListResponse;
import com.pellelix.blufff.utils.AppLog;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;

import app.ui.adapter.FeelingsAdapter;
import app.ui.adapter.MentionAdapter;
import app.ui.adapter.SelectedMentionAdapter;
import app.listener.ChatActionListener;
import app.api.RetrofitClient;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadPostFragment extends Fragment implements View.OnClickListener, ChatActionListener{
    View rootView;
    ImageView uploadImageView;
    String imagePath;
    LinearLayout feelingLayout;
    LinearLayout locationLayout;
    LinearLayout mentionLayout;
    TextView usernameText,feelingText;
    TextView mentionText;
    /**
     * Passed to the constructor and sent twice by submitPost: as the string file_ratio and as the
     * integer ratio.
     */
    int ratioValue;
    TextView postButton;
    EditText captionInput;
    SquircleView avatarView;
    String feelingJson;
    ArrayList<Profession> feelings = new ArrayList<>();
    /**
     * Stays 0 until onUserSelected stores the chosen feeling's id, and is sent as feeling_id
     * either way.
     */
    int feelingId = 0;
    /**
     * Stay 0.0 when findLastKnownLocation returns null, and submitPost sends them unchanged in
     * that case.
     */
    double latitude = 0.0, longitude = 0.0;
    /**
     * Set to the locality by reverseGeocode on a background thread, so it stays empty if the post
     * is sent before that lookup returns.
     */
    String locationName = "";
    int totalItemCount = 0;
    /**
     * Shared by the feeling and mention pickers, so onUserSelected and the close buttons dismiss
     * whichever dialog was created last.
     */
    Dialog dialog;
    MentionAdapter userAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Static, so loaded users outlive this fragment instance; the mention adapter is built over
     * this same list.
     */
    public static ArrayList<UserDetails2> allUsers = new ArrayList<>();
    /**
     * loadingMore blocks a second page request while one is in flight, and reachedEnd stops paging
     * once a page comes back empty.
     */
    boolean loadingMore =false, reachedEnd=false;
    SelectedMentionAdapter selectedAdapter;
    String token;
    int userId,lastVisibleItem;
    /**
     * Static and replaced by a new list each time showMentionDialog runs; submitPost reads
     * whatever this field holds when the upload completes.
     */
    public static ArrayList<UserDetails2> selectedUsers = new ArrayList<>();
    /**
     * Requests the next page of followed users when the list is scrolled to its last item.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView refUserRecyclerView, int dx, int dy) {
            super.onScrolled(refUserRecyclerView, dx, dy);
            totalItemCount = layoutManager.getItemCount();
            // With 20 items loaded, the last row visible gives 19, which equals 20 - 1, so the
            // load goes ahead; any earlier position returns.
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            //Load more only if reached botton and not reached end  yet
            if (loadingMore || reachedEnd || lastVisibleItem != totalItemCount - 1) {
                return;
            }
            loadingMore = true;
            // Joins the ids of every loaded user, e.g. "4,9,12", and passes them as exclude_id.
            // Because the string is non-empty, fetchUsers appends the reply instead of replacing
            // the list.
            StringBuilder alreadyViewedIds = new StringBuilder();
            for (int i = 0; i < allUsers.size(); i++) {
                if (i != 0) {
                    alreadyViewedIds.append(",");
                }
                alreadyViewedIds.append(allUsers.get(i).getUser().getId());
            }
            fetchUsers(alreadyViewedIds.toString());
        }
    };

    /**
     * The framework recreates fragments through this constructor, after which onCreate reads
     * imagePath and ratioValue back from the arguments.
     */
    public UploadPostFragment() {
    }

    public UploadPostFragment(String path, int ratio) {
        // Set directly as well, so the values are present before onCreate runs.
        imagePath=path;
        ratioValue=ratio;
        // The argument Bundle carries both values so they survive recreation.
        Bundle args = new Bundle();
        args.putString("image_path", path);
        args.putInt("ratio", ratio);
        setArguments(args);
    }
    /**
     * Runs only from the S3 completion listener, with the uploaded object's key as file_name. Text
     * fields go in one map and integer fields in another, and both are sent to savePost with a
     * bearer token.
     */
    private void submitPost(String file_name) {
        // Index 0 is used as height and index 1 as width, so a 1080-wide, 1350-high image gives
        // file_resolution "1080*1350".
        int[] imageSizes = AppUtils.getImageSize(Uri.parse(imagePath));

        // Comma-joined ids of the chosen mentions, e.g. "3,8"; an empty string when nobody was
        // selected.
        StringBuilder alrdyC = new StringBuilder();
        for (int i = 0; i < selectedUsers.size(); i++) {
            if (i != 0) {
                alrdyC.append(",");
            }
            alrdyC.append(selectedUsers.get(i).getUser().getId());
        }
        HashMap<String,String> uploadModal=new HashMap<>();
        uploadModal.put("description",captionInput.getText().toString());
        uploadModal.put("location",locationName);
        uploadModal.put("latitude",String.valueOf(latitude));
        uploadModal.put("longitude",String.valueOf(longitude));
        uploadModal.put("title","");
        uploadModal.put("mention_userid",alrdyC.toString());
        uploadModal.put("file_name",file_name);
        uploadModal.put("file_type","image");
        uploadModal.put("file_location","");
        uploadModal.put("file_latitude","");
        uploadModal.put("file_longitude","");
        uploadModal.put("file_extention","JPEG");
        uploadModal.put("file_description","");
        uploadModal.put("file_cover_image","");
        uploadModal.put("file_mention_userid","");
        uploadModal.put("file_ratio",String.valueOf(ratioValue));
        uploadModal.put("file_height",String.valueOf(imageSizes[0]));
        uploadModal.put("file_width",String.valueOf(imageSizes[1]));
        uploadModal.put("file_resolution",String.valueOf(imageSizes[1])+"*"+String.valueOf(imageSizes[0]));
        uploadModal.put("timezone","UTC");

        HashMap<String,Integer> modal=new HashMap<>();
        modal.put("user_id", PrefsHelper.getInt("login_user_id"));
        modal.put("type",0);
        modal.put("feeling_id",feelingId);
        modal.put("ratio",ratioValue);
        String authToken = "Bearer " + PrefsHelper.getString("login_token");
        Call<FollowStatusResponse> post = RetrofitClient.getInstance().getApi().savePost(uploadModal,modal, authToken);

        post.enqueue(new Callback<FollowStatusResponse>() {
            @Override
            public void onFailure(Call<FollowStatusResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                Log.d("EditProfileFragment", "onFailure: " + t.getMessage());
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(Call<FollowStatusResponse> call, Response<FollowStatusResponse> response) {
                // A null body only dismisses the progress dialog: the user stays on this screen
                // and sees no message.
                FollowStatusResponse baseModal = response.body();
                AppUtils.dismissProgressDialog();
                if (baseModal != null) {
                    AppUtils.dismissProgressDialog();
                    // On success it finishes the hosting activity, then switches the home pager to
                    // page 1 through its static reference.
                    getActivity().finish();
                    HomeActivity.viewPager.setCurrentItem(1);
                    Toast.makeText(BluffApplication.getAppContext(), baseModal.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the constructor values from the argument Bundle, which is the only source after
        // the no-argument constructor is used.
        if (getArguments() != null) {
            imagePath = getArguments().getString("image_path");
            ratioValue = getArguments().getInt("ratio");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_upload_post, container, false);
        // initViews looks every view up through rootView, so rootView must be assigned first.
        initViews();

        return rootView;
    }

    public void uploadImage() {
        // The progress dialog is shown first. Each exit either dismisses it here or leaves that to
        // the upload or post callbacks.
        AppUtils.showProgressDialog(getContext());
        Log.d("ttt","UplodpostPath: "+imagePath);
        // A null or empty path stops the publish silently, with no message to the user.
        if (imagePath == null || imagePath.toString().length() == 0) {
            AppUtils.dismissProgressDialog();
            return;
        }
        // The compressed file's name becomes the last segment of the S3 key; a null result ends
        // the flow by dismissing the progress dialog.
        File file = AppUtils.compressImage(getContext(), imagePath, "Uploald");
        if (file != null) uploadToS3(file.getName(), file, AppUtils.getPostType());
        else AppUtils.dismissProgressDialog();
    }

    @Override
    public void onUserSelected(Profession name) {
        feelingText.setText(name.getName());
        feelingId = name.getId();
        dialog.dismiss();
    }

    /**
     * Runs on the background thread started in initViews, because the Geocoder lookup blocks. It
     * asks for one result and keeps only its locality in locationName; the joined address string
     * is only logged. An IOException leaves locationName unchanged.
     */
    public void reverseGeocode(double aLatitude, double aLongitude) {
        Geocoder mGeocoder = new Geocoder(getActivity(), Locale.getDefault());
        String mAddress = "";
        try {
            List<Address> mAddresses = mGeocoder.getFromLocation(aLatitude, aLongitude, 1);
            if (null != mAddresses && mAddresses.size() > 0) {
                Address mAddressLine1 = mAddresses.get(0);
                mAddress = mAddressLine1.getAddressLine(0) + "\n"
                        + mAddressLine1.getCountryName() + "\n"
                        + mAddressLine1.getCountryCode() + "\n"
                        + mAddressLine1.getAdminArea() + "\n"
                        + mAddressLine1.getPostalCode() + "\n"
                        + mAddressLine1.getSubAdminArea() + "\n"
                        + mAddressLine1.getLocality() + "\n"
                        + mAddressLine1.getSubThoroughfare();
                locationName = mAddressLine1.getLocality();
                AppLog.debug("IGA", "Address" + mAddress);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDelete(int userId) {
        for (int i = 0; i < allUsers.size(); i++) {
            if (userId == allUsers.get(i).getUser().getId()) {
                allUsers.get(i).setReady(false);
            }
        }
        userAdapter.notifyDataSetChanged();
        selectedAdapter.notifyDataSetChanged();
    }

    /**
     * Requests up to 20 followed users, passing the logged-in id as both user_id and
     * other_user_id. An empty alreadyViewedIds marks the first page.
     */
    private void fetchUsers(String alreadyViewedIds) {
        HashMap<String,Integer> followModal=new HashMap<>();
        followModal.put("user_id",userId);
        followModal.put("other_user_id",userId);
        followModal.put("limit",20);
        HashMap<String,String> modal=new HashMap<>();
        modal.put("exclude_id",alreadyViewedIds);

        String authToken = "Bearer " + PrefsHelper.getString("login_token");
        Call<UserListResponse> call = RetrofitClient.getInstance().getApi().getFollowingList(followModal,modal, authToken);
        call.enqueue(new Callback<UserListResponse>() {
            @Override
            public void onFailure(Call<UserListResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                // Resetting loadingMore lets the next scroll to the bottom retry the request.
                loadingMore = false;
                Log.d("SecurityFragment", "onFailure: " + t.getMessage());
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(Call<UserListResponse> call, Response<UserListResponse> response) {
                AppUtils.dismissProgressDialog();
                UserListResponse baseModal = response.body();
                // Cleared before the body is checked, so a failed or unsuccessful reply still
                // allows another page request.
                loadingMore = false;
                if (baseModal != null && baseModal.getSuccess()) {
                    // An empty or missing data list keeps the current users. A non-empty first
                    // page replaces allUsers, and a later page is appended.
                    reachedEnd = baseModal.getData() == null || baseModal.getData().isEmpty();
                    if (baseModal.getData() != null && baseModal.getData().size() > 0) {
                        if (alreadyViewedIds.isEmpty()) {
                            allUsers.clear();
                        }
                        allUsers.addAll(baseModal.getData());
                    }
                    userAdapter.setMentions(allUsers);
                }
            }
        });
    }

    /**
     * Matches case-insensitively on username or full name, so "an" finds both "Dan" and "Anna". An
     * empty query matches everyone, because every string contains "". Only the adapter gets the
     * filtered list; allUsers is untouched.
     */
    private void filterMentionUsers(String trim) {
        ArrayList<UserDetails2> filteredList = new ArrayList<>();
        for (int i = 0; i < allUsers.size(); i++) {
            if (allUsers.get(i).getUser().getUsername().toLowerCase().contains(trim.toLowerCase()) || allUsers.get(i).getUser().getFullname().toLowerCase().contains(trim.toLowerCase())) {
                filteredList.add(allUsers.get(i));
            }
        }
        userAdapter.setMentions(filteredList);
    }

    /**
     * Finds the views and wires their listeners, reads the login values from prefs, loads the
     * avatar and the chosen image, parses the stored feelings and starts the location lookup.
     */
    public void initViews(){
        uploadImageView=(ImageView)rootView.findViewById(R.id.uplod_image);
        captionInput= (EditText) rootView.findViewById(R.id.et_caption);

        feelingLayout=(LinearLayout)rootView.findViewById(R.id.ll_feeling);
        locationLayout=(LinearLayout)rootView.findViewById(R.id.ll_location);
        mentionLayout=(LinearLayout) rootView.findViewById(R.id.ll_mention);
        usernameText=(TextView)rootView.findViewById(R.id.tv_username);

        avatarView=(SquircleView) rootView.findViewById(R.id.avatar);
        feelingLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        mentionLayout.setOnClickListener(this);

        feelingText=(TextView)rootView.findViewById(R.id.tv_feeling);
        TextView locationText=(TextView)rootView.findViewById(R.id.tv_location);
        mentionText=(TextView)rootView.findViewById(R.id.tv_mention);
        postButton=(TextView)rootView.findViewById(R.id.tv_post);


        // The post button starts the publish chain through uploadImage.
        postButton.setOnClickListener(v -> {
            uploadImage();
        });

        // Cached here because fetchUsers and the MentionAdapter read these fields later.
        token = PrefsHelper.getString("login_token");
        userId = PrefsHelper.getInt("login_user_id");
        usernameText.setText(PrefsHelper.getString("login_username"));


       // Light mode center-crops the avatar with the white placeholder, and dark mode uses the
       // black placeholder without cropping. Any other mode value matches neither case, so no
       // avatar is loaded.
       switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
           case Configuration.UI_MODE_NIGHT_NO:
               Glide.with(BluffApplication.getAppContext()).load("https://media.example/"+PrefsHelper.getString("UserProfilePic")).centerCrop().placeholder(R.drawable.profile_white).into(avatarView);
               break;

           case Configuration.UI_MODE_NIGHT_YES:
               Glide.with(BluffApplication.getAppContext()).load("https://media.example/"+PrefsHelper.getString("UserProfilePic")).placeholder(R.drawable.profile_black).into(avatarView);
               break;
       }

        Log.d("ttt","UplodpostPath: "+imagePath);
        Glide.with(getContext()).load(imagePath).into(uploadImageView);
        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        feelingJson=PrefsHelper.getString("felling_data");
        // An empty stored string skips parsing and leaves the feeling picker with no entries.
        if(!feelingJson.isEmpty()){
            FeelingModel feelingModel = new Gson().fromJson(feelingJson, FeelingModel.class);
            feelings.addAll(Arrays.asList(feelingModel.getProfessions()));
        }

        Location location = findLastKnownLocation();
        // Without a location, latitude and longitude keep 0.0 and no geocoding starts.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // Copied into finals for the lambda; the lookup runs off the main thread because
            // Geocoder blocks.
            final double lat = latitude, lng = longitude;
            new Thread(() -> reverseGeocode(lat, lng)).start();
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_feeling:
             showFeelingDialog();
                break;

            case R.id.tv_post:
                uploadImage();
                break;

            case R.id.ll_location:

                break;

            case R.id.ll_mention:
            showMentionDialog();
        }
    }
    /**
     * Builds a full-screen dialog with a transparent background and assigns it to the shared
     * dialog field. The adapter gets this fragment as its listener, so a tap reaches
     * onUserSelected. Each change to the search text is passed to the adapter's filter.
     */
    private void showFeelingDialog() {
        dialog=new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_feeling_picker);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        RecyclerView professionView=dialog.findViewById(R.id.profession_view);
        EditText searchProfession=dialog.findViewById(R.id.search_profession);
        ImageView closeView=dialog.findViewById(R.id.btn_close);
        FeelingsAdapter professionAdapter=new FeelingsAdapter(getActivity(),feelings,UploadPostFragment.this);
        professionView.setLayoutManager(new LinearLayoutManager(getActivity()));
        professionView.setHasFixedSize(true);
        professionView.setAdapter(professionAdapter);

        searchProfession.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                professionAdapter.filter(s.toString());
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns null unless both fine and coarse location permissions are granted. It only reads
     * cached fixes from the enabled providers and never requests a new one.
     */
    private Location findLastKnownLocation() {
        Location bestLastKnownLocation = null;

        // We need location permissions
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {

            LocationManager locationManager = (LocationManager) getActivity().getSystemService(
                    Context.LOCATION_SERVICE);

            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);

                if (location == null) {
                    continue;
                }

                // A smaller accuracy value means a tighter radius, so between fixes of 12 m and 30
                // m the 12 m fix is kept.
                if (bestLastKnownLocation == null
                        || location.getAccuracy() < bestLastKnownLocation.getAccuracy()) {
                    bestLastKnownLocation = location;
                }
            }
        }

        return bestLastKnownLocation;
    }
    /**
     * Builds a full-screen mention dialog. Its user list is backed by allUsers and paged by
     * scrollListener, the search box filters locally, and a horizontal strip shows selectedUsers.
     */
    private void showMentionDialog() {
        dialog =new Dialog(getActivity());
        dialog.setContentView(R.layout.fragment_mention);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        EditText sUser = (EditText) dialog.findViewById(R.id.search_user);
        LinearLayout llSelected = (LinearLayout) dialog.findViewById(R.id.ll_selected);
        RecyclerView rvSelected = (RecyclerView) dialog.findViewById(R.id.rv_selected);
        RecyclerView ruser = (RecyclerView) dialog.findViewById(R.id.rv_user);
        userAdapter = new MentionAdapter(getActivity(), allUsers, this, userId, token);
        layoutManager = new LinearLayoutManager(getActivity());
        ruser.setLayoutManager(layoutManager);
        ruser.setHasFixedSize(true);
        ruser.setOnScrollListener(scrollListener);
        ruser.setAdapter(userAdapter);

        // The empty exclude list makes the reply replace allUsers instead of appending to it.
        fetchUsers("");
        sUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                filterMentionUsers(editable.toString());
            }
        });

        // Replaced on every open, so mentions chosen in an earlier opening of the dialog are
        // dropped.
        selectedUsers = new ArrayList<>();
        rvSelected.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        selectedAdapter = new SelectedMentionAdapter(getContext(), selectedUsers, this);
        rvSelected.setAdapter(selectedAdapter);
        dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the selected usernames, each followed by two spaces, e.g. "amy  bob  ",
                // into the mention row's label before closing.
                String text="";
                for(int i=0; i<selectedUsers.size(); i++){
                    text+=selectedUsers.get(i).getUser().getUsername()+"  ";
                }
                mentionText.setText(text);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sets up Cognito credentials and an HTTPS S3 client with three retries, then starts an upload
     * under the key folder + "/" + fileName. The key is returned as soon as the upload starts; the
     * result arrives through the transfer listener.
     */
    public String uploadToS3(String fileName, File file, String folder) {
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                getContext(),
                "us-east-1:00000000-0000-0000-0000-000000000000",
                Regions.US_EAST_1
        );
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setMaxErrorRetry(3);
        clientConfiguration.setConnectionTimeout(5010 * 1000);
        clientConfiguration.setSocketTimeout(5010 * 1000);
        clientConfiguration.setProtocol(Protocol.HTTPS);

        AmazonS3Client amazonS3 = new AmazonS3Client(credentialsProvider, clientConfiguration);
        final TransferUtility.Builder transferUtilityBuilder = TransferUtility.builder();
        transferUtilityBuilder.context(getContext());
        transferUtilityBuilder.awsConfiguration(AWSMobileClient.getInstance().getConfiguration());
        transferUtilityBuilder.s3Client(amazonS3);
        transferUtilityBuilder.defaultBucket("example-media-bucket");
        final TransferUtility transferUtility = transferUtilityBuilder.build();
        final File UploadFile = file;
        // For folder "p" and file name "x.jpg" the key is "p/x.jpg", and that key is later sent as
        // file_name.
        final TransferObserver transferObserver1 = transferUtility.upload(
                folder + "/" + fileName,
                UploadFile
        );
        transferObserver1.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only the COMPLETED state moves on to submitPost; every other state change is
                // ignored here.
                if (TransferState.COMPLETED == state) {
                    Log.d("UploadFile Success", " ::::" + state);
                    Log.d("UploadFile Success key", " ::::" + transferObserver1.getKey());
                    if (!transferObserver1.getKey().equals("")) {
                        if (transferObserver1.getKey().equals(null)) {
                        } else {
                        }
                    }
                    submitPost(transferObserver1.getKey());
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

            }

            @Override
            public void onError(int id, Exception ex) {
                Log.d("UploadFile Error", " ::::" + ex);
                AppUtils.dismissProgressDialog();
                Toast.makeText(BluffApplication.getAppContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        TransferState s = TransferState.COMPLETED;
        transferObserver1.getBytesTransferred();
        return transferObserver1.getKey();
    }

    @Override
    public void onMessageReceived(UserDetails2 userDetails, int position) {
        selectedAdapter.notifyDataSetChanged();
    }
}
