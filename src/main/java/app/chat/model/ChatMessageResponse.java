/*
 * Gson envelope for a message list: a success flag, a server text, and the ChatMessage items under
 * "data".
 */
package app.chat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatMessageResponse {

    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Stays null, not empty, when the JSON has no "data" key.
     */
    @Expose
    @SerializedName("data")
    private List<ChatMessage> data = null;


    public List<ChatMessage> getData() {
        return data;
    }

    public Boolean getSuccess() {
        return success;
    }
}
