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

import k.d0;

import n.Call;
import n.y.d_2;
import n.y.e_2;
import n.y.f_2;
import n.y.i_2;
import n.y.o;

public interface ApiService {

    @e_2
    @o("user/get_follower_list")
    Call<UserListResponse> getFollowerList(@d_2 HashMap<String, Integer> intMap,
                                  @d_2 HashMap<String, String> params,
                                  @i_2("Authorization") String Authorization);

    @e_2
    @o("user/search_user")
    Call<SuggestionsResponse> searchUser(@d_2 HashMap<String, Integer> intMap,
                                               @d_2 HashMap<String, String> keyword,
                                               @i_2("Authorization") String Authorization);
    @e_2
    @o("user/change_account_privacy")
    Call<UserListResponse> changeAccountPrivacy(@d_2 HashMap<String, Integer> accountPrivacy,
                                            @i_2("Authorization") String Authorization);

    @e_2
    @o("post/get_user_post")
    Call<PostPageResponse> getUserPost(@d_2 HashMap<String, Integer> params,
                                 @i_2("Authorization") String Authorization);
    @e_2
    @o("user/random_users")
    Call<UserSearchResponse> getRandomUsers(@d_2 HashMap<String, Integer> intMap,
                                           @d_2 HashMap<String, String> params,
                                           @i_2("Authorization") String Authorization);

    @e_2
    @o("post/save_post")
    Call<FollowStatusResponse> savePost(@d_2 HashMap<String, String> params, @d_2 HashMap<String, Integer> intMap,
                                           @i_2("Authorization") String Authorization);

    @e_2
    @o("auth/logout")
    Call<FollowStatusResponse> logout(@d_2 HashMap<String, Integer> intMap);

    @e_2
    @o("post/hashtag_post")
    Call<PostPageResponse> getHashtagPost(@d_2 HashMap<String, Integer> intMap,
                                                @d_2 HashMap<String, String> params,
                                                @i_2("Authorization") String Authorization);

    @e_2
    @o("post/like_unlike_post")
    Call<FollowStatusResponse> likeUnlikePost(@d_2 HashMap<String, Integer> intMap, @d_2 HashMap<String, String> params,
                                            @i_2("Authorization") String Authorization);

    @e_2
    @o("post/like_unlike_comment")
    Call<FollowStatusResponse> likeUnlikeComment(@d_2 HashMap<String, Integer> intMap, @d_2 HashMap<String, String> params,
                                            @i_2("Authorization") String Authorization);

    @e_2
    @o("post/get_bookmark_post")
    Call<PostPageResponse> getBookmarkPost(@d_2 HashMap<String, Integer> intMap, @i_2("Authorization") String Authorization);

    @e_2
    @o("user/view_profile")
    Call<ProfileResponse> viewProfile(@d_2 HashMap<String, Integer> intMap, @i_2("Authorization") String Authorization);

    @e_2
    @o("contact/all")
    Call<ContactListResponse> getContacts(@d_2 HashMap<String, Integer> intMap,
                                                @i_2("Authorization") String Authorization);


    @e_2
    @o("user/get_profile")
    Call<AuthResponse> getProfile(@d_2 HashMap<String, Integer> params,
                                                @d_2 HashMap<String, String> map,
                                                @i_2("Authorization") String Authorization);

    @e_2
    @o("other/update_record")
    Call<FollowStatusResponse> updateRecord(@d_2 HashMap<String, Integer> intMap,
                                            @d_2 HashMap<String, String> map,
                                            @i_2("Authorization") String Authorization);

    @e_2
    @o("post/bookmark_post")
    Call<FollowStatusResponse> bookmarkPost(@d_2 HashMap<String, Integer> intMap, @i_2("Authorization") String Authorization);

    @e_2
    @o("chat/message_list")
    Call<ChatMessageResponse> getMessageList(@d_2 HashMap<String, Integer> intMap,
                                                @i_2("Authorization") String Authorization);

    @e_2
    @o("user/add_user_plan")
    Call<Object> addUserPlan(@d_2 HashMap<String, String> params,
                                                @i_2("Authorization") String Authorization);

    @e_2
    @o("post/report_post")
    Call<FollowStatusResponse> reportPost(@d_2 HashMap<String, Integer> intMap, @d_2 HashMap<String, String> params,
                                                    @i_2("Authorization") String Authorization);

