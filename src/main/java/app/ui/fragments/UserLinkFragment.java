/*
 * Shows one user's social and web links as a two-column grid and opens the link the user taps.
 * onCreate takes the user id from the fragment arguments. onCreateView inflates the layout, and
 * initViews wires the views, reads the logged-in user id from preferences and starts
 * loadUserLinks. On a successful reply, that request either shows the empty state or passes the
 * first returned record to addLinks, which fills the links list given to the adapter. Taps come
 * back through onPositionSelected with a list index, and the entry's label picks the intent to
 * launch.
 */
package app.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellelix.blufff.R;
import com.pellelix.blufff.models.ResultInfo;
import com.pellelix.blufff.models.SocialLinks;
import com.pellelix.blufff.models.SocialLinksResponse;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;
import app.listener.OnPositionListener;
import app.ui.adapter.SocialLinksAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserLinkFragment extends Fragment implements OnPositionListener {

    /**
     * The inflated layout; initViews looks up every other view through it, so it must be set
     * before initViews runs.
     */
    View rootView;
    RecyclerView recyclerView;
    SocialLinksAdapter adapter;
    /**
     * Entries built by addLinks in a fixed order; onPositionSelected reads it by the index the
     * adapter reports, so both depend on the same list instance handed to the adapter.
     */
    List<ResultInfo> links = new ArrayList<>();
    TextView manageLinkButton, addLinkButton, emptyTextOne, emptyTextTwo;
    /**
     * loginUserId comes from preferences in initViews, and userId is the profile being shown;
     * comparing them decides whether the owner-only controls appear.
     */
    int loginUserId, userId;
    LinearLayout emptyLayout, dataLayout;
    /**
     * The record from the last successful non-empty load; it stays null until then, and the manage
     * and add buttons pass whatever it holds at click time.
     */
    SocialLinks user;

    /**
     * The framework uses this public no-argument constructor when it recreates the fragment, so
     * userId is then restored only from the arguments in onCreate.
     */
    public UserLinkFragment() {
    }

    public UserLinkFragment(int user, Boolean currentUser) {
        this.userId = user;
        // The argument Bundle carries the user so it survives recreation.
        Bundle args = new Bundle();
        args.putInt("user_id", user);
        setArguments(args);
    }

    /**
     * Both values go straight to the two-argument constructor, so the user id also lands in the
     * arguments Bundle.
     */
    public static UserLinkFragment newInstance(int user, boolean isOwnFav) {
        return new UserLinkFragment(user, isOwnFav);
    }

    /**
     * Must run after rootView is inflated. It builds the adapter before starting the load, because
     * the asynchronous reply calls adapter.notifyDataSetChanged through addLinks.
     */
    private void initViews() {

        loginUserId = PrefsHelper.getInt("login_user_id");
        recyclerView = rootView.findViewById(R.id.rv_userlink);
        manageLinkButton = rootView.findViewById(R.id.btn_manage_link);
        emptyLayout = rootView.findViewById(R.id.empty_data);
        dataLayout = rootView.findViewById(R.id.ll_data);
        addLinkButton = rootView.findViewById(R.id.tv_add_link);
        emptyTextOne = rootView.findViewById(R.id.empty_test1);
        emptyTextTwo = rootView.findViewById(R.id.empty_test2);

        // Two columns with vertical scrolling, so entries fill left to right: indexes 0 and 1
        // share the first row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the grid does not send nested scroll events to a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new SocialLinksAdapter(getActivity(), links, this);
        // This tells RecyclerView that adapter content changes do not alter the view's own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // The manage button is shown only when the viewer is looking at their own profile.
        if (this.userId == loginUserId)
            manageLinkButton.setVisibility(View.VISIBLE);
        else
            manageLinkButton.setVisibility(View.GONE);

        // The request is asynchronous, so the click listeners below are attached before any reply
        // arrives.
        loadUserLinks();

        manageLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation only happens when the parent fragment implements NavigationHost; with
                // no parent or another parent type, the tap does nothing.
                if (getParentFragment() instanceof NavigationHost) {
                    ((NavigationHost) getParentFragment()).openFragment(new SocialLinksFragment(user));
                }
            }
        });

        addLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This has the same routing as the manage button, and it is reachable from the
                // empty state shown to the owner.
                if (getParentFragment() instanceof NavigationHost) {
                    ((NavigationHost) getParentFragment()).openFragment(new SocialLinksFragment(user));
                }
            }
        });
    }

    /**
     * One entry is appended for each non-null, non-empty field, in this fixed order, with sequence
     * numbers 1 through 19. For example, a record with only twitter and github filled gives two
     * entries: twitter with count 4 at index 0 and github with count 17 at index 1. The caller
     * clears links first, so this only appends.
     */
    private void addLinks(SocialLinks userResult) {

        if (userResult.getOwnUrl() != null && userResult.getOwnUrl().length() != 0) {

            // This entry carries a label, the raw field value as detail and a colour string via
            // setText, and it is the only one here with no ignoreFlag call.
            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setCount(1);
            resultInfo.setLabel("website");
            resultInfo.setDetail(userResult.getOwnUrl());
            resultInfo.setText("#8A30D0");
            links.add(resultInfo);
        }

        if (userResult.getSnapchat() != null && userResult.getSnapchat().length() != 0) {

            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setCount(2);
            resultInfo.setLabel("snapchat");
            resultInfo.setDetail(userResult.getSnapchat());
            resultInfo.setText("#FFFC00");
            resultInfo.ignoreFlag(true);
            links.add(resultInfo);
        }

        if (userResult.getAppleMusic() != null && userResult.getAppleMusic().length() != 0) {

            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setCount(3);
            resultInfo.setLabel("apple_music");
            resultInfo.setDetail(userResult.getAppleMusic());
            resultInfo.setText("#FA233B");
            resultInfo.ignoreFlag(false);
            links.add(resultInfo);
        }

        if (userResult.getTwitter() != null && userResult.getTwitter().length() != 0) {
            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setCount(4);
            resultInfo.setLabel("twitter");
            resultInfo.setDetail(userResult.getTwitter());
            resultInfo.setText("#0A93E2");
            resultInfo.ignoreFlag(false);
            links.add(resultInfo);
        }


        if (userResult.getSpotify() != null && userResult.getSpotify().length() != 0) {

            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setCount(5);
            resultInfo.setLabel("spotify");
            resultInfo.setDetail(userResult.getSpotify());
            resultInfo.setText("#3BD75F");
            resultInfo.ignoreFlag(true);
            links.add(resultInfo);
        }

        if (userResult.getDiscord() != null && userResult.getDiscord().length() != 0) {

            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setCount(6);
            resultInfo.setLabel("discord");
            resultInfo.setDetail(userResult.getDiscord());
            resultInfo.setText("#7289DA");
            resultInfo.ignoreFlag(false);
            links.add(resultInfo);
        }

        if (userResult.getDribbble() != null && userResult.getDribbble().length() != 0) {

            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setCount(7);
            resultInfo.setLabel("dribbble");
            resultInfo.setDetail(userResult.getDribbble());
            resultInfo.setText("#EC407A");
            resultInfo.ignoreFlag(false);
            links.add(resultInfo);
        }

        if (userResult.getTwitch() != null && userResult.getTwitch().length() != 0) {

            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setCount(8);
            resultInfo.setLabel("twitch");
            resultInfo.setDetail(userResult.getTwitch());
            resultInfo.setText("#6441A4");
            resultInfo.ignoreFlag(false);
            links.add(resultInfo);
        }

        if (userResult.getUnsplash() != null && userResult.getUnsplash().length() != 0) {

            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setCount(9);
            resultInfo.setLabel("unsplash");
            resultInfo.setDetail(userResult.getUnsplash());
            resultInfo.setText("#E5E5E5");
            resultInfo.ignoreFlag(true);
            links.add(resultInfo);
        }

        if (userResult.getGmail() != null && userResult.getGmail().length() != 0) {

            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setCount(10);
            resultInfo.setLabel("gmail");
            resultInfo.setDetail(userResult.getGmail());
            resultInfo.setText("#E5E5E5");
            resultInfo.ignoreFlag(true);
            links.add(resultInfo);
        }

        if (userResult.getPinterest() != null && userResult.getPinterest().length() != 0) {

            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setCount(11);
            resultInfo.setLabel("pinterest");
            resultInfo.setDetail(userResult.getPinterest());
            resultInfo.setText("#E5E5E5");
            resultInfo.ignoreFlag(true);
            links.add(resultInfo);
        }

        if (userResult.getReddit() != null && userResult.getReddit().length() != 0) {

            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setCount(12);
            resultInfo.setLabel("reddit");
            resultInfo.setDetail(userResult.getReddit());
            resultInfo.setText("#FF4400");
            resultInfo.ignoreFlag(false);
            links.add(resultInfo);
        }

        if (userResult.getTumblr() != null && userResult.getTumblr().length() != 0) {

            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setCount(13);
            resultInfo.setLabel("tumblr");
            resultInfo.setDetail(userResult.getTumblr());
            resultInfo.setText("#314358");
            resultInfo.ignoreFlag(false);
            links.add(resultInfo);
        }

        if (userResult.getBehance() != null && userResult.getBehance().length() != 0) {

            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setCount(14);
            resultInfo.setLabel("behance");
            resultInfo.setDetail(userResult.getBehance());
            resultInfo.setText("#4175FA");
            resultInfo.ignoreFlag(false);
            links.add(resultInfo);
        }

        if (userResult.getMedium() != null && userResult.getMedium().length() != 0) {

            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setCount(15);
            resultInfo.setLabel("medium");
            resultInfo.setDetail(userResult.getMedium());
            resultInfo.setText("#202020");
            resultInfo.ignoreFlag(false);
            links.add(resultInfo);
        }

        if (userResult.getYoutube() != null && userResult.getYoutube().length() != 0) {

            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setCount(16);
            resultInfo.setLabel("youtube");
            resultInfo.setDetail(userResult.getYoutube());
            resultInfo.setText("#202020");
            resultInfo.ignoreFlag(false);
            links.add(resultInfo);
        }

        if (userResult.getGithub() != null && userResult.getGithub().length() != 0) {

            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setCount(17);
            resultInfo.setLabel("github");
            resultInfo.setDetail(userResult.getGithub());
            resultInfo.setText("#202020");
            resultInfo.ignoreFlag(false);
            links.add(resultInfo);
        }

        if (userResult.getLinkedin() != null && userResult.getLinkedin().length() != 0) {

            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setCount(18);
            resultInfo.setLabel("linkedin");
            resultInfo.setDetail(userResult.getLinkedin());
            resultInfo.setText("#0E76A8");
            resultInfo.ignoreFlag(false);
            links.add(resultInfo);
        }

        if (userResult.getSteam() != null && userResult.getSteam().length() != 0) {

            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setCount(19);
            resultInfo.setLabel("steam");
            resultInfo.setDetail(userResult.getSteam());
            resultInfo.setText("#0C1F51");
            resultInfo.ignoreFlag(false);
            links.add(resultInfo);
        }

        // The adapter is notified only when at least one entry was added. If every field was
        // empty, the grid is not told about the cleared list.
        if (links.size() != 0) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are null only when the fragment was created without them; userId then
        // keeps its default of zero.
        if (getArguments() != null) {
            userId = getArguments().getInt("user_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container; the framework attaches the
        // returned view itself.
        rootView = inflater.inflate(R.layout.layout_userlink_fragment, container, false);
        initViews();
        return rootView;
    }

    /**
     * The request sends the profile's user id as the only parameter, plus an Authorization value
     * built from the stored login token with a "Bearer " prefix.
     */
    public void loadUserLinks() {

        HashMap<String, Integer> params = new HashMap<>();
        params.put("user_id", this.userId);

        String auth_token = "Bearer " + PrefsHelper.getString("login_token");
        Call<SocialLinksResponse> call = RetrofitClient
                .getInstance()
                .getApi()
                .getUserLinks(params, auth_token);

        // enqueue runs the call in the background and reports back through exactly one of the two
        // callbacks below.
        call.enqueue(new Callback<SocialLinksResponse>() {
            @Override
            public void onResponse(Call<SocialLinksResponse> call, Response<SocialLinksResponse> response) {
                // The body is null when the HTTP response carries no parsed body, and the check
                // below then leaves the current views and list untouched.
                SocialLinksResponse linksResponse = response.body();
                if (linksResponse != null && linksResponse != null && linksResponse.getSuccess()) {
                    // The list is cleared before it is rebuilt, so reloading does not duplicate
                    // entries.
                    links.clear();
                    // A null or empty data list switches to the empty layout. Only the owner gets
                    // the add button and the second hint line, while other viewers see the no_link
                    // text with both extras hidden.
                    if (linksResponse.getData() == null || linksResponse.getData().size() == 0) {
                        dataLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);

                        if (userId == loginUserId) {
                            addLinkButton.setVisibility(View.VISIBLE);
                            emptyTextTwo.setVisibility(View.VISIBLE);
                        } else {
                            addLinkButton.setVisibility(View.GONE);
                            emptyTextOne.setText(R.string.no_link);
                            emptyTextTwo.setVisibility(View.GONE);
                        }

                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        dataLayout.setVisibility(View.VISIBLE);
                        // Only the first element of the returned data is used; it is kept in user
                        // for the navigation buttons and expanded into grid entries.
                        user = linksResponse.getData().get(0);
                        addLinks(user);
                    }
                }
            }

            @Override
            public void onFailure(Call<SocialLinksResponse> call, Throwable t) {
                // A failed request is only logged, so the layouts keep whatever visibility they
                // had before.
                Log.d("ProfileFragment", "onFailure: " + t.getMessage());
            }
        });
    }

    @Override
    public void onPositionSelected(int position) {
        // The label, compared ignoring case, picks the action. Gmail builds a mailto URI with the
        // detail as the address, adds the app name as subject and wraps it in a chooser.
        if (links.get(position).getLabel().equalsIgnoreCase("gmail")) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", links.get(position).getDetail(), null));
            intent.putExtra(Intent.EXTRA_SUBJECT, getContext().getResources().getString(com.karumi.dexter.R.string.app_name));
            Intent uri = Intent.createChooser(intent, null);
            startActivity(uri);
        } else if (links.get(position).getLabel().equalsIgnoreCase("snapchat")) {
            try {
                // The detail is treated as a Snapchat username appended to the add-profile URL. If
                // starting that activity throws, the raw detail is opened as a URI instead.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://snapchat.com/add/" + links.get(position).getDetail())));
            } catch (Exception e) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(links.get(position).getDetail())));
            }
        } else if (links.get(position).getLabel().equalsIgnoreCase("twitter")) {
            // Falls back to the web profile when no app handles the twitter:// scheme
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("twitter://user?screen_name=" + links.get(position).getDetail())));
            } catch (Exception e) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://twitter.com/#!/" + links.get(position).getDetail())));
            }
        } else {
            String url = links.get(position).getDetail();
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            // startActivity throws when no app can handle the intent; here that exception is only
            // printed, so the tap has no visible effect.
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
