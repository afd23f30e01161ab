// Stand-in for the link-preview library lib.web.link.preview (not served): the loader's answer,
// given on the main thread.
package lib.web.link.preview;

public interface LinkPreviewCallback {
    void onPreviewLoaded(LinkPreview preview);

    void onError(Exception e);
}
