// Stand-in for SiliCompressor's video compression: writes the video into a new file in the
// destination folder and returns that file's path. It copies the video as it is (no
// re-encoding at the asked size or bit rate), so the file is not made smaller.
package com.iceteck.silicompressorr;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SiliCompressor {

    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context);
    }

    public String compressVideo(Uri videoUri, String destinationDirectory, int outWidth, int outHeight, int bitrate)
            throws IOException {
        File out = new File(destinationDirectory, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = context.getContentResolver().openInputStream(videoUri);
             OutputStream stream = new FileOutputStream(out)) {
            if (in == null) throw new IOException("cannot read " + videoUri);
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) stream.write(buffer, 0, n);
        }
        return out.getAbsolutePath();
    }
}
