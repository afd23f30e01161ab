/*
 * Callback for chat events: a Profession selection, a deletion by channel id, and an incoming
 * message with a UserDetails2 and channel id.
 */
package app.listener;

import com.pellelix.blufff.models.Profession;
import com.pellelix.blufff.models.UserDetails2;

public interface ChatActionListener {
    void onUserSelected(Profession profession);
    void onDelete(int channelId);
    void onMessageReceived(UserDetails2 user, int channelId);
}
