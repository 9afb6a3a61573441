/*
 * Runs blocking HTTP requests and returns the response body as one string. getGETResponse does a
 * whole GET in one call. The multipart POST path is split in two: UploadModuleInitializePOST opens
 * the connection and output stream, then finish writes the closing boundary, reads the reply and
 * closes the stream. finish must therefore come after UploadModuleInitializePOST on the same
 * instance. Both paths share the conn and res fields, so two requests at once on one instance
 * would overwrite each other's connection and result. Errors are logged and reported through
 * toasts posted to the main thread.
 */
package com.telnono.local.live.forecast.globals;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.telnono.local.live.forecast.utils.CustomDialogClass;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

public class WebServiceOperations {

    /**
     * Shared by all three request methods; each new request replaces it.
     */
    private HttpURLConnection conn = null;
    CustomDialogClass customDialogClass;
    private InputStreamReader inputStreamReader;
    private Context context;

    //Response From Server
    private String res;

    //Multipart Parts Separators
    private String boundary = "*****";
    /**
     * Together with the boundary, these form the closing line "--*****--" followed by CRLF, which
     * finish writes.
     */
    private String lineEnd = "\r\n";
    private String twoHyphens = "--";

    //Data Output Stream
    private DataOutputStream dos = null;

    //Server Response Variables
    private int serverResponseCode = 0;
    private String serverResponseMessage = "";

    //Other
    private InputStream inputStream = null;

    public WebServiceOperations(Context context) {
        this.context=context;
    }

    public String getGETResponse(String APIURL) {
        //==============Finding Response from Server====================
        try {
            // Reset before anything can throw, so a GET that fails early does not return the
            // previous call's body.
            res = "";
            URL url = new URL(APIURL);

            conn = (HttpURLConnection) url.openConnection();
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            // Both limits are in milliseconds, so connecting and each read may take up to 30
            // seconds.
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(30000);
            conn.connect();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            // An unknown host is reported as no network; other connection errors are only logged.
            showToast("Network is not available, please check internet and try again");
        }catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG-Connection Error", e.getMessage());
        }

        // Reading the status code sends the request if connect has not already done so; a 503 or a
        // 504 gets its own toast, and other codes are only logged below.
        try {
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

            } else if (conn.getResponseCode() == HttpURLConnection.HTTP_UNAVAILABLE) {
                showToast("Server unavailable, please try again.");
                Log.e("CONNECTION => ", "Server unavailable, please try again.");
            } else if (conn.getResponseCode() == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                showToast("Gateway timeout, please try again.");
                Log.e("CONNECTION => ", "Gateway timeout, please try again.");
            }
            serverResponseCode = conn.getResponseCode();
            serverResponseMessage = conn.getResponseMessage();

            Log.e("uploadFile", "HTTP Response is : " + serverResponseMessage + ": " + serverResponseCode);

            // The body is read only for a 200; for any other status res stays the empty string set
            // above.
            if(serverResponseCode == HttpURLConnection.HTTP_OK){
                inputStreamReader = new InputStreamReader(conn.getInputStream());
                res = convertStreamToString(inputStreamReader);
            }
            //close the streams //
            if(inputStream != null)
                inputStream.close();
        } catch (Exception e) {
            // Any exception while reading the status or body lands here, shows a generic toast and
            // returns res as far as it was set.
            e.printStackTrace();
            Log.e("TAG-Resp Error", e.getMessage());
            showToast("Please check internet and try again.");
            // customDialogClass is only set from outside, so it may be null here.
            if (customDialogClass != null) {
                customDialogClass.d.dismiss();
            }
        }

        return res;
    }

    /**
     * Requests run on background threads, which have no looper for a toast, so the toast is
     * shown from the main thread.
     */
    private void showToast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void UploadModuleInitializePOST(String APIURL) {
        try {
            URL url = new URL(APIURL);

            // Input and output are both enabled so a body can be written and a reply read; the
            // Content-Type carries the boundary that finish later uses to close the body.
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("ENCTYPE", "multipart/form-data");
            conn.setRequestProperty("Content-Type",	"multipart/form-data;boundary=" + this.boundary);


            // Kept in dos so that finish can write the closing boundary to this connection.
            dos = new DataOutputStream(conn.getOutputStream());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG-Connection Error",	e.getMessage());
        }
    }

    public String finish() {
        try {
            // Reset first so a failed upload returns an empty string rather than the previous
            // response.
            res = "";
            // Ends the multipart body; this and the rest assume UploadModuleInitializePOST has set
            // conn and dos, and any failure drops to the catch with res still empty.
            dos.writeBytes(this.twoHyphens + this.boundary + this.twoHyphens + this.lineEnd);

            //Response Code and	Response Message
            int responseCode = conn.getResponseCode();

            Log.i("uploadFile", "HTTP Response is : " + conn.getResponseMessage() + ": " + responseCode);

            if(responseCode == HttpURLConnection.HTTP_OK) {
                inputStreamReader = new InputStreamReader(conn.getInputStream());
                res = convertStreamToString(inputStreamReader);
            }
            //close the streams //
            if(inputStream != null)
                inputStream.close();

            dos.flush();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG-Finish() Resp Error",	e.getMessage());
        }

        return res;
    }

    /**
     * readLine drops line breaks, so a body of "{" newline "}" comes back as "{}"; the finally
     * block closes the reader whether reading succeeds or not.
     */
    private String convertStreamToString(InputStreamReader reader) {
        BufferedReader bufferedReader=new BufferedReader(reader);
        String line;
        StringBuilder builder=null;
        try {
            builder=new StringBuilder();
            while((line=bufferedReader.readLine())!= null)
            {
                builder.append(line);
            }
            bufferedReader.close();
        } catch (IOException e) {
            Log.e("TAG","convertStreamToString => "+e.getMessage());
            e.printStackTrace();
            finish();
        }
        finally
        {
            try
            {
                bufferedReader.close();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        return builder.toString();
    }

}
