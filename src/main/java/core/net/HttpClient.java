/*
 * Sends HTTP requests through HttpURLConnection against baseUrl: GET downloads as text, bytes or a
 * file, and uploads of text, bytes or a stream with any method. Each request opens a fresh
 * connection into the shared connection field, sends the kept cookies, applies and then clears the
 * pending request headers, reads status and response headers, stores returned cookies, and then
 * either throws HttpStatusException for a status outside 200–399 or reads the body. The last
 * status and response headers stay in fields after the call. Bodies are copied in 16 KB chunks,
 * and after each chunk the optional progress listener is told the elapsed time, the bytes so far
 * and a percentage.
 */
package core.net;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpClient {
    /**
     * Replaced by every request; readHeaders, setRequestHeaders and the prepare methods act on
     * whichever connection was opened last.
     */
    HttpURLConnection connection;

    public String baseUrl = "";
    /**
     * Default charset for encoding string bodies and decoding response and error text when no
     * encoding is passed.
     */
    public String encoding = "UTF-8";

    // Timeouts in milliseconds
    public int readTimeout = 60000;
    public int writeTimeout = 60000;

    /**
     * Shared by every request of this client, so cookies set by one response are sent with the
     * next request unless noCookies is true.
     */
    public CookieManager cookieManager = new CookieManager();

    public HttpClient() {
    }

    public HttpClient(String baseUrl) {
        this();
        this.baseUrl = baseUrl;
    }

    /**
     * Insertion order is kept, so headers are set on the connection in the order they were added;
     * the map is emptied after each request, so header setters affect only the next request.
     */
    Map<String, String> requestHeaders = new LinkedHashMap<String, String>();
    /**
     * Null until the first request, then rebuilt from each response.
     */
    Map<String, String> responseHeaders;
    public void setHeader(String key, String value) {
        requestHeaders.put(key, value);
    }
    public void removeHeader(String key) {
        requestHeaders.remove(key);
    }
    public void clearHeaders() {
        requestHeaders.clear();
    }
    public void setAccept(String accept) {
        setHeader("Accept", accept);
    }
    public void setType(String type) {
        setHeader("Content-Type", type);
    }
    public void setTypeJson() {
        setType("application/json; charset=UTF-8");
    }
    public void setAcceptJson() {
        setAccept("application/json");
    }
    public void setAcceptAll() {
        setAccept("*/*");
    }
    public void setUA(String userAgent) {
        setHeader("User-Agent", userAgent);
    }

    /**
     * Set before the status check, so it holds the failing code even when HttpStatusException is
     * thrown.
     */
    int responseStatus;


    /**
     * While true, requests neither send the kept cookies nor keep the ones a response sets.
     */
    public boolean noCookies = false;


    public String downloadString(String request) throws HttpStatusException,IOException {
        return downloadString(request, encoding);
    }
    /**
     * Cookies are stored before the status check, so cookies from an error response are kept too.
     */
    public String downloadString(String request, String encoding) throws HttpStatusException,IOException {
        try {
            connection = (HttpURLConnection) new URL(baseUrl + request).openConnection();
            if (!noCookies) cookieManager.setCookies(connection);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-length", "0");
            prepareConnectionForRead();
            connection.connect();
            responseStatus = connection.getResponseCode();
            readHeaders();
            if (!noCookies) cookieManager.storeCookies(connection);
            // 200–399 counts as success, so a 304 goes on to read the normal body, while 404 or
            // 500 throws.
            if (responseStatus < 200 || responseStatus >= 400) {
                String errString = null;
                try {
                    // Any exception while reading the error body, including a missing error
                    // stream, leaves errString null instead of replacing the status exception.
                    errString = stringFromStream(connection.getErrorStream(), encoding);
                }
                catch (Exception ex) { }
                throw new HttpStatusException(responseStatus, errString);
            }
            return stringFromStream(connection.getInputStream(), encoding);
        } finally {
            // Disconnect errors are printed and swallowed so they never hide the result or the
            // original exception.
            if (connection != null)
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    public byte[] downloadData(String request) throws HttpStatusException,IOException {
        try {
            connection = (HttpURLConnection) new URL(baseUrl + request).openConnection();
            if (!noCookies) cookieManager.setCookies(connection);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-length", "0");
            prepareConnectionForRead();
            connection.connect();
            responseStatus = connection.getResponseCode();
            readHeaders();
            if (!noCookies) cookieManager.storeCookies(connection);
            if (responseStatus < 200 || responseStatus >= 400) {
                String errString = null;
                try {
                    errString = stringFromStream(connection.getErrorStream(), encoding);
                }
                catch (Exception ex) { }
                throw new HttpStatusException(responseStatus, errString);
            }
            // getContentLength() is -1 when the length is unknown, which makes the progress
            // percentage -1.
            return byteFromStream(connection.getInputStream(), connection.getContentLength());
        } finally {
            if (connection != null)
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    public void downloadFile(String request, String file) throws HttpStatusException,IOException {
        try {
            connection = (HttpURLConnection) new URL(baseUrl + request).openConnection();
            if (!noCookies) cookieManager.setCookies(connection);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-length", "0");
            prepareConnectionForRead();
            connection.connect();
            responseStatus = connection.getResponseCode();
            readHeaders();
            if (!noCookies) cookieManager.storeCookies(connection);
            if (responseStatus < 200 || responseStatus >= 400) {
                String errString = null;
                try {
                    errString = stringFromStream(connection.getErrorStream(), encoding);
                }
                catch (Exception ex) { }
                throw new HttpStatusException(responseStatus, errString);
            }
            // The file stream is closed even when streamToStream throws.
            InputStream is = connection.getInputStream();
            // The file is opened only after the status check, so a failing request creates or
            // overwrites no file.
            OutputStream os = new FileOutputStream(file);
            try {
                streamToStream(is, os, connection.getContentLength());
            } finally {
                os.close();
            }
        } finally {
            if (connection != null)
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    public String uploadString(String request, String data) throws HttpStatusException,IOException {
        return uploadString(request, "POST", data, encoding);
    }
    public String uploadString(String request, String method, String data) throws HttpStatusException,IOException {
        return uploadString(request, method, data, encoding);
    }
    /**
     * The method and headers are set before getOutputStream(), which opens the connection, and the
     * stream is closed before getResponseCode() so the whole body is sent first; request and
     * response text use the same encoding.
     */
    public String uploadString(String request, String method, String data, String encoding) throws HttpStatusException,IOException {
        OutputStream os = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl + request).openConnection();
            if (!noCookies) cookieManager.setCookies(connection);
            connection.setRequestMethod(method);
            prepareConnectionForReadWrite();
            os = connection.getOutputStream();
            os.write(data.getBytes(encoding));
            os.close();
            responseStatus = connection.getResponseCode();
            readHeaders();
            if (!noCookies) cookieManager.storeCookies(connection);
            if (responseStatus < 200 || responseStatus >= 400) {
                String errString = null;
                try {
                    errString = stringFromStream(connection.getErrorStream(), encoding);
                } catch (Exception ex) {
                }
                throw new HttpStatusException(responseStatus, errString);
            }
            return stringFromStream(connection.getInputStream(), encoding);
        } finally {
            if (connection != null)
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
    public byte[] uploadData(String request, String method, byte[] data) throws HttpStatusException,IOException {
        OutputStream os = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl + request).openConnection();
            if (!noCookies) cookieManager.setCookies(connection);
            connection.setRequestMethod(method);
            prepareConnectionForReadWrite();
            os = connection.getOutputStream();
            // Progress is reported against data.length, so percentages run to 100 as the request
            // body is written.
            streamToStream(new ByteArrayInputStream(data), os, data.length);
            os.close();
            responseStatus = connection.getResponseCode();
            readHeaders();
            if (!noCookies) cookieManager.storeCookies(connection);
            if (responseStatus < 200 || responseStatus >= 400) {
                String errString = null;
                try {
                    errString = stringFromStream(connection.getErrorStream(), encoding);
                } catch (Exception ex) {
                }
                throw new HttpStatusException(responseStatus, errString);
            }
            return byteFromStream(connection.getInputStream(), connection.getContentLength());
        } finally {
            if (connection != null)
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    public byte[] uploadStream(String request, String method, InputStream stream) throws HttpStatusException,IOException {
        OutputStream os = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl + request).openConnection();
            if (!noCookies) cookieManager.setCookies(connection);
            connection.setRequestMethod(method);
            prepareConnectionForReadWrite();
            os = connection.getOutputStream();
            // With -1 as length the percentage is always -1; streamToStream closes the caller's
            // stream once it reaches its end.
            streamToStream(stream, os, -1);
            os.close();
            responseStatus = connection.getResponseCode();
            readHeaders();
            if (!noCookies) cookieManager.storeCookies(connection);
            if (responseStatus < 200 || responseStatus >= 400) {
                String errString = null;
                try {
                    errString = stringFromStream(connection.getErrorStream(), encoding);
                } catch (Exception ex) {
                }
                throw new HttpStatusException(responseStatus, errString);
            }
            return byteFromStream(connection.getInputStream(), connection.getContentLength());
        } finally {
            if (connection != null)
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Each line ending becomes "\r\n", including after the last line: "a\nb" is returned as
     * "a\r\nb\r\n", and an empty body gives "".
     */
    static String stringFromStream(InputStream inputStream, String encoding) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, encoding));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = in.readLine()) != null) {
            sb.append(line);
            sb.append("\r\n");
        }
        in.close();
        return sb.toString();
    }
    /**
     * length serves only the progress percentage; the buffer grows to whatever the stream
     * delivers.
     */
    byte[] byteFromStream(InputStream is, long length) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        streamToStream(is, baos, length);
        return baos.toByteArray();
    }
    /**
     * Flushes the output but leaves it open for the caller, while the input is closed after it
     * ends.
     */
    void streamToStream(InputStream is, OutputStream os, long length) throws IOException {
        int bufferSize = 16*1024;
        byte byteChunk[] = new byte[bufferSize];
        int n;
        long start = System.currentTimeMillis(), done = 0;
        while ( (n = is.read(byteChunk, 0, byteChunk.length)) != -1 ) {
            os.write(byteChunk, 0, n);
            // done is increased before the call, so the listener sees the total including this
            // chunk.
            progress(start, done += n, length);
        }
        os.flush();
        is.close();
    }

    /**
     * Keeps only the first value of each header, and an empty value list is stored as "".
     */
    private void readHeaders() {
        Map<String, List<String>>  headerFields = connection.getHeaderFields ();
        responseHeaders = new HashMap<String,String>();
        for (Map.Entry<String,List<String>> hf : headerFields.entrySet())
            responseHeaders.put(hf.getKey(), hf.getValue().size() > 0 ? hf.getValue().get(0) : "");
    }
    /**
     * Clearing here is what limits every pending header to a single request.
     */
    void setRequestHeaders() {
        for (Map.Entry<String,String> rh : requestHeaders.entrySet())
            connection.setRequestProperty(rh.getKey(), rh.getValue());
        requestHeaders.clear();
    }
    void prepareConnectionForRead() {
        connection.setUseCaches(false);
        setRequestHeaders();
        connection.setAllowUserInteraction (false);
        // The connect timeout is taken from writeTimeout.
        connection.setConnectTimeout(writeTimeout);
        connection.setReadTimeout(readTimeout);
    }
    void prepareConnectionForReadWrite() {
        prepareConnectionForRead();
        // Output must be enabled before getOutputStream() is called in the upload methods.
        connection.setDoOutput(true);
        connection.setDoInput(true);
    }


    /**
     * Called after each chunk that streamToStream moves, byteFromStream's too.
     */
    OnProgressChangedListener onProgressChangedListener;
    /**
     * Pass null to stop progress calls.
     */
    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }
    /**
     * The percentage is -1 when the body's length is not known.
     */
    void progress(long start, long done, long length) {
        // Time and bytes are cast to int; with 8192 of 32768 bytes done the percentage is
        // 8192*100/32768 = 25, and a length of 0 or -1 gives -1.
        if (onProgressChangedListener != null)
            onProgressChangedListener.onProgressChanged((int) (System.currentTimeMillis() - start), (int) done, length > 0 ? (int) (done * 100 / length) : -1);
    }
}
