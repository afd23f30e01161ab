/*
 * Holds typed references to the views of the native ad start-screen layout. inflate loads that
 * layout, adds it to the given parent only if asked, and passes the root to bind. bind looks up
 * every required child in a fixed order and stops at the first one that is missing, throwing with
 * that view's resource name. The root view has to be a NativeAdView, and it serves both as
 * getRoot() and as the nativeAdView field. The public fields expose the ad views and the frame
 * border, while the report, like, profile and image views only have to exist for bind to succeed.
 */
package ui.nativead;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.squircleview.SquircleView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.pellelix.blufff.R;

/**
 * Instances are created only by bind, which checks that every view is present, so all fields are
 * non-null.
 */
public final class NativeStartScreenBinding {
  /**
   * This is the same object as nativeAdView, since bind passes the cast root for both.
   */
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final TextView adAdvertiser;

  @NonNull
  public final SquircleView adAppIcon;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final AppCompatButton adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final TextView adPrice;

  @NonNull
  public final RatingBar adStars;

  @NonNull
  public final TextView adStore;

  @NonNull
  public final FrameLayout frameBorder;

  /**
   * This is the same instance as the one returned by getRoot().
   */
  @NonNull
  public final NativeAdView nativeAdView;

  /**
   * The constructor is private, so bind is the only way to build a binding.
   */
  private NativeStartScreenBinding(@NonNull NativeAdView rootView, @NonNull TextView adAdvertiser,
      @NonNull SquircleView adAppIcon, @NonNull TextView adBody,
      @NonNull AppCompatButton adCallToAction, @NonNull TextView adHeadline,
      @NonNull MediaView adMedia, @NonNull TextView adPrice, @NonNull RatingBar adStars,
      @NonNull TextView adStore, @NonNull TextView cancelReport, @NonNull ConstraintLayout clImage,
      @NonNull FrameLayout frameBorder, @NonNull ImageView ivComment, @NonNull ImageView ivLike,
      @NonNull ImageView ivLikeDoubleTap, @NonNull ImageView ivOption, @NonNull ImageView ivSave,
      @NonNull ImageView ivShare, @NonNull LinearLayout llAdsDetail, @NonNull LinearLayout llReport,
      @NonNull NativeAdView nativeAdView, @NonNull RelativeLayout rlProfile,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.adAdvertiser = adAdvertiser;
    this.adAppIcon = adAppIcon;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
    this.adPrice = adPrice;
    this.adStars = adStars;
    this.adStore = adStore;
    this.frameBorder = frameBorder;
    this.nativeAdView = nativeAdView;
  }

  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeStartScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeStartScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. This keeps the inflated view, not the parent, as the
    // return value, while the parent is still used to build layout parameters.
    View root = inflater.inflate(R.layout.layout_native_start_screen, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeStartScreenBinding bind(@NonNull View rootView) {
    // Every listed child view is required; the first missing one is reported by its resource name.
    int id;
    // Each step stores its id before the lookup, so a break out of this labeled block leaves id
    // holding the view that failed. For example, if ad_body is absent, the block exits right after
    // id is set to ad_body, and the message names ad_body.
    missingId: {
      id = R.id.ad_advertiser;
      TextView adAdvertiser = rootView.findViewById(id);
      if (adAdvertiser == null) {
        break missingId;
      }

      id = R.id.ad_app_icon;
      SquircleView adAppIcon = rootView.findViewById(id);
      if (adAppIcon == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView adBody = rootView.findViewById(id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      AppCompatButton adCallToAction = rootView.findViewById(id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = rootView.findViewById(id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = rootView.findViewById(id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.ad_price;
      TextView adPrice = rootView.findViewById(id);
      if (adPrice == null) {
        break missingId;
      }

      id = R.id.ad_stars;
      RatingBar adStars = rootView.findViewById(id);
      if (adStars == null) {
        break missingId;
      }

      id = R.id.ad_store;
      TextView adStore = rootView.findViewById(id);
      if (adStore == null) {
        break missingId;
      }

      id = R.id.cancel_report;
      TextView cancelReport = rootView.findViewById(id);
      if (cancelReport == null) {
        break missingId;
      }

      id = R.id.cl_image;
      ConstraintLayout clImage = rootView.findViewById(id);
      if (clImage == null) {
        break missingId;
      }

      id = R.id.frame_border;
      FrameLayout frameBorder = rootView.findViewById(id);
      if (frameBorder == null) {
        break missingId;
      }

      id = R.id.iv_comment;
      ImageView ivComment = rootView.findViewById(id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.iv_like;
      ImageView ivLike = rootView.findViewById(id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.iv_like_double_tap;
      ImageView ivLikeDoubleTap = rootView.findViewById(id);
      if (ivLikeDoubleTap == null) {
        break missingId;
      }

      id = R.id.iv_option;
      ImageView ivOption = rootView.findViewById(id);
      if (ivOption == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView ivSave = rootView.findViewById(id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.llAdsDetail;
      LinearLayout llAdsDetail = rootView.findViewById(id);
      if (llAdsDetail == null) {
        break missingId;
      }

      id = R.id.ll_report;
      LinearLayout llReport = rootView.findViewById(id);
      if (llReport == null) {
        break missingId;
      }

      // If the root is not a NativeAdView, this cast throws ClassCastException before the last two
      // lookups run.
      NativeAdView nativeAdView = (NativeAdView) rootView;

      id = R.id.rl_profile;
      RelativeLayout rlProfile = rootView.findViewById(id);
      if (rlProfile == null) {
        break missingId;
      }

      // View.findViewById also matches the view it is called on, so this id can be satisfied by
      // rootView itself as well as by a descendant.
      id = R.id.root;
      ConstraintLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      return new NativeStartScreenBinding((NativeAdView) rootView, adAdvertiser, adAppIcon, adBody,
          adCallToAction, adHeadline, adMedia, adPrice, adStars, adStore, cancelReport, clImage,
          frameBorder, ivComment, ivLike, ivLikeDoubleTap, ivOption, ivSave, ivShare, llAdsDetail,
          llReport, nativeAdView, rlProfile, root);
    }
    // This turns the numeric id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view throws instead of returning null, so callers get either a fully bound result
    // or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
