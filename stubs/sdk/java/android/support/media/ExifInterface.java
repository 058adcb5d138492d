// Stand-in for the support library's ExifInterface (not served here), which the image viewer
// library calls: reads the file's EXIF tags through AndroidX's ExifInterface.
package android.support.media;

import java.io.IOException;

public class ExifInterface {

    private final androidx.exifinterface.media.ExifInterface exif;

    public ExifInterface(String filename) throws IOException {
        exif = new androidx.exifinterface.media.ExifInterface(filename);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
