/*
 * Serializable session holder with a login flag, a remember flag and a token, each read and
 * written through plain accessors.
 */
package com.pellelix.blufff.models;

import java.io.Serializable;

public class SessionState implements Serializable
{

    /**
     * These fields are package-private, so classes in this package can set them without the
     * setters; the token starts null until setToken is called.
     */
    boolean loggedIn;
    boolean remembered;
    String token;

    public String getToken() {
        return token;
    }

    public boolean getLoggedIn() {
        return loggedIn;
    }

    public boolean getRemembered() {
        return remembered;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setRemembered(boolean remembered) {
        this.remembered = remembered;
    }

    public void handleText(String text) {
    }

    public void handleCount(int count) {
    }

    public void handleMessage(String msg) {
    }
}
