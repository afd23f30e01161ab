// Stand-in for the link-preview library lib.web.link.preview (not served): what a page says about
// itself, its <title> and og:image (null when the page has none).
package lib.web.link.preview;

public class LinkPreview {
    private final String title;
    private final String imageUrl;

    LinkPreview(String title, String imageUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
