/*
 * Names the local broadcast actions; BroadcastSender uses each constant's name() as the Intent
 * action, so renaming a constant changes the action string.
 */
package app.broadcast;

public enum BroadcastAction {
    DELETE_ITEM,
    SAVE_ITEM,
    NEW_MESSAGE,
    USER_STATUS,
    USER_AVAILABLE,
    USER_STATUS_RESPONSE,
    USER_STATUS_ON_OFF,
    NUMBER_OF_RECORDS,
    NUMBER_OF_RECORDS_2,
    TYPING,
    ISVERIFIED,
    Follow,
    UnFollow,
    ReportPost
}
