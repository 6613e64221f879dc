package core.net;

import android.text.TextUtils;

import java.io.IOException;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Keeps the cookies that responses set and sends them with the next requests to the same site,
 * through java.net's cookie store.
 */
public class CookieManager {

    java.net.CookieManager store = new java.net.CookieManager(null, CookiePolicy.ACCEPT_ALL);

    /**
     * Must run before the connection connects.
     */
    public void setCookies(HttpURLConnection connection) {
        try {
            Map<String, List<String>> cookies = store.get(connection.getURL().toURI(), Collections.<String, List<String>>emptyMap());
            List<String> values = cookies.get("Cookie");
            if (values != null && !values.isEmpty())
                connection.setRequestProperty("Cookie", TextUtils.join("; ", values));
        } catch (URISyntaxException | IOException e) {
            e.printStackTrace();
        }
    }

    public void storeCookies(HttpURLConnection connection) {
        try {
            store.put(connection.getURL().toURI(), connection.getHeaderFields());
        } catch (URISyntaxException | IOException e) {
            e.printStackTrace();
        }
    }
}
