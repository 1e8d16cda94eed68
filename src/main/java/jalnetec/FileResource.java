package jalnetec;

import java.io.File;

/**
 * Resource that holds the File object passed in, through r.b_2.
 */
public class FileResource extends r.b_2 {
    /**
     * Constructor for FileResource
     *
     * @param data the wrapped file
     */
    public FileResource(File data) {
        super(data);

    }

}
