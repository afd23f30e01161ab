/*
 * Declares the server endpoints as a Retrofit interface, which RetrofitClient turns into a working
 * implementation bound to its base URL. Most methods post a form body built from HashMaps of
 * Integer, String or, once, Boolean values, and each entry becomes a field written through its
 * toString form. Most methods also take the caller's Authorization header value. A method only
 * builds a Call: nothing is sent until execute or enqueue runs, and a Call runs once, so a retry
 * needs clone. Gson decodes each reply into the model named in the Call type.
 */
package app.api;

import com.pellelix.blufff.models.AdsResponse;
import com.pellelix.blufff.models.AppVersionResponse;
import com.pellelix.blufff.models.AuthResponse;
import com.pellelix.blufff.models.BlockResponse;
import com.pellelix.blufff.models.ContactListResponse;
import com.pellelix.blufff.models.CommentListResponse;
import com.pellelix.blufff.models.DeviceListResponse;
import com.pellelix.blufff.models.FeelingModel;
import com.pellelix.blufff.models.FollowStatusResponse;
import com.pellelix.blufff.models.LikeListResponse;
import com.pellelix.blufff.models.NotificationListResponse;
import com.pellelix.blufff.models.PostGroupListResponse;
import com.pellelix.blufff.models.PostPageResponse;
import com.pellelix.blufff.models.ProfessionsResponse;
import com.pellelix.blufff.models.SocialLinksResponse;
import com.pellelix.blufff.models.SocialLinksUpdateRequest;
import com.pellelix.blufff.models.SuggestionsResponse;
import com.pellelix.blufff.models.UserListResponse;
import com.pellelix.blufff.models.UserRealmResponse;
import com.pellelix.blufff.models.UserSearchResponse;
import com.pellelix.blufff.models.profile.ProfileResponse;
import com.pellelix.blufff.models.subplans.SubPlansResponse;
import com.pellelix.blufff.models.verified.BlueTickFriendsResponse;

import app.chat.model.ChatMessageResponse;
import app.chat.model.ChatRoomResponse;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Rules shared by the form methods: a null map, or a null key or value inside one, makes building
 * the request fail with IllegalArgumentException, while an empty map just adds no fields. If two
 * maps given to one method hold the same key, both values are sent as separate fields. Fields
 * follow parameter order, and inside a map they follow HashMap iteration order, which is
 * unspecified. A null Authorization argument leaves the header out rather than sending it empty.
 */
public interface ApiService {

    /**
     * Integer fields are written before String fields; the reply uses UserListResponse, which
     * changeAccountPrivacy and getFollowingList also use.
     */
    @FormUrlEncoded
    @POST("user/get_follower_list")
    Call<UserListResponse> getFollowerList(@FieldMap HashMap<String, Integer> intMap,
                                  @FieldMap HashMap<String, String> params,
                                  @Header("Authorization") String Authorization);

    /**
     * The String map, named keyword, is sent as ordinary fields after the Integer ones; no other
     * method here uses SuggestionsResponse.
     */
    @FormUrlEncoded
    @POST("user/search_user")
    Call<SuggestionsResponse> searchUser(@FieldMap HashMap<String, Integer> intMap,
                                               @FieldMap HashMap<String, String> keyword,
                                               @Header("Authorization") String Authorization);
    @FormUrlEncoded
    @POST("user/change_account_privacy")
    Call<UserListResponse> changeAccountPrivacy(@FieldMap HashMap<String, Integer> accountPrivacy,
                                            @Header("Authorization") String Authorization);

    /**
     * One of six methods that decode into PostPageResponse, along with getHashtagPost,
     * getBookmarkPost, getLocationPosts, getFeed and getExplore, so a change to that model reaches
     * all six.
     */
    @FormUrlEncoded
    @POST("post/get_user_post")
    Call<PostPageResponse> getUserPost(@FieldMap HashMap<String, Integer> params,
                                 @Header("Authorization") String Authorization);
    /**
     * UserSearchResponse is shared with getRequestedUsers and getBlockedUsers, so a change to that
     * model touches all three calls.
     */
    @FormUrlEncoded
    @POST("user/random_users")
    Call<UserSearchResponse> getRandomUsers(@FieldMap HashMap<String, Integer> intMap,
                                           @FieldMap HashMap<String, String> params,
                                           @Header("Authorization") String Authorization);

    /**
     * The String map comes first here, so its fields precede the Integer fields in the body, the
     * reverse of the neighbouring methods.
     */
    @FormUrlEncoded
    @POST("post/save_post")
    Call<FollowStatusResponse> savePost(@FieldMap HashMap<String, String> params, @FieldMap HashMap<String, Integer> intMap,
                                           @Header("Authorization") String Authorization);

