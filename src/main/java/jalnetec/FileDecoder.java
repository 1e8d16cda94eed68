package jalnetec;

import j.d_2;
import j.e_2;

import java.io.File;

import l.c_2;

/**
 * Accepts any File model and wraps it in a FileResource without decoding it.
 */
public class FileDecoder implements e_2 {

    @Override
    public boolean a(Object model, d_2 options) {
        // The cast throws ClassCastException if the model is not a File.
        return canHandle((File) model, options);
    }

    @Override
    public c_2 b(Object model, int width, int height, d_2 options) {
        return loadResource((File) model, width, height, options);
    }

    public boolean canHandle(File source, d_2 options) {
        // Always accepts the file, whatever the options are.
        return true;
    }

    public c_2 loadResource(File source, int width, int height, d_2 options) {
        return new FileResource(source);
    }
}
