package com.QuavoVio.HopIn.Profile;

import com.QuavoVio.HopIn.Jobs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * The user's side of the server's mails: reads the mailbox and follows the link of the last mail,
 * as the user does in a mail app.
 */
public final class Mailbox {
    private Mailbox() {
    }

    /** The mails sent to this address, oldest first. */
    public static JSONArray mails(String to) throws Exception {
        return Jobs.post("mail", "fetch", new JSONObject().put("to", to), null).getJSONArray("data");
    }

    /** Follows the link in the last mail to this address; returns the page's HTTP status. */
    public static int followLastLink(String to) throws Exception {
        JSONArray mails = mails(to);
        String mail = mails.getString(mails.length() - 1);
        HttpsURLConnection page = (HttpsURLConnection) new URL(mail.substring(mail.indexOf("https://"))).openConnection();
        return page.getResponseCode();
    }
}
