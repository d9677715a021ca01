package rxhttp.wrapper.param;

import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Small working replacement for the HTTP helper library (not served by the registry): a request to
 * the configured base address plus a path, with form fields; asClass(type) answers the JSON reply parsed
 * with Gson into that class.
 */
public class RxHttp {
    private static String baseUrl = "";

    protected final String url;
    protected final Map<String, String> form = new LinkedHashMap<>();

    protected RxHttp(String path) {
        this.url = path.startsWith("http") ? path : baseUrl + path;
    }

    /** the server every relative path is sent to */
    public static void setBaseUrl(String address) {
        baseUrl = address.endsWith("/") ? address : address + "/";
    }

    public <T> Call<T> asClass(Class<T> type) {
        return new Call<>(this, type);
    }

    /** posts the form and gives back the reply's body; a reply other than 2xx is an error */
    String execute() throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // A non-2xx status gives a plain IOException in this stub, unlike RxHttp, which throws
            // its HttpStatusCodeException.
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    /** a request that parses its reply into a class; to(scope) ties it to a lifecycle */
    public static final class Call<T> {
        private final RxHttp request;
        private final Class<T> type;

        Call(RxHttp request, Class<T> type) {
            this.request = request;
            this.type = type;
        }

        public ObservableLife<T> to(RxLife scope) {
            return new ObservableLife<>(() -> {
                T answer = new Gson().fromJson(request.execute(), type);
                if (answer == null) {
                    throw new IOException("empty answer from " + request.url);
                }
                return answer;
            }, scope);
        }
    }
}
