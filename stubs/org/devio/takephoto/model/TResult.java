// Replacement for TakePhoto's TResult (not served in a form that fits): only the members this app
// calls.
package org.devio.takephoto.model;

/**
 * What a capture or a pick produced.
 */
public class TResult {

    private final TImage image;

    private TResult(TImage image) {
        this.image = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    public TImage getImage() {
        return image;
    }
}
