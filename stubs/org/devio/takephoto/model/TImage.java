// Replacement for TakePhoto's TImage (not served in a form that fits): only the members this app
// calls.
package org.devio.takephoto.model;

/**
 * One taken or picked image, as a local file path.
 */
public class TImage {

    private final String originalPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String originalPath) {
        return new TImage(originalPath);
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
