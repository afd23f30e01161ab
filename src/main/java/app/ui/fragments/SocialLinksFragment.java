/*
 * Shows a form of web and social links, filled from a SocialLinks object passed to the
 * constructor, and sends the edited values to the server on Save. onCreateView inflates the layout
 * and calls bindViews, which hides MainFragment's bottom navigation, wires Back and Save to
 * onClick, finds each input and then calls fillLinks. saveLinks hides the keyboard, copies the
 * text of every input into a SocialLinksUpdateRequest with the stored user id, and enqueues an
 * update call through Retrofit with the stored bearer token. A successful response with non-empty
 * data closes the screen through the activity's back action; a failed call shows its message in a
 * toast.
 */
package app.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pellelix.blufff.R;
import com.pellelix.blufff.models.SocialLinksResponse;
import com.pellelix.blufff.models.SocialLinksUpdate;
import com.pellelix.blufff.models.SocialLinksUpdateRequest;
import com.pellelix.blufff.models.SocialLinks;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SocialLinksFragment extends Fragment implements View.OnClickListener {

    View rootView;
    TextView saveButton;
    ImageView backButton;
    /**
     * Set only by the one-argument constructor and not stored in the arguments, so after the
     * fragment is recreated it is null and the form starts with every input as inflated.
     */
    SocialLinks links;


    /**
     * One input per link field; saveLinks reads all nineteen, while fillLinks writes only those
     * whose stored value is non-empty.
     */
    EditText websiteInput;
    EditText snapchatInput;
    EditText twitterInput;
    EditText spotifyInput;
    EditText discordInput;
    EditText dribbleInput;
    EditText twitchInput;
    EditText unsplashInput;
    EditText gmailInput;
    EditText pinterestInput;
    EditText redditInput;


    EditText tumblrInput;
    EditText behanceInput;
    EditText mediumInput;
    EditText youtubeInput;
    EditText githubInput;
    EditText linkedinInput;
    EditText steamInput;
    EditText appleMusicInput;

    /**
     * Leaves links null, so fillLinks writes nothing and every input keeps its inflated state.
     */
    public SocialLinksFragment() {
    }

    /**
     * The object is only read by fillLinks; saving builds a new request rather than changing it.
     */
    public SocialLinksFragment(SocialLinks links) {
        this.links = links;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_social_link, container, false);

        bindViews();

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Back and Save both register this fragment as their listener, so the view id decides the
        // action.
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_save:
                saveLinks();
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void saveLinks() {
        InputMethodManager inputMethodManager;
        View currentFocusedView;
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // hideSoftInputFromWindow needs a view's window token; with nothing focused a new View is
        // created so that getWindowToken still has a receiver.
        currentFocusedView = getActivity().getCurrentFocus();
        if (currentFocusedView == null) {
            currentFocusedView = new View(getContext());
        }
        inputMethodManager.hideSoftInputFromWindow(
                currentFocusedView.getWindowToken(), 0);

        SocialLinksUpdateRequest req = new SocialLinksUpdateRequest();


        // The user id and the token further down both come from PrefsHelper under the login keys.
        req.setUserId(PrefsHelper.getInt("login_user_id"));
        SocialLinksUpdate update = new SocialLinksUpdate();
        // Every input is sent, including empty ones, so clearing an input sends an empty string
        // for that link rather than leaving the field out.
        update.setOwnUrl(websiteInput.getText().toString());
        update.setSnapchat(snapchatInput.getText().toString());
        update.setTwitter(twitterInput.getText().toString());
        update.setSpotify(spotifyInput.getText().toString());
        update.setDiscord(discordInput.getText().toString());
        update.setDribbble(dribbleInput.getText().toString());
        update.setTwitch(twitchInput.getText().toString());
        update.setUnsplash(unsplashInput.getText().toString());
        update.setGmail(gmailInput.getText().toString());
        update.setPinterest(pinterestInput.getText().toString());
        update.setReddit(redditInput.getText().toString());
        update.setTumblr(tumblrInput.getText().toString());
        update.setBehance(behanceInput.getText().toString());
        update.setMedium(mediumInput.getText().toString());
        update.setYoutube(youtubeInput.getText().toString());
        update.setGithub(githubInput.getText().toString());
        update.setAppleMusic(appleMusicInput.getText().toString());
        update.setLinkedin(linkedinInput.getText().toString());
        update.setSteam(steamInput.getText().toString());

        req.setSocialLinks(update);


        // enqueue runs the request off the UI thread, and Retrofit delivers these callbacks on the
        // Android main thread, where touching the activity is allowed.
        String token = "Bearer " + PrefsHelper.getString("login_token");
        Call<SocialLinksResponse> call = RetrofitClient.getInstance().getApi().updateUserLinks(req, token);
        call.enqueue(new Callback<SocialLinksResponse>() {
            @Override
            public void onResponse(Call<SocialLinksResponse> call, Response<SocialLinksResponse> response) {
                // For a non-2xx status, body() is null, so the screen stays open and no message is
                // shown.
                SocialLinksResponse res = response.body();

                if (res != null && res.getSuccess()) {
                    if (res.getData() != null) {
                        // A success flag with an empty data list also keeps the screen open
                        // without any message.
                        if (res.getData().size() == 0) {
                            return;
                        }
                        if (getParentFragment() instanceof NavigationHost) {
                            NavigationHost fragmentHost = (NavigationHost) getParentFragment();
                        }
                        // getActivity is null once the fragment is detached, for example when the
                        // user left before the response came back; the back action is then
                        // skipped.
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }

                    }


                }

            }

            @Override
            public void onFailure(Call<SocialLinksResponse> call, Throwable t) {
                // Both a network error and a response that cannot be parsed end up here.
                Log.d("ProfileFragment", "onFailure: " + t.getMessage());
                // The same detach check applies: with no activity, the failure is only logged.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    private void bindViews() {

        // Hidden each time the view is created; no code in this class makes it visible again.
        MainFragment.bottomNavigation.setVisibility(View.GONE);

        backButton = rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        saveButton = rootView.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        websiteInput = rootView.findViewById(R.id.websiteLink);
        snapchatInput = rootView.findViewById(R.id.snapChatLink);
        twitterInput = rootView.findViewById(R.id.twitterLink);
        appleMusicInput = rootView.findViewById(R.id.appleMusicLink);
        spotifyInput = rootView.findViewById(R.id.spotifyLink);
        discordInput = rootView.findViewById(R.id.discordLink);
        dribbleInput = rootView.findViewById(R.id.dribbleLink);
        twitchInput = rootView.findViewById(R.id.twitchLink);
        unsplashInput = rootView.findViewById(R.id.unsplashLink);
        gmailInput = rootView.findViewById(R.id.gmailLink);
        pinterestInput = rootView.findViewById(R.id.pinterestLink);
        redditInput = rootView.findViewById(R.id.redditLink);
        tumblrInput = rootView.findViewById(R.id.tumblrLink);
        behanceInput = rootView.findViewById(R.id.behanceLink);
        mediumInput = rootView.findViewById(R.id.mediumLink);
        youtubeInput = rootView.findViewById(R.id.youtubeLink);
        githubInput = rootView.findViewById(R.id.githubLink);
        linkedinInput = rootView.findViewById(R.id.linkedinLink);
        steamInput = rootView.findViewById(R.id.steamLink);

        // Runs only after every input has been found, since it writes straight into them.
        fillLinks();

    }

    /**
     * Copies each stored link into its input, skipping values that are null or have length zero,
     * so those inputs keep whatever the layout inflated them with.
     */
    private void fillLinks() {
        // With no links object at all, every input is left untouched.
        if (links != null) {
            if (links.getOwnUrl() != null && links.getOwnUrl().length() != 0) {
                websiteInput.setText(links.getOwnUrl());
            }

            if (links.getSnapchat() != null && links.getSnapchat().length() != 0) {
                snapchatInput.setText(links.getSnapchat());
            }

            if (links.getAppleMusic() != null && links.getAppleMusic().length() != 0) {
                appleMusicInput.setText(links.getAppleMusic());
            }
            if (links.getTwitter() != null && links.getTwitter().length() != 0) {
                twitterInput.setText(links.getTwitter());
            }

            if (links.getSpotify() != null && links.getSpotify().length() != 0) {
                spotifyInput.setText(links.getSpotify());
            }

            if (links.getDiscord() != null && links.getDiscord().length() != 0) {
                discordInput.setText(links.getDiscord());
            }


            if (links.getDribbble() != null && links.getDribbble().length() != 0) {
                dribbleInput.setText(links.getDribbble());
            }
            if (links.getTwitch() != null && links.getTwitch().length() != 0) {
                twitchInput.setText(links.getTwitch());
            }
            if (links.getUnsplash() != null && links.getUnsplash().length() != 0) {
                unsplashInput.setText(links.getUnsplash());
            }
            if (links.getGmail() != null && links.getGmail().length() != 0) {
                gmailInput.setText(links.getGmail());
            }
            if (links.getPinterest() != null && links.getPinterest().length() != 0) {
                pinterestInput.setText(links.getPinterest());
            }
            if (links.getReddit() != null && links.getReddit().length() != 0) {
                redditInput.setText(links.getReddit());
            }
            if (links.getTumblr() != null && links.getTumblr().length() != 0) {
                tumblrInput.setText(links.getTumblr());
            }
            if (links.getBehance() != null && links.getBehance().length() != 0) {
                behanceInput.setText(links.getBehance());
            }
            if (links.getMedium() != null && links.getMedium().length() != 0) {
                mediumInput.setText(links.getMedium());
            }
            if (links.getYoutube() != null && links.getYoutube().length() != 0) {
                youtubeInput.setText(links.getYoutube());
            }

            if (links.getGithub() != null && links.getGithub().length() != 0) {
                githubInput.setText(links.getGithub());
            }
            if (links.getLinkedin() != null && links.getLinkedin().length() != 0) {
                linkedinInput.setText(links.getLinkedin());
            }

            if (links.getSteam() != null && links.getSteam().length() != 0) {
                steamInput.setText(links.getSteam());
            }

        }
    }

}
