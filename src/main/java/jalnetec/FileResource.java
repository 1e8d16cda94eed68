package jalnetec;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

/**
 * Resource that holds the File object passed in, through SimpleResource.
 */
public class FileResource extends SimpleResource<File> {
    /**
     * Constructor for FileResource
     *
     * @param data the wrapped file
     */
    public FileResource(File data) {
        super(data);

    }

}
