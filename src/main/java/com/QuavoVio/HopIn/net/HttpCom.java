/*
 * Sends an HTTPS POST to a URL fixed at construction and returns the response body as text. send
 * drives up to three attempts. Each attempt calls prepareConnection, which first asks
 * NetworkCheck.checkAndRefresh whether a network exists and then opens a fresh connection into the
 * shared connection field, with timeouts from RemoteSettings and app headers. A 200 or 201
 * response is read through JsonParser.readStream; every other outcome gives null.
 */
package com.QuavoVio.HopIn.net;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Settings.RemoteSettings;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

public class HttpCom
{

    protected HttpsURLConnection connection;

    public static String environment;

    FragmentActivity activity;

    protected URL url;

    /**
     * A null or malformed urlS leaves url null; the malformed case is reported, not thrown.
     */
    public HttpCom(String urlS, FragmentActivity activity)
    {
        this.activity = activity;

        if (urlS != null)
        {
            try
            {
                url = new URL(urlS);
            }
            catch (MalformedURLException e)
            {
                GlobalFunctions.reportException(e);
            }
        }
    }

    protected final boolean prepareConnection(int timeout) throws IOException
    {
        int readTimeout = RemoteSettings.readTimeout;

        if (!NetworkCheck.checkAndRefresh(activity))
        {
            return false;
        }

        // The cast means only https URLs work; for other schemes the ClassCastException reaches
        // send's outer catch and ends all attempts.
        connection = (HttpsURLConnection) url.openConnection();
        connection.setReadTimeout(readTimeout);
        connection.setConnectTimeout(RemoteSettings.connectTimeout);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", " application/x-www-form-urlencoded; charset=UTF-8");
        connection.setRequestProperty("environment", environment);
        connection.setRequestProperty("version", SRApplication.instance.getResources().getString(R.string.app_version));
        connection.setRequestProperty("lang", Locale.getDefault().getLanguage());

        return true;
    }

    public final String send()
    {
        String stringResult = null;
        try
        {
            // An IOException or a response other than 200 or 201 moves on to the next try, while a
            // missing network ends the loop at once with a null result.
            for (int timesTried = 0; timesTried < 3; timesTried++)
            {
                try
                {
                    if (!prepareConnection(0))
                    {
                        break;
                    }

                    connection.connect();

                    int responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK ||
                            responseCode == HttpURLConnection.HTTP_CREATED)
                    {
                        stringResult = JsonParser.readStream(connection.getInputStream());
                        break;
                    }
                    else
                    {
                        GlobalFunctions.logAndReport(
                                "SR HTTPCom",
                                "Response code: " + connection.getResponseCode()
                                        + ", message: " + connection.getResponseMessage()
                                        + " for target url: " + url
                        );
                    }
                }
                catch (IOException e)
                {
                    // Try again
                }
                finally
                {
                    // Each attempt's connection is disconnected whether it succeeded or failed; on
                    // success the body has already been read by then.
                    if (connection != null)
                    {
                        connection.disconnect();
                    }
                }

            }

        }
        catch (Exception e)
        {
            GlobalFunctions.reportException(e);
        }
        return stringResult;
    }

}