    @e_2
    @o("user/editprofile")
    Call<FollowStatusResponse> editProfile(@d_2 HashMap<String, Integer> intMap, @d_2 HashMap<String, String> params,
                                            @i_2("Authorization") String Authorization);

    @e_2
    @o("post/location_post")
    Call<PostPageResponse> getLocationPosts(@d_2 HashMap<String, Integer> params,
                                              @d_2 HashMap<String, String> loc,
                                              @i_2("Authorization") String Authorization);

    @e_2
    @o("user/get_verified_following")
    Call<BlueTickFriendsResponse> getVerifiedFollowing( @d_2 HashMap<String, String> params, @i_2("Authorization") String Authorization);

    @e_2
    @o("post/save_comment")
    Call<CommentListResponse> saveComment( @d_2 HashMap<String, Integer> intMap, @d_2 HashMap<String,String> params, @i_2("Authorization") String Authorization);

    @f_2("ads/count")
    Call<AdsResponse> getAdsCount();

    @e_2
    @o("post/get_post_liked_users")
    Call<LikeListResponse> getPostLikedUsers(@d_2 HashMap<String, Integer> intMap, @d_2 HashMap<String, String> params,
                                                     @i_2("Authorization") String Authorization);

    @e_2
    @o("user/accept_reject")
    Call<FollowStatusResponse> acceptRejectRequest( @d_2 HashMap<String, Integer> intMap, @d_2 HashMap<String,String> params,
                                                   @i_2("Authorization") String Authorization);

    @e_2
    @o("user/search_location")
    Call<PostGroupListResponse> searchLocation( @d_2 HashMap<String, Integer> intMap, @d_2 HashMap<String,String> params,
                                                    @i_2("Authorization") String Authorization);

    @e_2
    @o("post/save_subcomment")
    Call<CommentListResponse> saveSubcomment( @d_2 HashMap<String, Integer> intMap, @d_2 HashMap<String,String> params, @i_2("Authorization") String Authorization);

    @e_2
    @o("auth/update_user_access_info")
    Call<DeviceListResponse> updateUserAccessInfo( @d_2 HashMap<String, Integer> intMap, @d_2 HashMap<String,String> params );

    @e_2
    @o("chat/user_create_conversation")
    Call<ChatRoomResponse> createConversation( @d_2 HashMap<String, Integer> intMap, @i_2("Authorization") String Authorization);

    @o("other/get_feelings")
    Call<FeelingModel> getFeelings();

    @e_2
    @o("public/status")
    Call<AppVersionResponse> getPublicStatus( @d_2 HashMap<String, Integer> intMap, @d_2 HashMap<String,String> params );

    @e_2
    @o("user/get_user_links")
    Call<SocialLinksResponse> getUserLinks( @d_2 HashMap<String, Integer> intMap, @i_2("Authorization") String Authorization);

    @e_2
    @o("chat/user_conversation_list")
    Call<ChatRoomResponse> getConversationList( @d_2 HashMap<String, Integer> intMap, @i_2("Authorization") String Authorization);
    @e_2
    @o("user/get_feed")
    Call<PostPageResponse> getFeed( @d_2 HashMap<String, Integer> intMap, @i_2("Authorization") String Authorization);
    @e_2
    @o("auth/preregister")
    Call<UserRealmResponse> preregister( @d_2 HashMap<String, Integer> intMap, @d_2 HashMap<String,String> params );

    @e_2
    @o("user/block_unblock")
    Call<BlockResponse> blockUnblockUser( @d_2 HashMap<String, Integer> intMap, @i_2("Authorization") String Authorization);

    @e_2
    @o("auth/add_user_access_info")
    Call<DeviceListResponse> addUserAccessInfo( @d_2 HashMap<String, Integer> map, @d_2 HashMap<String,String> params);

    @e_2
    @o("post/like_unlike_subcomment")
    Call<FollowStatusResponse> likeUnlikeSubcomment( @d_2 HashMap<String, Integer> intMap, @d_2 HashMap<String,String> params, @i_2("Authorization") String Authorization);

    @o("user/update_user_links")
    Call<SocialLinksResponse>updateUserLinks(@n.y.a SocialLinksUpdateRequest request,@i_2("Authorization") String Authorization);

