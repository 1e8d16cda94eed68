/*
 * Glide ResourceDecoder that accepts every model and wraps it, as a File, in a FileResource;
 * width, height and options are ignored.
 */
package jalnetec;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public class FileDecoder implements ResourceDecoder {

    @Override
    public boolean handles(Object model, Options options) {
        // The cast throws ClassCastException if a model that is not a File is passed in.
        return canHandle((File) model, options);
    }

    @Override
    public Resource decode(Object model, int width, int height, Options options) {
        return loadResource((File) model, width, height, options);
    }

    public boolean canHandle(File source, Options options) {
        return true;
    }

    public Resource loadResource(File source, int width, int height, Options options) {
        return new FileResource(source);
    }
}
