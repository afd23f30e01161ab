/*
 * Gson model for one page of posts: a success flag, a message, the PostWithUser list and a
 * Pagination block with total and current page numbers.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostPageResponse {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("posts")
    @Expose
    private List<PostWithUser> posts = null;

    /**
     * When the reply has no "pagination" key, the field keeps this default. In that case
     * getPagination is not null and getTotalPages gives 1.
     */
    @SerializedName("pagination")
    @Expose
    private Pagination pagination = new Pagination();

    public Pagination getPagination() {
        return pagination;
    }

    /**
     * Only totalPages has a getter; currentPage is read from JSON but not exposed.
     */
    public class Pagination {
        @SerializedName("total_pages")
        @Expose
        private int totalPages = 1;

        @SerializedName("current_page")
        @Expose
        private int currentPage = 1;

        public int getTotalPages() {
            return totalPages;
        }


    }

    public List<PostWithUser> getPosts() {
        return posts;
    }

    public Boolean getSuccess() {
        return success;
    }

}
