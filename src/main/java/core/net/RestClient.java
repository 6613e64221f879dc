/*
 * Wraps an HttpClient for requests whose bodies are converted with A.getGson(): get() and post()
 * reapply the user agent, token header and JSON headers on each call, since HttpClient clears
 * headers after every request. On an IOException or an HttpStatusException they return null and
 * set lastError to the exception's message or the error body.
 */
package core.net;

import core.A;

import java.io.IOException;

public class RestClient {
    public HttpClient http;
    public RestClient(String baseUrl) {
        http = new HttpClient(baseUrl);
    }
    public String secretToken;
    public String userAgent;

    /**
     * Reset to null at the start of each call, so it describes only the latest failure.
     */
    public String lastError = null;

    public <T> T get(String request, Class<T> type) {
        String response;
        try {
            lastError = null;
            if (userAgent != null) http.setUA(userAgent);
            if (secretToken != null) http.setHeader("SecretToken", secretToken);
            http.setAcceptJson();
            response = http.downloadString(request);
            return A.getGson().fromJson(response, type);
        } catch (IOException io) {
            lastError = io.getLocalizedMessage();
            io.printStackTrace();
        } catch (HttpStatusException hs) {
            // Holds the server's error body, which can be null when it could not be read.
            lastError = hs.getErrorResponse();
            hs.printStackTrace();
        }
        return null;
    }
    public <T> T post(String request, Object post, Class<T> type) {
        String response;
        try {
            lastError = null;
            if (userAgent != null) http.setUA(userAgent);
            if (secretToken != null) http.setHeader("SecretToken", secretToken);
            http.setTypeJson();
            http.setAcceptJson();
            // Sent with POST and a JSON Content-Type; the request body is toJson(post).
            response = http.uploadString(request, A.getGson().toJson(post));
            return A.getGson().fromJson(response, type);
        } catch (IOException io) {
            lastError = io.getLocalizedMessage();
            io.printStackTrace();
        } catch (HttpStatusException hs) {
            lastError = hs.getErrorResponse();
            hs.printStackTrace();
        }
        return null;
    }
}
