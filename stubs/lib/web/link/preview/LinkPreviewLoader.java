// Stand-in for the link-preview library lib.web.link.preview (not served): fetches the page with an
// HTTP GET on a background thread and reads its <title> and og:image; any failure goes to onError.
package lib.web.link.preview;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkPreviewLoader {
    private static final int MAX_BYTES = 512 * 1024;
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern META = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern OG_IMAGE = Pattern.compile("(?:property|name)\\s*=\\s*[\"']og:image[\"']", Pattern.CASE_INSENSITIVE);
    private static final Pattern CONTENT = Pattern.compile("content\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);

    private final LinkPreviewCallback callback;
    private final Handler main = new Handler(Looper.getMainLooper());

    public LinkPreviewLoader(LinkPreviewCallback callback) {
        this.callback = callback;
    }

    public void load(String url) {
        new Thread(() -> {
            try {
                LinkPreview preview = fetch(url);
                main.post(() -> callback.onPreviewLoaded(preview));
            } catch (Exception e) {
                main.post(() -> callback.onError(e));
            }
        }, "LinkPreviewLoader").start();
    }

    private static LinkPreview fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() / 100 != 2) throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; body.size() < MAX_BYTES && (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            }
            String html = new String(body.toByteArray(), StandardCharsets.UTF_8);
            Matcher title = TITLE.matcher(html);
            String imageUrl = null;
            for (Matcher meta = META.matcher(html); imageUrl == null && meta.find(); ) {
                Matcher content = CONTENT.matcher(meta.group());
                if (OG_IMAGE.matcher(meta.group()).find() && content.find()) {
                    imageUrl = new URL(connection.getURL(), Html.fromHtml(content.group(1)).toString()).toString();
                }
            }
            return new LinkPreview(title.find() ? Html.fromHtml(title.group(1).trim()).toString() : null, imageUrl);
        } finally {
            connection.disconnect();
        }
    }
}