    @e_2
    @o("chat/send_message")
    Call<ChatMessageResponse> sendMessage( @d_2 HashMap<String, Integer> intMap, @d_2 HashMap<String,String> params,@d_2 HashMap<String,Boolean> booleans ,@i_2("Authorization") String Authorization);

    @e_2
    @o("user/get_following_list")
    Call<UserListResponse> getFollowingList(@d_2 HashMap<String, Integer> intMap,
                                                 @d_2 HashMap<String, String> params,
                                                 @i_2("Authorization") String Authorization);

    @e_2
    @o("notification/get_notification")
    Call<NotificationListResponse> getNotifications(@d_2 HashMap<String, Integer> intMap,
                                            @d_2 HashMap<String, String> params,
                                            @i_2("Authorization") String Authorization);

    @e_2
    @o("user/search_hashtag")
    Call<PostGroupListResponse> searchHashtag( @d_2 HashMap<String, Integer> intMap, @d_2 HashMap<String,String> params, @i_2("Authorization") String Authorization);

    @e_2
    @o("post/delete_post")
    Call<FollowStatusResponse> deletePost( @d_2 HashMap<String, Integer> intMap, @i_2("Authorization") String Authorization);


    @e_2
    @o("auth/checkusername")
    Call<UserRealmResponse> checkUsername( @d_2 HashMap<String,String> params);

    @e_2
    @o("user/requested_user")
    Call<UserSearchResponse> getRequestedUsers( @d_2 HashMap<String, Integer> intMap, @d_2 HashMap<String,String> params, @i_2("Authorization") String Authorization);

    @e_2
    @o("user/follow_user")
    Call<FollowStatusResponse> followUser( @d_2 HashMap<String, Integer> intMap, @i_2("Authorization") String Authorization);

    @e_2
    @o("contact/add")
    Call<UserRealmResponse> addContact( @d_2 HashMap<String, Integer> intMap, @d_2 HashMap<String,String> params, @i_2("Authorization") String Authorization);

    @e_2
    @o("user/report_user")
    Call<FollowStatusResponse> reportUser( @d_2 HashMap<String, Integer> intMap, @d_2 HashMap<String,String> params, @i_2("Authorization") String Authorization);
    @e_2
    @o("post/get_post_subcomments")
    Call<CommentListResponse> getPostSubcomments( @d_2 HashMap<String, Integer> intMap, @d_2 HashMap<String,String> params, @i_2("Authorization") String Authorization);

    @e_2
    @o("post/get_post_comments")
    Call<CommentListResponse> getPostComments( @d_2 HashMap<String, Integer> intMap, @d_2 HashMap<String,String> params, @i_2("Authorization") String Authorization);

    @e_2
    @o("notification/get_notification")
    Call<NotificationListResponse> getNotificationsSimple(@d_2 HashMap<String, Integer> intMap,
                                                    @i_2("Authorization") String Authorization);

    @e_2
    @o("other/delete_record")
    Call<FollowStatusResponse> deleteRecord(@d_2 HashMap<String, Integer> intMap,
                                            @d_2 HashMap<String, String> map,
                                            @i_2("Authorization") String Authorization);

    @e_2
    @o("user/get_explore")
    Call<PostPageResponse> getExplore(@d_2 HashMap<String, Integer> intMap,

                                            @i_2("Authorization") String Authorization);

    @o("other/get_profession")
    Call<ProfessionsResponse> getProfessions();

    @e_2
    @o("user/update_verified_status")
    Call<d0> updateVerifiedStatus(@d_2 HashMap<String, String> status,
                                  @i_2("Authorization") String Authorization);

    @e_2
    @o("user/get_blocked_users")
    Call<UserSearchResponse> getBlockedUsers( @d_2 HashMap<String, Integer> intMap, @i_2("Authorization") String Authorization);

    @e_2
    @o("user/view_profile")
    Call<AuthResponse> viewOtherProfile(@d_2 HashMap<String, Integer> params,
                                                  @i_2("Authorization") String Authorization);

    @e_2
    @o("user/get_plans")
    Call<SubPlansResponse> getPlans( @d_2 HashMap<String, String> intMap, @i_2("Authorization") String Authorization);
    }
