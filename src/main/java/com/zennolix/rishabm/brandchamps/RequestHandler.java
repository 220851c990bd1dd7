/*
 * Sends a GET to a URL and keeps only the response lines that contain the given label or
 * "lblerror", each followed by a newline. For example, with label "x" and response lines "a x", ""
 * and "b", the result is "a x\n". Any exception ends the read quietly, and the method returns
 * whatever was collected so far, which may be an empty string.
 */
package com.zennolix.rishabm.brandchamps;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestHandler {
    public String sendGetRequest(String requestURL,String label) {
        int i=0;
        StringBuilder sb = new StringBuilder();
        try {
            URL url = new URL(requestURL);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();

            // An HTTP error status makes getInputStream throw, so that case goes to the catch
            // below and returns an empty result.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String s;
            // Keep only non-empty lines carrying the label or an error marker
            while ((s = bufferedReader.readLine()) != null) {
                if ((s.contains(label) || s.contains("lblerror")) && !s.isEmpty()) {
                    i++;
                    Log.i("DATABAASE",i+":   "+s);
                    sb.append(s+"\n");
                    Log.i("DATABAASE",i+":   "+ sb.toString());
                }

            }
            bufferedReader.close();
        }
        catch (Exception e)
        {
            // Whatever was read before the failure is returned
        }
        Log.i("DATABAASE",i+":   "+ sb.toString());
        return sb.toString();
    }
}
