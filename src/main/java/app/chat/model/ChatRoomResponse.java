/*
 * Gson envelope for a list of ChatRoom objects under "data"; only the list has a getter.
 */
package app.chat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatRoomResponse {

    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Null, not empty, when "data" is missing.
     */
    @Expose
    @SerializedName("data")
    private List<ChatRoom> data = null;

    public List<ChatRoom> getData() {
        return data;
    }
}
