/*
 * Runs a subscription screen that offers two packages and sells them through Google Play Billing.
 * On creation it fetches the plan list from the server and keeps the first two product names as
 * IDs. It then builds the billing client, connects, loads both products' details and shows their
 * prices. Pressing subscribe re-queries the chosen product and launches the purchase flow. Each
 * new purchase is acknowledged, matched against the two loaded products, flagged through the
 * static verified status and a broadcast, posted to the server, and then the app restarts at the
 * splash screen. Separately, avatars of verified accounts are loaded and shown as a small strip
 * with a "+N" counter.
 */
package app.core.main.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.pellelix.blufff.Activity.HomeActivity;
import com.pellelix.blufff.Activity.SplashActivity;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.SubscriptionBadge;
import com.pellelix.blufff.models.verified.BlueTickFriendsResponse;
import com.pellelix.blufff.models.subplans.SubPlanItem;
import com.pellelix.blufff.models.subplans.SubPlansResponse;
import com.pellelix.blufff.utils.AppConfig;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PageTransformer;
import com.pellelix.blufff.utils.PrefsHelper;

import app.ui.adapter.SubscriptionSliderAdapter;
import app.ui.fragments.HomeFragment;
import app.ui.fragments.MainFragment;
import app.ui.fragments.PrivacyPolicyFragment;
import app.ui.fragments.ProfileFragment;
import app.broadcast.BroadcastSender;
import app.broadcast.BroadcastAction;
import app.api.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for the subscription screen; launchedFromHome decides whether the bottom navigation is
 * hidden and how the close button leaves the screen.
 */
public class VerifyFragment extends Fragment {


    View rootView;
    RelativeLayout closeButton;
    TextView termsText, package1Text, package2Text;
    TextView subscribeButton;
    LinearLayout package2Layout, friendListLayout;
    RelativeLayout monetizationLayout;
    RelativeLayout package1Layout, friendCountLayout;
    RelativeLayout selectedBadge1, selectedBadge2;
    /**
     * Package choice: -1 means none, 0 the first package, 1 the second; initViews calls
     * selectSecondPackage, so the screen opens with package two chosen.
     */
    int selectedPackage = -1;
    ViewPager2 packagePager;
    int userId;
    /**
     * Filled by fetchProductIds from the first two plans the server returns;
     * connectAndLoadProducts reads them when it builds its query, so they must be set before the
     * billing connection finishes.
     */
    String productIdOne, productIdTwo;
    TabLayout packageTabs;
    TextView bluetickCountText;
    ImageView friendImage1, friendImage2, friendImage3, friendImage4;
    /**
     * True when the screen is opened over the home page; set only through the one-argument
     * constructor.
     */
    boolean launchedFromHome = false;

    public VerifyFragment() {
    }

    /**
     * Passing true makes initViews hide the bottom navigation, and makes the close button press
     * back instead of switching the home pager.
     */
    public VerifyFragment(boolean launchedFromHome) {
        this.launchedFromHome = launchedFromHome;
    }

    // Google billing
    // Billing client used for the subscriptions.
    private BillingClient billingClient;

    // Below is product details variable for storing our product information
    private ProductDetails productDetailsTwo;
    /**
     * Set in connectAndLoadProducts by matching returned product IDs to productIdOne and
     * productIdTwo without regard to case; onSubscribeClicked and verifyPurchases read them later.
     */
    private ProductDetails productDetailsOne;
    /**
     * Formatted price of the first pricing phase of the first offer of each product; shown in
     * package1Text and package2Text.
     */
    private String priceOne, priceTwo;


