package app.chat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.s1;

/**
 * Holds the engagement counters for one post, mapped from JSON by Gson and persisted by Realm,
 * each read and written through a plain accessor pair.
 */
public class PostStats extends RealmObject implements s1 {

    @SerializedName("post_id")
    @Expose
    private Integer postId;

    @SerializedName("book_marks")
    @Expose
    private Integer bookMarks;

    /**
     * isLike is an Integer, not a boolean, so callers compare its value rather than test it as
     * true or false; a missing key leaves it null.
     */
    @SerializedName("islike")
    @Expose
    private Integer isLike;

    /**
     * All counters are boxed Integers that stay null when the key is absent, so unboxing one, for
     * example likes + 1, throws NullPointerException.
     */
    @SerializedName("comment")
    @Expose
    private Integer comment;

    @SerializedName("likes")
    @Expose
    private Integer likes;

    @SerializedName("views")
    @Expose
    private Integer views;

    @SerializedName("reported")
    @Expose
    private Integer reported;

    public PostStats() {
        // a managed proxy subclass sets up its Realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public Integer C() {
        return postId;
    }

    @Override
    public void F(Integer postId) {
        this.postId = postId;
    }

    @Override
    public Integer N0() {
        return bookMarks;
    }

    @Override
    public void q1(Integer bookMarks) {
        this.bookMarks = bookMarks;
    }

    @Override
    public Integer b0() {
        return isLike;
    }

    @Override
    public void v0(Integer isLike) {
        this.isLike = isLike;
    }

    @Override
    public Integer q0() {
        return comment;
    }

    @Override
    public void N2(Integer comment) {
        this.comment = comment;
    }

    @Override
    public Integer S1() {
        return likes;
    }

    @Override
    public void h1(Integer likes) {
        this.likes = likes;
    }

    @Override
    public Integer u1() {
        return views;
    }

    @Override
    public void U2(Integer views) {
        this.views = views;
    }

    /**
     * t() returns the reported value as an Integer here, though ChatSession's t() returns a
     * Boolean; each class answers only to its own interface.
     */
    @Override
    public Integer t() {
        return reported;
    }

    @Override
    public void I1(Integer reported) {
        this.reported = reported;
    }

}
