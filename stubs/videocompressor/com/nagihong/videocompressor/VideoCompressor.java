// Stand-in for VideoCompressor (com.nagihong): writes the source video to the output path and
// tells whether that worked. It copies the video as it is (no re-encoding), so the file is not
// made smaller.
package com.nagihong.videocompressor;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompressor {

    public boolean compressVideo(Context context, String inputPath, String outputPath) {
        if (inputPath == null || outputPath == null) return false;
        try (InputStream in = new FileInputStream(inputPath); OutputStream out = new FileOutputStream(outputPath)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
