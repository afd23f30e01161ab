package app.chat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.q1;

/**
 * Describes one user relationship as seen by the viewer: a linked profile plus block, report,
 * rating and follow state, mapped from JSON by Gson and persisted by Realm. Three public getters
 * all return the same linked profile through n1(), while the remaining state is read and written
 * only through the accessor overrides.
 */
public class ChatSession extends RealmObject implements q1 {

    @SerializedName("user_information")
    @Expose
    private UserProfile userInformation;

    @SerializedName("blocked")
    @Expose
    private Boolean blocked;

    @SerializedName("reported")
    @Expose
    private Boolean reported;

    @SerializedName("rate_avg")
    @Expose
    private Integer rateAvg;

    @SerializedName("following_by_you")
    @Expose
    private Integer followingByYou;

    @SerializedName("follow_by_user")
    @Expose
    private Integer followByUser;

    /**
     * ownProfile is a primitive boolean, so an absent key yields false, whereas blocked, reported
     * and blockedByYou stay null when absent.
     */
    @SerializedName("own_profile")
    @Expose
    private boolean ownProfile;

    /**
     * localFlag has no Gson annotations, so a Gson that honours only exposed fields never fills or
     * emits it; it is still a persisted field, written through O().
     */
    boolean localFlag;

    public ChatSession() {
        // a managed proxy subclass sets up its Realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Goes through n1() rather than reading the field, so an override of n1() in a managed
     * subclass supplies the value.
     */
    public UserProfile getUserInformation() {
        return n1();
    }

    /**
     * The same linked "user_information" profile, under the names the chat screens read it by.
     */
    public UserProfile getUser() {
        return n1();
    }

    public UserProfile getProfile() {
        return n1();
    }
    @SerializedName("blocked_by_you")
    @Expose
    private Boolean blockedByYou;

    @Override
    public Boolean F2() {
        return blockedByYou;
    }

    @Override
    public void X1(Boolean blockedByYou) {
        this.blockedByYou = blockedByYou;
    }

    /**
     * Backs all three profile getters above, so changing it changes what getUserInformation,
     * getUser and getProfile return together.
     */
    @Override
    public UserProfile n1() {
        return userInformation;
    }

    @Override
    public void l2(UserProfile userInformation) {
        this.userInformation = userInformation;
    }

    @Override
    public Boolean M0() {
        return blocked;
    }

    @Override
    public void e2(Boolean blocked) {
        this.blocked = blocked;
    }

    @Override
    public Boolean t() {
        return reported;
    }

    @Override
    public void d1(Boolean reported) {
        this.reported = reported;
    }

    @Override
    public Integer h0() {
        return rateAvg;
    }

    @Override
    public void P0(Integer rateAvg) {
        this.rateAvg = rateAvg;
    }

    @Override
    public Integer N1() {
        return followingByYou;
    }

    @Override
    public void K1(Integer followingByYou) {
        this.followingByYou = followingByYou;
    }

    @Override
    public Integer o1() {
        return followByUser;
    }

    @Override
    public void B2(Integer followByUser) {
        this.followByUser = followByUser;
    }

    @Override
    public boolean Z1() {
        return ownProfile;
    }

    @Override
    public void y0(boolean ownProfile) {
        this.ownProfile = ownProfile;
    }

    @Override
    public boolean w() {
        return localFlag;
    }

    @Override
    public void O(boolean localFlag) {
        this.localFlag = localFlag;
    }
}
