/*
 * Sets up process-wide services when the app starts, and offers static helpers for storing files
 * in Amazon S3. The constructor builds a Socket.IO socket and its event listeners. onCreate
 * initialises preferences, connects that socket and announces the user as available, applies theme
 * and locale, configures Realm, fetches the Firebase messaging token and sends it to the backend,
 * caches profession and feeling lists in preferences, and may start a contact sync. Shared state
 * is the static appContext set in onCreate, the static firebaseToken, and the single socket that
 * connectSocket and onTrimMemory both use to report the user's presence.
 */
package com.pellelix.blufff.application;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.DeleteObjectRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.DeviceListResponse;
import com.pellelix.blufff.models.FeelingModel;
import com.pellelix.blufff.models.ProfessionsResponse;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.ContactSync;
import com.pellelix.blufff.utils.PrefsHelper;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import app.api.RetrofitClient;
import app.broadcast.BroadcastAction;
import app.broadcast.BroadcastSender;
import app.shared.core.model.UserStatusData;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BluffApplication extends MultiDexApplication {

    private static final String logTag = BluffApplication.class.getName();

    /**
     * Null until onCreate assigns it; getAppContext, uploadFile, the fetch methods and the
     * status-response broadcast all read it, so calling them before onCreate passes null.
     */
    private static Context appContext;
    /**
     * Replaced only when the token task started in onCreate succeeds; until then getFirebaseToken
     * returns this initial value.
     */
    private static String firebaseToken = "";
    /**
     * Created once in the constructor and shared through getSocket, so every presence event goes
     * over this one connection.
     */
    private Socket socket;
    /**
     * Kept as fields so connectSocket can register the exact instances built in the constructor.
     */
    private Emitter.Listener connectListener,
            disconnectListener,
            userStatusListener,
            userStatusResponseListener;

    /**
     * Runs before onCreate, so preferences are not yet initialised here; it only builds the socket
     * and listeners and opens no connection.
     */
    public BluffApplication() {
        try {

            // The URL comes from the system property bluff.socket.url, with a built-in fallback;
            // IO.socket only parses the URI at this point.
            socket = IO.socket(System.getProperty("bluff.socket.url", "http://chat.example:9442"));
        } catch (URISyntaxException e) {
            // A malformed URI aborts construction of the application with an unchecked exception.
            throw new RuntimeException(e);
        }

        connectListener = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {}
                });
            }
        };

        disconnectListener = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {}
                });
            }
        };

        // Answers presence queries: args[0] must be a JSONObject whose user_Data string is
        // UserStatusData JSON. For example, if that data decodes to user id 7 and login_user_id is
        // also 7, it replies with status 1. For any other id it sends nothing.
        userStatusListener = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {

                Log.d("userStatus", "userStatus::::" + args[0]);
                // The cast comes before the try, so a payload of another type is not caught by the
                // handlers below.
                JSONObject jsonObject = (JSONObject) args[0];
                try {
                    String data = jsonObject.getString("user_Data");
                    HashMap<String, String> jsonObj = new HashMap<>();
                    jsonObj.put("Data", data);
                    UserStatusData chatList = null;
                    // If Gson cannot parse the data, chatList stays null and the event is dropped
                    // without a reply.
                    try {
                        Gson gson = new Gson();
                        chatList = gson.fromJson(data, UserStatusData.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (chatList != null) {
                        if (PrefsHelper.getInt("login_user_id") == chatList.getUserId()) {
                            chatList.setStatus(1);
                            // Sends the received user object back with only its status overwritten
                            // to 1; toJson yields null if the round trip to org.json fails.
                            socket.emit("userStatusResponse", toJson(chatList));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        // Does no parsing: passes the raw user_Data string under extra key Data in a
        // USER_STATUS_RESPONSE broadcast, using the static appContext, and leaves decoding to the
        // receivers.
        userStatusResponseListener = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                Log.d("userStatusResponce", "userStatusResponce::::" + args[0]);
                JSONObject jsonObject = (JSONObject) args[0];
                try {
                    String data = jsonObject.getString("user_Data");
                    HashMap<String, String> jsonObj = new HashMap<>();
                    jsonObj.put("Data", data);
                    new BroadcastSender().sendWithExtras(appContext, BroadcastAction.USER_STATUS_RESPONSE, jsonObj);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

    /**
     * Sends the token only when both the is_login and has_user_access_id flags are set. The
     * request targets id user_access_id with key firebase_token and the token as value. Otherwise
     * nothing is sent, and the caller has already stored the token in firebaseToken.
     */
    public void updateFirebaseToken(String token) {
        if (PrefsHelper.getBoolean("is_login") && PrefsHelper.getBoolean("has_user_access_id")) {
            HashMap<String, Integer> userAccessId = new HashMap<>();
            userAccessId.put("id", PrefsHelper.getInt("user_access_id"));
            HashMap<String, String> requestStrings = new HashMap<>();
            requestStrings.put("key", "firebase_token");
            requestStrings.put("value", token);
            RetrofitClient.getInstance().getApi().updateUserAccessInfo(userAccessId, requestStrings)
                    .enqueue(new Callback<DeviceListResponse>() {

                        @Override
                        public void onFailure(Call<DeviceListResponse> call, Throwable t) {
                            Log.d("SearchView", "onFailure: " + t.getMessage());
                        }

                        @Override
                        public void onResponse(Call<DeviceListResponse> call, Response<DeviceListResponse> response) {
                            // The response body is read but not acted on; only failures are
                            // logged.
                            DeviceListResponse contactsResponse=response.body();
                        }
                    });
        }
    }

    /**
     * Builds Cognito credentials and an S3 client on the caller's thread, then deletes the object
     * with the given key from the media bucket. It returns before the delete finishes, and a
     * failure is only printed.
     */
    public static void deleteFile(Context context,final String key) {

        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(context,
                "YOUR_COGNITO_IDENTITY_POOL_ID", Regions.US_EAST_1);
        final AmazonS3Client amazonS3Client = new AmazonS3Client(credentialsProvider);
        // AsyncTask.execute runs the network call off the main thread, where Android would
        // otherwise reject it.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {


                try {
                    amazonS3Client.deleteObject(new DeleteObjectRequest("example-media-bucket", key));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getFirebaseToken() {
        return firebaseToken;
    }

    /**
     * Must run after PrefsHelper.init, because the availability message reads login_user_id.
     */
    private void connectSocket() {
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.reconnection = true;
        options.reconnectionDelay = 2000;
        options.reconnectionDelayMax = 5000;

        // The listeners are attached before connect so that events arriving as soon as the
        // connection opens are handled.
        socket.on(Socket.EVENT_CONNECT, connectListener);
        socket.on(Socket.EVENT_DISCONNECT, disconnectListener);
        socket.on("userStatus", userStatusListener);
        socket.on("userStatusResponse", userStatusResponseListener);
        // connect starts an asynchronous connection, so connected() checked right after may still
        // be false; in that case connect is called a second time.
        socket.connect();
        if (!socket.connected()) {
            Log.d("ttt", "Not Connected");
            socket.connect();
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // Marks the user online, with status 1, both in the local IsUserOnline flag and
            // towards the server; onTrimMemory sends the matching status 0.
            jsonObject.put("user_id", PrefsHelper.getInt("login_user_id"));
            jsonObject.put("status", 1);
            PrefsHelper.putBoolean("IsUserOnline",true);
            socket.emit("userAvailable", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an S3 client from Cognito credentials with up to 3 retries and HTTPS, wraps it in a
     * TransferUtility for the media bucket, and starts an upload in the background. Completion and
     * errors are only logged by the listener. Requires onCreate to have set appContext, since the
     * credentials and the builder both use getAppContext.
     */
    public static String uploadFile(Context context, final String fileName, final File file, final String relativePath) {

        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                getAppContext(),
                "YOUR_COGNITO_IDENTITY_POOL_ID",
                Regions.US_EAST_1
        );

        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setMaxErrorRetry(3);
        // 5,010,000 ms is 5,010 seconds, about 83.5 minutes, for both the connect and the socket
        // timeout.
        clientConfiguration.setConnectionTimeout(5010000);
        clientConfiguration.setSocketTimeout(5010000);
        clientConfiguration.setProtocol(Protocol.HTTPS);

        final AmazonS3Client amazonS3Client = new AmazonS3Client(credentialsProvider, clientConfiguration);

        TransferUtility.Builder builder = TransferUtility.builder();
        builder.context(getAppContext());
        builder.awsConfiguration(AWSMobileClient.getInstance().getConfiguration());
        builder.s3Client(amazonS3Client);
        builder.defaultBucket("example-media-bucket");

        TransferUtility transferUtility = builder.build();

        // The object key joins path and name with a slash: relativePath chat/images and fileName
        // a.jpg give key chat/images/a.jpg.
        TransferObserver uploadObserver = transferUtility.upload(relativePath + "/" + fileName, file);

        uploadObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (TransferState.COMPLETED == state) {
                    Log.d("UploadFile Success", " ::::" + state);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

            }

            @Override
            public void onError(int id, Exception ex) {
                Log.d("UploadFile Error", " ::::" + ex);
            }
        });

        TransferState completedState = TransferState.COMPLETED;
        uploadObserver.getBytesTransferred();
        // Returns the key as soon as the upload is queued, before the listener has reported
        // success or failure.
        return uploadObserver.getKey();
    }

    /**
     * Uses Dexter to check READ_CONTACTS. The rationale callback continues the request without
     * showing an explanation. A contact sync runs only if the report says every requested
     * permission is granted.
     */
    void requestContactsPermission() {
        Dexter.withContext(this).withPermissions(Manifest.permission.READ_CONTACTS)
                .withListener(new MultiplePermissionsListener() {

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            ContactSync.syncContacts(getApplicationContext());
                        }
                    }
                }).check();
    }

    /**
     * When offline it returns quietly, unlike fetchProfessionData, which shows a toast. The
     * response is serialised back to JSON and cached under felling_data only when both the body
     * and its getProfessions value are non-null. A failed or empty response leaves any earlier
     * cached value in place.
     */
    public void fetchFeelingData() {

        if (AppUtils.isNetworkAvailable(getAppContext())) {

            RetrofitClient.getInstance().getApi().getFeelings()
                    .enqueue(new Callback<FeelingModel>() {

                        @Override
                        public void onFailure(Call<FeelingModel> call, Throwable t) {
                            Log.d("TAG", "onFailure: " + t.getMessage());
                        }

                        @Override
                        public void onResponse(Call<FeelingModel> call, Response<FeelingModel> response) {

                            FeelingModel contactsResponse = response.body();
                            if (contactsResponse != null && contactsResponse.getProfessions() != null) {
                                Gson gson = new Gson();
                                String json = gson.toJson(contactsResponse);
                                PrefsHelper.putString("felling_data", json);
                            }
                        }
                    });

        }
    }

    /**
     * Caches the whole response as JSON under profession_data whenever the body is non-null; an
     * error response with a null body keeps the previous cache.
     */
    public void fetchProfessionData() {
        if (AppUtils.isNetworkAvailable(getAppContext())) {

            RetrofitClient.getInstance().getApi().getProfessions()
                    .enqueue(new Callback<ProfessionsResponse>() {

                        @Override
                        public void onFailure(Call<ProfessionsResponse> call, Throwable t) {
                            Log.d("TAG", "onFailure: " + t.getMessage());
                        }

                        @Override
                        public void onResponse(Call<ProfessionsResponse> call, Response<ProfessionsResponse> response) {

                            ProfessionsResponse professionsDataResponse = response.body();
                            if (professionsDataResponse != null) {
                                Gson gson = new Gson();
                                String json = gson.toJson(professionsDataResponse);
                                PrefsHelper.putString("profession_data", json);
                            }
                        }
                    });

        } else {
            // Shown from the application context, because onCreate calls this on the main thread
            // during startup.
            Toast.makeText(this, getString(R.string.str_no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Round-trips through a Gson string into an org.json JSONObject, the payload type the socket
     * emits. Returns null if parsing fails.
     */
    public JSONObject toJson(UserStatusData chatList) {
        String json = new Gson().toJson(chatList);

        JSONObject userData = null;
        try {
            userData = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userData;
    }

    /**
     * Lets other components emit on and listen to the same connection that carries presence
     * events.
     */
    public Socket getSocket() {
        return socket;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        // Set first so that every helper and listener reading getAppContext sees this instance.
        appContext = this;
        PrefsHelper.init(this);
        connectSocket();
        if (PrefsHelper.getBoolean("is_login")) {
            // Counts app starts while logged in, capped at 5: a stored 4 becomes 5, and 5 stays 5.
            if (PrefsHelper.getInt("review_popup_count") < 5) {
                PrefsHelper.putInt("review_popup_count", PrefsHelper.getInt("review_popup_count") + 1);
            }
        }
        // Maps 0 to dark, 1 to light and 2 to following the system setting; any other stored value
        // leaves the default night mode unchanged.
        int appTheme = PrefsHelper.getInt("AppTheme");
        switch (appTheme) {
            case 0:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }
        // The stored language is applied only when it is non-empty.
        if (!PrefsHelper.getString("local_lang").isEmpty()) AppUtils.setAppLocale(this, PrefsHelper.getString("local_lang"));

        // The default Realm is the file default.realm at schema version 0, with writes allowed on
        // the UI thread. If a schema change needs a migration, the file is deleted and recreated,
        // so local data is lost instead of the app failing to open it.
        Realm.init(appContext);
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.name("default.realm");
        builder.schemaVersion(0);
        builder.allowWritesOnUiThread(true);
        builder.deleteRealmIfMigrationNeeded();
        final RealmConfiguration realmConfiguration = builder.build();
        Realm.setDefaultConfiguration(realmConfiguration);
        // Firebase is initialised before the token request on the next statement.
        FirebaseApp.initializeApp(appContext);

        // The token arrives asynchronously. On success it is stored in the static field and pushed
        // through updateFirebaseToken; on failure the error is logged and firebaseToken keeps its
        // previous value.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new
                                                                OnCompleteListener<String>() {
                                                                    @Override
                                                                    public void onComplete(Task<String> task) {
                                                                        if (!task.isSuccessful()) {
                                                                            Log.e("Firebase Token", "Fetching FCM registration token failed", task.getException());
                                                                            return;
                                                                        }
                                                                        // Get new FCM registration token
                                                                        String token = task.getResult();
                                                                        Log.e("Firebase Token", " :::: received");
                                                                        firebaseToken = token;
                                                                        updateFirebaseToken(token);
                                                                    }
                                                                });

        // Both requests are asynchronous, so their cached preferences are updated only after
        // onCreate has returned.
        fetchProfessionData();
        fetchFeelingData();

        // Records the current READ_CONTACTS grant state again on every start, overwriting the
        // previous flag.
        int permissionCheck = getAppContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            PrefsHelper.putBoolean("has_contact_permission", true);
        } else {
            PrefsHelper.putBoolean("has_contact_permission", false);
        }
        // The contact request runs only when the permission is already granted and both the
        // Sync_Contact and is_login flags are set.
        if (PrefsHelper.getBoolean("has_contact_permission") && PrefsHelper.getBoolean("Sync_Contact") && PrefsHelper.getBoolean("is_login")) {
            requestContactsPermission();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(logTag, "Application Low Memory");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Most levels are only logged. TRIM_MEMORY_UI_HIDDEN, which Android delivers when all of the
     * app's UI leaves the screen, also clears IsUserOnline and tells the server the user is
     * unavailable with status 0.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.d(logTag, "Application trim memory");
        switch (level) {
            case TRIM_MEMORY_RUNNING_MODERATE:
                Log.d(logTag, "Application trim memory: Running moderate");
                break;
            case TRIM_MEMORY_RUNNING_LOW:
                Log.d(logTag, "Application trim memory: Running low");
                break;
            case TRIM_MEMORY_RUNNING_CRITICAL:
                Log.d(logTag, "Application trim memory: Running critical");
                break;
            case TRIM_MEMORY_BACKGROUND:
                Log.d(logTag, "Application trim memory: Background");
                break;
            case TRIM_MEMORY_COMPLETE:
                Log.d(logTag, "Application trim memory: Complete");
                break;
            case TRIM_MEMORY_UI_HIDDEN:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("user_id", PrefsHelper.getInt("login_user_id"));
                    jsonObject.put("status", 0);
                    PrefsHelper.putBoolean("IsUserOnline",false);
                    socket.emit("userAvailable", jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d(logTag, "Application trim memory: UI hidden");
                break;
            case TRIM_MEMORY_MODERATE:
                Log.d(logTag, "Application trim memory: Moderate");
                break;
        }
    }
}