    /**
     * Purchase listener registered in setupBillingClient; code 0 is the billing OK result, and
     * each purchase it delivers is passed to acknowledgePurchase. Other result codes, such as a
     * cancelled flow, are not handled.
     */
    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // below line is for checking response code
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                acknowledgePurchase(purchase);
                Log.e("purchase", "In.." + purchase.toString());
            }
        }
    }

    /**
     * Runs from the acknowledgement callback; for each product ID in the purchase it checks both
     * loaded products without regard to case. On a match it sets the global verified flag,
     * broadcasts it and reports the purchase to the server; an ID matching neither product is
     * ignored.
     */
    private void verifyPurchases(Purchase purchase, BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            // Example: a purchase listing product "gold" when productDetailsOne has ID "Gold"
            // takes the first branch and reports "gold" to the server.
            for (String pid : purchase.getProducts()) {
                if (pid.equalsIgnoreCase(productDetailsOne.getProductId())) {
                    AppConfig.isVerified = true;
                    BroadcastSender.sendVerifiedStatus(getActivity(), BroadcastAction.ISVERIFIED, AppConfig.isVerified);
                    Log.e("TAG", "Purchase is successful" + purchase.getPurchaseToken());
                    Log.e("TAG", "Purchase is successful" + purchase.getOrderId());
                    Log.e("TAG", "Purchase is successful0---" + purchase.getOriginalJson());
                    Log.e("TAG", "Purchase is successful0" + purchase.toString());
                    Log.e("TAG", "Purchase is successful1" + purchase.getPurchaseToken());
                    Log.e("TAG", "Purchase is successful2" + purchase.getOrderId());
                    Log.e("TAG", "Purchase is successful3" + purchase.getQuantity());
                    Log.e("TAG", "Purchase is successful4" + purchase.getPurchaseState());
                    Log.e("TAG", "Purchase is successful5" + purchase.getSkus().toString());
                    Log.e("TAG", "Purchase is successful6" + purchase.getPackageName());
                    // The order ID, the purchase token and the matched product ID go to the server
                    // as order_id, transaction_id and product_id.
                    sendPurchaseToServer(purchase.getOrderId(), purchase.getPurchaseToken(), pid);
                } else if (pid.equalsIgnoreCase(productDetailsTwo.getProductId())) {
                    AppConfig.isVerified = true;
                    BroadcastSender.sendVerifiedStatus(getActivity(), BroadcastAction.ISVERIFIED, AppConfig.isVerified);
                    Log.e("TAG", "Purchase is successful0---" + purchase.getOriginalJson());
                    Log.e("TAG", "Purchase is successful0" + purchase.toString());
                    Log.e("TAG", "Purchase is successful1" + purchase.getPurchaseToken());
                    Log.e("TAG", "Purchase is successful2" + purchase.getOrderId());
                    Log.e("TAG", "Purchase is successful3" + purchase.getQuantity());
                    Log.e("TAG", "Purchase is successful4" + purchase.getPurchaseState());
                    Log.e("TAG", "Purchase is successful5" + purchase.getSkus().toString());
                    Log.e("TAG", "Purchase is successful6" + purchase.getPackageName());
                    sendPurchaseToServer(purchase.getOrderId(), purchase.getPurchaseToken(), pid);
                }
            }
        }
    }

    /**
     * Only unacknowledged purchases are acknowledged; a purchase that is already acknowledged
     * never reaches verifyPurchases, so the server is not told about it a second time.
     */
    private void acknowledgePurchase(Purchase purchases) {
        if (!purchases.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchases.getPurchaseToken())
                            .build();

            // Verification waits for the acknowledgement result, and verifyPurchases acts only
            // when that result is OK.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> verifyPurchases(purchases, billingResult));
        }
    }

    /**
     * Takes a product ID, queries that single subscription's details again and hands the first
     * returned entry to launchBillingFlow.
     */
    private void startPurchase(String string) {
        // below line is to pass our product id and
        // pass product type, here "subs" for subscriptions.
        // below line is for a list and we are adding our product details to it.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // Type "subs" marks the product as a subscription, which matches the type used in
        // connectAndLoadProducts.
        productList.add(
                QueryProductDetailsParams.Product
                        .newBuilder()
                        .setProductId(string)
                        .setProductType("subs")
                        .build());
        // below creating and setting up our query params.
        QueryProductDetailsParams params =
                QueryProductDetailsParams
                        .newBuilder()
                        .setProductList(productList)
                        .build();

        // below line is to make this call as async call where we are passing an instance of our
        // query params and after that passing a callback listener.
        billingClient.queryProductDetailsAsync(
                params,
                new ProductDetailsResponseListener() {

                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                        // The details from this fresh query, not the cached fields, are what the
                        // purchase flow is built from.
                        launchBillingFlow(list.get(0));
                        Log.e("TAG", "Product Price" + list.get(0).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                    }
                }
        );
    }


    /**
     * Opens the billing connection; once setup succeeds it queries both product IDs in one request
     * and fills the details and price fields. On disconnect it calls itself again, which repeats
     * the whole connect-and-query sequence.
     */
    private void connectAndLoadProducts() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult setupResult) {
                // 0 is the OK setup result; any other result leaves productDetailsOne and
                // productDetailsTwo unset, so the prices never appear.
                if (setupResult.getResponseCode() == 0) {
                    Log.d("TAG", "Connection Established");
                    List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                    productList.add(
                            QueryProductDetailsParams.Product
                                    .newBuilder()
                                    .setProductId(productIdOne)
                                    .setProductType("subs")
                                    .build());
                    // Make new object to add more products.
                    productList.add(
                            QueryProductDetailsParams.Product
                                    .newBuilder()
                                    .setProductId(productIdTwo)
                                    .setProductType("subs")
                                    .build());
                    // below creating and setting up our query params.
                    QueryProductDetailsParams params =
                            QueryProductDetailsParams
                                    .newBuilder()
                                    .setProductList(productList)
                                    .build();

                    // below line is to make this call as async call where we are passing an instance of our
                    // query params and after that passing a callback listener.
                    billingClient.queryProductDetailsAsync(
                            params,
                            new ProductDetailsResponseListener() {

                                @Override
                                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                                    if (billingResult.getResponseCode() == 0) {
                                        Log.e("prooddutt>>>", "" + productDetailsList.size());
                                        // Each result is compared against both IDs, so if the two
                                        // plans share one product name, both fields get the same
                                        // details.
                                        if (!productDetailsList.isEmpty()) {
                                            for (int i = 0; i < productDetailsList.size(); i++) {
                                                if (productIdOne.equalsIgnoreCase(productDetailsList.get(i).getProductId())) {
                                                    productDetailsOne = productDetailsList.get(i);
                                                }
                                                if (productIdTwo.equalsIgnoreCase(productDetailsList.get(i).getProductId())) {
                                                    productDetailsTwo = productDetailsList.get(i);
                                                }
                                            }
                                            // The first offer's first pricing phase is the same
                                            // offer whose token launchBillingFlow uses, so the
                                            // shown price matches the offer being bought.
                                            priceOne = productDetailsOne.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                            priceTwo = productDetailsTwo.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                            Log.e("priceLog>>", "" + priceOne);
                                            Log.e("priceLog>>", "" + priceTwo);
                                            Log.e("priceLog>>", "" + productDetailsOne.getProductId());
                                            Log.e("priceLog>>", "" + productDetailsTwo.getProductId());
                                            Log.e("priceLog>>", "" + productDetailsOne.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                                            Log.e("priceLog>>", "" + productDetailsTwo.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                                            // The details callback may arrive off the main thread,
                                            // so the text views are updated on the UI thread.
                                            requireActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    package1Text.setText(priceOne);
                                                    package2Text.setText(priceTwo);
                                                }
                                            });
                                        }


                                    } else {
                                        Log.d("In.", "!!!Error getting available Products to buy:" + billingResult.getResponseCode() + billingResult.getDebugMessage());
                                    }
                                }
                            }
                    );

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d("TAG", "Connection NOT Established");
                // Reconnecting reruns the product query once setup succeeds, so the prices load
                // after the connection comes back.
                connectAndLoadProducts();
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    /**
     * Inflates the layout before initViews, which looks up every view through rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_monetization, container, false);
        initViews();
        return rootView;
    }

    /**
     * Starts the two network loads, binds the views, sets the default package, wires the
     * listeners, and builds the slider and the terms text.
     */
    private void initViews() {

        // Starts the chain that ends in setupBillingClient, so the billing client exists only
        // after the plans response arrives; prices stay unset until both steps finish.
        fetchProductIds();
        if (launchedFromHome) {
            // The bottom navigation is a static view owned by MainFragment; it is hidden only when
            // this screen is opened over home.
            MainFragment.bottomNavigation.setVisibility(View.GONE);
        }
        userId = PrefsHelper.getInt("login_user_id");
        monetizationLayout = rootView.findViewById(R.id.li_monetization_main);// this layout is used to prevent click from background.
        monetizationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Stops swiping on the home pager so a swipe cannot move away from this screen; the pager
        // is a static field on HomeActivity.
        HomeActivity.viewPager.setPagingEnabled(false);
        closeButton = rootView.findViewById(R.id.img_close);
        termsText = rootView.findViewById(R.id.tv_terms);
        package1Text = rootView.findViewById(R.id.tv_package1);
        package2Text = rootView.findViewById(R.id.tv_package2);
        package1Text.setSelected(true);
        package2Text.setSelected(true);
        packagePager = rootView.findViewById(R.id.vp_subscription);
        packageTabs = rootView.findViewById(R.id.into_tab_layout);
        subscribeButton = rootView.findViewById(R.id.btn_subscribe);
        package1Layout = rootView.findViewById(R.id.li_package1);
        package2Layout = rootView.findViewById(R.id.li_package2);
        selectedBadge1 = rootView.findViewById(R.id.selected1);
        selectedBadge2 = rootView.findViewById(R.id.selected2);
        friendImage1 = rootView.findViewById(R.id.friend_img1);
        friendImage2 = rootView.findViewById(R.id.friend_img2);
        friendImage3 = rootView.findViewById(R.id.friend_img3);
        friendImage4 = rootView.findViewById(R.id.friend_img4);
        friendCountLayout = rootView.findViewById(R.id.rl_count);
        bluetickCountText = rootView.findViewById(R.id.tv_bluetick_count);
        friendListLayout = rootView.findViewById(R.id.li_frdlist);

        // setNestedScrollingEnabled on a View needs API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            packagePager.setNestedScrollingEnabled(false);
        }
        loadFriendAvatars();
        // Preselecting package two means subscribe works without a tap on a package.
        selectSecondPackage();
        // When opened over home, close acts as back; otherwise it moves the home pager to page 1.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (launchedFromHome) {
                    getActivity().onBackPressed();
                } else {
                    HomeActivity.viewPager.setCurrentItem(1);
                }
            }
        });
        // Three slides, each with a background drawable, a title string and a description string,
        // feed the slider adapter.
        List<SubscriptionBadge> badges = new ArrayList<>();
        badges.add(new SubscriptionBadge(R.drawable.subscription_bg_1, getResources().getString(R.string.reveal_badge), getResources().getString(R.string.reveal_badge_desc)));
        badges.add(new SubscriptionBadge(R.drawable.subscription_bg_2, getResources().getString(R.string.reveal_badge1), getResources().getString(R.string.reveal_badge_desc1)));
        badges.add(new SubscriptionBadge(R.drawable.subscription_bg_3, getResources().getString(R.string.reveal_badge2), getResources().getString(R.string.reveal_badge_desc2)));

        package1Layout.setOnClickListener(v -> onPackage1Clicked(v));
        package2Layout.setOnClickListener(v -> onPackage2Clicked(v));
        subscribeButton.setOnClickListener(v -> onSubscribeClicked(v));

        packagePager.setAdapter(new SubscriptionSliderAdapter(badges, packagePager));
        packagePager.setPageTransformer(new PageTransformer());

        // The empty configurator creates one untitled tab per page, so the tab layout serves as a
        // page indicator.
        TabLayoutMediator mediator = new TabLayoutMediator(packageTabs, packagePager, (tab, position) -> {

        });
        mediator.attach();

        // The terms text joins three strings; only the middle one is clickable.
        SpannableStringBuilder one = new SpannableStringBuilder();
        String string1 = getResources().getString(R.string.subscription_text_2);
        Spannable spn1 = new SpannableString(string1);
        one.append(spn1);


        String string2 = getResources().getString(R.string.subscription_text_3);
        // The two leading spaces separate the parts; the clickable span covers them too.
        String mainString = "  " + string2;
        Spannable spn2 = new SpannableString(mainString);
        // Opens the privacy policy through whichever parent fragment hosts this screen,
        // HomeFragment or ProfileFragment; under any other parent a tap does nothing.
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (getParentFragment() instanceof HomeFragment) {
                    ((HomeFragment) getParentFragment()).openFragment(new PrivacyPolicyFragment());
                }
                if (getParentFragment() instanceof ProfileFragment) {
                    ((ProfileFragment) getParentFragment()).openFragment(new PrivacyPolicyFragment());
                }
            }

            // Removes the default link underline and colours the link white in dark mode, blue
            // otherwise.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                if (AppUtils.isDarkMode(getActivity())) {
                    ds.setColor(getResources().getColor(R.color.white));
                } else {
                    ds.setColor(getResources().getColor(R.color.colorBlue));
                }

            }
        };
        spn2.setSpan(clickable, 0, spn2.length(), 0);

        one.append(spn2);
        String string3 = getResources().getString(R.string.subscription_text_4);
        Spannable spn3 = new SpannableString("  " + string3);
        one.append(spn3);
        termsText.setText(one, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is what passes taps on the TextView through to the ClickableSpan.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Called only from fetchProductIds after the plan IDs arrive; builds the client with pending
     * purchases enabled and onPurchasesUpdated as its listener, then connects.
     */
    private void setupBillingClient() {
        // initializing our billing client.
        BillingClient.Builder billingClientBuilder =
                BillingClient.newBuilder(getActivity());

        // Enable pending purchases.
        billingClientBuilder.enablePendingPurchases();

        // below line is for setting up our purchases updated listener.
        billingClientBuilder.setListener((billingResult, purchases) -> onPurchasesUpdated(billingResult, purchases));

        // after setting listener we are building our billing client.
        billingClient = billingClientBuilder.build();

        connectAndLoadProducts();
    }


    /**
     * Marks package one as chosen: shows its badge and gives it the blue border, while package two
     * gets the plain background.
     */
    private void onPackage1Clicked(View v) {
        selectedPackage = 0;
        selectedBadge1.setVisibility(View.VISIBLE);
        selectedBadge2.setVisibility(View.GONE);
        package1Layout.setBackground(getResources().getDrawable(R.drawable.dark_grey_corner_16_blue_border));
        package2Layout.setBackground(getResources().getDrawable(R.drawable.dark_grey_corner_16));
    }

    private void onPackage2Clicked(View v) {
        selectSecondPackage();

    }

    /**
     * Mirror of onPackage1Clicked for package two; also used by initViews for the default choice.
     */
    void selectSecondPackage() {
        selectedPackage = 1;
        package1Layout.setBackground(getResources().getDrawable(R.drawable.dark_grey_corner_16));
        package2Layout.setBackground(getResources().getDrawable(R.drawable.dark_grey_corner_16_blue_border));
        selectedBadge1.setVisibility(View.GONE);
        selectedBadge2.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the product ID from the details loaded by connectAndLoadProducts, so a purchase
     * depends on that query having finished.
     */
    private void onSubscribeClicked(View v) {
        if (selectedPackage == 0) {
            startPurchase(productDetailsOne.getProductId());
        } else if (selectedPackage == 1) {
            startPurchase(productDetailsTwo.getProductId());
        } else {
            Toast.makeText(getActivity(), "Please select any package for subscription!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds one ProductDetailsParams using the first subscription offer's token and launches the
     * flow from the host activity; the result comes back through onPurchasesUpdated.
     */
    void launchBillingFlow(ProductDetails productDetails) {
        // An activity reference from which the billing flow will be launched.
        Activity activity = getActivity();
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                Arrays.asList(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                // offer token of the first subscription offer
                                .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())

                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
        // Launch the billing flow
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Posts the user ID, product, purchase token and order ID with the stored login token as a
     * Bearer header. On any response, successful or not, it finishes the activity and starts the
     * splash screen.
     */
    void sendPurchaseToServer(String orderId, String purchaseToken, String productId) {
        HashMap<String, String> postParam = new HashMap<>();

        postParam.put("user_id", String.valueOf(userId));
        postParam.put("product_id", productId);
        postParam.put("transaction_id", purchaseToken);
        postParam.put("order_id", orderId);
        String tok = "Bearer " + PrefsHelper.getString("login_token");
        Call<Object> call = RetrofitClient.getInstance().getApi().addUserPlan(postParam, tok);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A network failure only logs the URL and the message and shows a toast; the
                // purchase is not re-sent.
                Log.e("dataa>>>1", "" + call.request().url());
                Log.e("dataa>>>2", "" + t.getMessage());
                Toast.makeText(getActivity(), "Something went wrong , Please restart the application.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                        // FLAG_ACTIVITY_CLEAR_TOP clears activities above the splash screen if it
                        // is already in the task.
                        Intent i = new Intent(getActivity().getApplicationContext(), SplashActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                });
            }
        });
    }

    /**
     * Requests verified accounts using the user's own ID as both user_id and other_user_id. It
     * prefers the accounts the user follows and falls back to the general verified list, showing
     * up to three avatars plus a "+N" counter.
     */
    void loadFriendAvatars() {
        HashMap<String, String> postParam = new HashMap<>();

        postParam.put("user_id", String.valueOf(userId));
        postParam.put("other_user_id", String.valueOf(userId));
        String tok = "Bearer " + PrefsHelper.getString("login_token");
        Call<BlueTickFriendsResponse> call = RetrofitClient.getInstance().getApi().getVerifiedFollowing(postParam, tok);
        call.enqueue(new Callback<BlueTickFriendsResponse>() {
            @Override
            public void onFailure(Call<BlueTickFriendsResponse> call, Throwable t) {
                // INVISIBLE hides the strip but keeps its space in the layout.
                friendListLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onResponse(Call<BlueTickFriendsResponse> call, Response<BlueTickFriendsResponse> response) {
                if (response.isSuccessful()) {
                    BlueTickFriendsResponse resp = response.body();
                    friendListLayout.setVisibility(View.VISIBLE);
                    Log.e("wow>>", "" + resp.getData().getVerifiedFollowing().size());
                    Log.e("wow>>", "" + resp.getData().getVerifiedUsers().size());
                    Log.e("wow>>", "" + resp.getData().getVerifiedUsersCount());
                    Log.e("wow>>", "" + resp.getData().getVerifiedFollowingCount());
                    if (resp.getData().getVerifiedFollowing().size() > 0) {
                        // The counter shows the total minus the avatars drawn: a total of 10 with
                        // five entries draws three avatars and shows "+7"; a total of 2 with two
                        // entries leaves 0 and hides the counter.
                        int count = resp.getData().getVerifiedFollowingCount();
                        if (resp.getData().getVerifiedFollowing().size() >= 3) {
                            friendImage1.setVisibility(View.VISIBLE);
                            friendImage2.setVisibility(View.VISIBLE);
                            friendImage3.setVisibility(View.VISIBLE);
                            // Each avatar loads from the fixed image base joined with the user's
                            // photo path, showing the placeholder drawable while loading.
                            Glide.with(getActivity()).load("https://cdn.example/" + resp.getData().getVerifiedFollowing().get(0).getUserInformation().getPhoto()).placeholder(R.drawable.profile_white).into(friendImage1);
                            Glide.with(getActivity()).load("https://cdn.example/" + resp.getData().getVerifiedFollowing().get(1).getUserInformation().getPhoto()).placeholder(R.drawable.profile_white).into(friendImage2);
                            Glide.with(getActivity()).load("https://cdn.example/" + resp.getData().getVerifiedFollowing().get(2).getUserInformation().getPhoto()).placeholder(R.drawable.profile_white).into(friendImage3);

                            count = count - 3;
                        } else if (resp.getData().getVerifiedFollowing().size() >= 2) {
                            friendImage1.setVisibility(View.VISIBLE);
                            friendImage2.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load("https://cdn.example/" + resp.getData().getVerifiedFollowing().get(0).getUserInformation().getPhoto()).placeholder(R.drawable.profile_white).into(friendImage1);
                            Glide.with(getActivity()).load("https://cdn.example/" + resp.getData().getVerifiedFollowing().get(1).getUserInformation().getPhoto()).placeholder(R.drawable.profile_white).into(friendImage2);
                            count = count - 2;
                        } else if (resp.getData().getVerifiedFollowing().size() >= 1) {
                            friendImage1.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load("https://cdn.example/" + resp.getData().getVerifiedFollowing().get(0).getUserInformation().getPhoto()).placeholder(R.drawable.profile_white).into(friendImage1);
                            count = count - 1;
                        }
                        // The fourth image slot appears only together with the counter, as its
                        // background.
                        if (count > 0) {
                            friendCountLayout.setVisibility(View.VISIBLE);
                            bluetickCountText.setVisibility(View.VISIBLE);
                            friendImage4.setVisibility(View.VISIBLE);
                            bluetickCountText.setText("+" + count);
                        } else {
                            friendCountLayout.setVisibility(View.GONE);
                            bluetickCountText.setVisibility(View.GONE);
                            friendImage4.setVisibility(View.GONE);
                        }
                    } else if (resp.getData().getVerifiedUsers().size() > 0) {

                        int count = resp.getData().getVerifiedUsersCount();
                        if (resp.getData().getVerifiedUsers().size() >= 3) {
                            friendImage1.setVisibility(View.VISIBLE);
                            friendImage2.setVisibility(View.VISIBLE);
                            friendImage3.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load("https://cdn.example/" + resp.getData().getVerifiedUsers().get(0).getUserInformation().getPhoto()).placeholder(R.drawable.profile_white).into(friendImage1);
                            Glide.with(getActivity()).load("https://cdn.example/" + resp.getData().getVerifiedUsers().get(1).getUserInformation().getPhoto()).placeholder(R.drawable.profile_white).into(friendImage2);
                            Glide.with(getActivity()).load("https://cdn.example/" + resp.getData().getVerifiedUsers().get(2).getUserInformation().getPhoto()).placeholder(R.drawable.profile_white).into(friendImage3);

                            count = count - 3;
                        } else if (resp.getData().getVerifiedUsers().size() >= 2) {
                            friendImage1.setVisibility(View.VISIBLE);
                            friendImage2.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load("https://cdn.example/" + resp.getData().getVerifiedUsers().get(0).getUserInformation().getPhoto()).placeholder(R.drawable.profile_white).into(friendImage1);
                            Glide.with(getActivity()).load("https://cdn.example/" + resp.getData().getVerifiedUsers().get(1).getUserInformation().getPhoto()).placeholder(R.drawable.profile_white).into(friendImage2);
                            count = count - 2;
                        } else if (resp.getData().getVerifiedUsers().size() >= 1) {
                            friendImage1.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load("https://cdn.example/" + resp.getData().getVerifiedUsers().get(0).getUserInformation().getPhoto()).placeholder(R.drawable.profile_white).into(friendImage1);
                            count = count - 1;
                        }
                        if (count > 0) {
                            friendCountLayout.setVisibility(View.VISIBLE);
                            bluetickCountText.setVisibility(View.VISIBLE);
                            friendImage4.setVisibility(View.VISIBLE);
                            bluetickCountText.setText("+" + count);
                        } else {
                            friendCountLayout.setVisibility(View.GONE);
                            bluetickCountText.setVisibility(View.GONE);
                            friendImage4.setVisibility(View.GONE);
                        }
                    } else {
                        // Both lists are empty, so the strip is hidden but keeps its space.
                        friendListLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    friendListLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Loads the subscription plans; the first plan's product name becomes package one's ID and the
     * second's package two's, then billing setup starts. An empty list or an unsuccessful response
     * leaves the screen through back; a network failure does nothing, so no billing client is
     * built.
     */
    void fetchProductIds() {
        HashMap<String, String> postParam = new HashMap<>();

        postParam.put("user_id", String.valueOf(userId));
        String tok = "Bearer " + PrefsHelper.getString("login_token");
        Call<SubPlansResponse> call = RetrofitClient.getInstance().getApi().getPlans(postParam, tok);
        call.enqueue(new Callback<SubPlansResponse>() {
            @Override
            public void onFailure(Call<SubPlansResponse> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<SubPlansResponse> call, Response<SubPlansResponse> response) {
                if (response.isSuccessful()) {
                    List<SubPlanItem> productIds = response.body().getData();
                    if (productIds.size() > 0) {
                        productIdOne = productIds.get(0).getProductName();
                        productIdTwo = productIds.get(1).getProductName();
                        Log.e("wwooww>>>> ", "" + productIdOne);
                        Log.e("wwooww>>>> ", "" + productIdTwo);
                        setupBillingClient();
                    } else {
                        getActivity().onBackPressed();
                    }
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
    }


}