    /**
     * No Authorization header is attached; only the Integer map reaches the server.
     */
    @FormUrlEncoded
    @POST("auth/logout")
    Call<FollowStatusResponse> logout(@FieldMap HashMap<String, Integer> intMap);

    @FormUrlEncoded
    @POST("post/hashtag_post")
    Call<PostPageResponse> getHashtagPost(@FieldMap HashMap<String, Integer> intMap,
                                                @FieldMap HashMap<String, String> params,
                                                @Header("Authorization") String Authorization);

    /**
     * Same parameter shape and FollowStatusResponse reply as likeUnlikeComment and
     * likeUnlikeSubcomment.
     */
    @FormUrlEncoded
    @POST("post/like_unlike_post")
    Call<FollowStatusResponse> likeUnlikePost(@FieldMap HashMap<String, Integer> intMap, @FieldMap HashMap<String, String> params,
                                            @Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("post/like_unlike_comment")
    Call<FollowStatusResponse> likeUnlikeComment(@FieldMap HashMap<String, Integer> intMap, @FieldMap HashMap<String, String> params,
                                            @Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("post/get_bookmark_post")
    Call<PostPageResponse> getBookmarkPost(@FieldMap HashMap<String, Integer> intMap, @Header("Authorization") String Authorization);

    /**
     * Hits the same path as viewOtherProfile, but this method decodes the reply into
     * ProfileResponse while viewOtherProfile reads it through AuthResponse.
     */
    @FormUrlEncoded
    @POST("user/view_profile")
    Call<ProfileResponse> viewProfile(@FieldMap HashMap<String, Integer> intMap, @Header("Authorization") String Authorization);

    /**
     * Only an Integer map and the header are sent; no other method here uses ContactListResponse.
     */
    @FormUrlEncoded
    @POST("contact/all")
    Call<ContactListResponse> getContacts(@FieldMap HashMap<String, Integer> intMap,
                                                @Header("Authorization") String Authorization);


    /**
     * AuthResponse is also the reply model of viewOtherProfile.
     */
    @FormUrlEncoded
    @POST("user/get_profile")
    Call<AuthResponse> getProfile(@FieldMap HashMap<String, Integer> params,
                                                @FieldMap HashMap<String, String> map,
                                                @Header("Authorization") String Authorization);

    /**
     * Shares its parameter shape with deleteRecord: Integer fields, then String fields, then the
     * header.
     */
    @FormUrlEncoded
    @POST("other/update_record")
    Call<FollowStatusResponse> updateRecord(@FieldMap HashMap<String, Integer> intMap,
                                            @FieldMap HashMap<String, String> map,
                                            @Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("post/bookmark_post")
    Call<FollowStatusResponse> bookmarkPost(@FieldMap HashMap<String, Integer> intMap, @Header("Authorization") String Authorization);

    /**
     * ChatMessageResponse is shared with sendMessage, so the message list and the reply to a send
     * both parse through one model.
     */
    @FormUrlEncoded
    @POST("chat/message_list")
    Call<ChatMessageResponse> getMessageList(@FieldMap HashMap<String, Integer> intMap,
                                                @Header("Authorization") String Authorization);

    /**
     * Declared as Call<Object>, so Gson yields generic values: JSON objects become maps, arrays
     * become lists and numbers become Double, which leaves the casts to the caller.
     */
    @FormUrlEncoded
    @POST("user/add_user_plan")
    Call<Object> addUserPlan(@FieldMap HashMap<String, String> params,
                                                @Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("post/report_post")
    Call<FollowStatusResponse> reportPost(@FieldMap HashMap<String, Integer> intMap, @FieldMap HashMap<String, String> params,
                                                    @Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("user/editprofile")
    Call<FollowStatusResponse> editProfile(@FieldMap HashMap<String, Integer> intMap, @FieldMap HashMap<String, String> params,
                                            @Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("post/location_post")
    Call<PostPageResponse> getLocationPosts(@FieldMap HashMap<String, Integer> params,
                                              @FieldMap HashMap<String, String> loc,
                                              @Header("Authorization") String Authorization);

    /**
     * Takes only String fields, with no Integer map, and decodes into BlueTickFriendsResponse.
     */
    @FormUrlEncoded
    @POST("user/get_verified_following")
    Call<BlueTickFriendsResponse> getVerifiedFollowing( @FieldMap HashMap<String, String> params, @Header("Authorization") String Authorization);

    /**
     * CommentListResponse is the reply of four methods: this one, saveSubcomment, getPostComments
     * and getPostSubcomments.
     */
    @FormUrlEncoded
    @POST("post/save_comment")
    Call<CommentListResponse> saveComment( @FieldMap HashMap<String, Integer> intMap, @FieldMap HashMap<String,String> params, @Header("Authorization") String Authorization);

    /**
     * The only GET here: no parameters, no body and no Authorization header.
     */
    @GET("ads/count")
    Call<AdsResponse> getAdsCount();

    @FormUrlEncoded
    @POST("post/get_post_liked_users")
    Call<LikeListResponse> getPostLikedUsers(@FieldMap HashMap<String, Integer> intMap, @FieldMap HashMap<String, String> params,
                                                     @Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("user/accept_reject")
    Call<FollowStatusResponse> acceptRejectRequest( @FieldMap HashMap<String, Integer> intMap, @FieldMap HashMap<String,String> params,
                                                   @Header("Authorization") String Authorization);

    /**
     * PostGroupListResponse is shared with searchHashtag, which takes the same three arguments.
     */
    @FormUrlEncoded
    @POST("user/search_location")
    Call<PostGroupListResponse> searchLocation( @FieldMap HashMap<String, Integer> intMap, @FieldMap HashMap<String,String> params,
                                                    @Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("post/save_subcomment")
    Call<CommentListResponse> saveSubcomment( @FieldMap HashMap<String, Integer> intMap, @FieldMap HashMap<String,String> params, @Header("Authorization") String Authorization);

    /**
     * Sends no Authorization header; DeviceListResponse is shared with addUserAccessInfo, which
     * takes the same two maps.
     */
    @FormUrlEncoded
    @POST("auth/update_user_access_info")
    Call<DeviceListResponse> updateUserAccessInfo( @FieldMap HashMap<String, Integer> intMap, @FieldMap HashMap<String,String> params );

    /**
     * Takes only an Integer map; ChatRoomResponse is also the reply of getConversationList.
     */
    @FormUrlEncoded
    @POST("chat/user_create_conversation")
    Call<ChatRoomResponse> createConversation( @FieldMap HashMap<String, Integer> intMap, @Header("Authorization") String Authorization);

    @POST("other/get_feelings")
    Call<FeelingModel> getFeelings();

    /**
     * Carries no Authorization header, only the two field maps.
     */
    @FormUrlEncoded
    @POST("public/status")
    Call<AppVersionResponse> getPublicStatus( @FieldMap HashMap<String, Integer> intMap, @FieldMap HashMap<String,String> params );

    /**
     * Reads links through SocialLinksResponse, the same model that updateUserLinks returns.
     */
    @FormUrlEncoded
    @POST("user/get_user_links")
    Call<SocialLinksResponse> getUserLinks( @FieldMap HashMap<String, Integer> intMap, @Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("chat/user_conversation_list")
    Call<ChatRoomResponse> getConversationList( @FieldMap HashMap<String, Integer> intMap, @Header("Authorization") String Authorization);
    @FormUrlEncoded
    @POST("user/get_feed")
    Call<PostPageResponse> getFeed( @FieldMap HashMap<String, Integer> intMap, @Header("Authorization") String Authorization);
    /**
     * No Authorization header is sent; UserRealmResponse is shared with checkUsername and
     * addContact.
     */
    @FormUrlEncoded
    @POST("auth/preregister")
    Call<UserRealmResponse> preregister( @FieldMap HashMap<String, Integer> intMap, @FieldMap HashMap<String,String> params );

    @FormUrlEncoded
    @POST("user/block_unblock")
    Call<BlockResponse> blockUnblockUser( @FieldMap HashMap<String, Integer> intMap, @Header("Authorization") String Authorization);

    /**
     * The Integer map is named map here; like updateUserAccessInfo, this method carries no
     * Authorization header.
     */
    @FormUrlEncoded
    @POST("auth/add_user_access_info")
    Call<DeviceListResponse> addUserAccessInfo( @FieldMap HashMap<String, Integer> map, @FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("post/like_unlike_subcomment")
    Call<FollowStatusResponse> likeUnlikeSubcomment( @FieldMap HashMap<String, Integer> intMap, @FieldMap HashMap<String,String> params, @Header("Authorization") String Authorization);

    @POST("user/update_user_links")
    Call<SocialLinksResponse>updateUserLinks(@retrofit2.http.Body SocialLinksUpdateRequest request,@Header("Authorization") String Authorization);

    /**
     * Three maps are written in order, Integer, String, then Boolean, and each Boolean goes out as
     * the text true or false.
     */
    @FormUrlEncoded
    @POST("chat/send_message")
    Call<ChatMessageResponse> sendMessage( @FieldMap HashMap<String, Integer> intMap, @FieldMap HashMap<String,String> params,@FieldMap HashMap<String,Boolean> booleans ,@Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("user/get_following_list")
    Call<UserListResponse> getFollowingList(@FieldMap HashMap<String, Integer> intMap,
                                                 @FieldMap HashMap<String, String> params,
                                                 @Header("Authorization") String Authorization);

    /**
     * Shares its path with getNotificationsSimple, which sends the same request without the String
     * fields.
     */
    @FormUrlEncoded
    @POST("notification/get_notification")
    Call<NotificationListResponse> getNotifications(@FieldMap HashMap<String, Integer> intMap,
                                            @FieldMap HashMap<String, String> params,
                                            @Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("user/search_hashtag")
    Call<PostGroupListResponse> searchHashtag( @FieldMap HashMap<String, Integer> intMap, @FieldMap HashMap<String,String> params, @Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("post/delete_post")
    Call<FollowStatusResponse> deletePost( @FieldMap HashMap<String, Integer> intMap, @Header("Authorization") String Authorization);


    /**
     * Takes a single String map and no Authorization header.
     */
    @FormUrlEncoded
    @POST("auth/checkusername")
    Call<UserRealmResponse> checkUsername( @FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("user/requested_user")
    Call<UserSearchResponse> getRequestedUsers( @FieldMap HashMap<String, Integer> intMap, @FieldMap HashMap<String,String> params, @Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("user/follow_user")
    Call<FollowStatusResponse> followUser( @FieldMap HashMap<String, Integer> intMap, @Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("contact/add")
    Call<UserRealmResponse> addContact( @FieldMap HashMap<String, Integer> intMap, @FieldMap HashMap<String,String> params, @Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("user/report_user")
    Call<FollowStatusResponse> reportUser( @FieldMap HashMap<String, Integer> intMap, @FieldMap HashMap<String,String> params, @Header("Authorization") String Authorization);
    @FormUrlEncoded
    @POST("post/get_post_subcomments")
    Call<CommentListResponse> getPostSubcomments( @FieldMap HashMap<String, Integer> intMap, @FieldMap HashMap<String,String> params, @Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("post/get_post_comments")
    Call<CommentListResponse> getPostComments( @FieldMap HashMap<String, Integer> intMap, @FieldMap HashMap<String,String> params, @Header("Authorization") String Authorization);

    /**
     * Same path and reply model as getNotifications, but with no String map.
     */
    @FormUrlEncoded
    @POST("notification/get_notification")
    Call<NotificationListResponse> getNotificationsSimple(@FieldMap HashMap<String, Integer> intMap,
                                                    @Header("Authorization") String Authorization);

    /**
     * Same argument shape as updateRecord: Integer fields, String fields, then the header.
     */
    @FormUrlEncoded
    @POST("other/delete_record")
    Call<FollowStatusResponse> deleteRecord(@FieldMap HashMap<String, Integer> intMap,
                                            @FieldMap HashMap<String, String> map,
                                            @Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("user/get_explore")
    Call<PostPageResponse> getExplore(@FieldMap HashMap<String, Integer> intMap,

                                            @Header("Authorization") String Authorization);

    /**
     * Like getFeelings, a POST with no body parameter: Retrofit sends an empty body and no header.
     */
    @POST("other/get_profession")
    Call<ProfessionsResponse> getProfessions();

    /**
     * Returns the raw OkHttp ResponseBody with no Gson decoding; the caller must close it, which
     * string() and bytes() do, to release the connection.
     */
    @FormUrlEncoded
    @POST("user/update_verified_status")
    Call<ResponseBody> updateVerifiedStatus(@FieldMap HashMap<String, String> status,
                                  @Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("user/get_blocked_users")
    Call<UserSearchResponse> getBlockedUsers( @FieldMap HashMap<String, Integer> intMap, @Header("Authorization") String Authorization);

    /**
     * Same path as viewProfile, but the reply is read through AuthResponse instead of
     * ProfileResponse.
     */
    @FormUrlEncoded
    @POST("user/view_profile")
    Call<AuthResponse> viewOtherProfile(@FieldMap HashMap<String, Integer> params,
                                                  @Header("Authorization") String Authorization);

    /**
     * Takes a String map, named intMap, and decodes into SubPlansResponse, which only this method
     * uses.
     */
    @FormUrlEncoded
    @POST("user/get_plans")
    Call<SubPlansResponse> getPlans( @FieldMap HashMap<String, String> intMap, @Header("Authorization") String Authorization);
    }
