// Stand-in for AndroidAudioRecorder's recording screen: records through the system's sound
// recorder (MediaStore.Audio.Media.RECORD_SOUND_ACTION) and copies the recording to the file
// path it was given, answering RESULT_OK once the file is written.
package cafe.adriel.androidaudiorecorder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.WindowManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AudioRecorderActivity extends Activity {

    private static final int RECORD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(AndroidAudioRecorder.EXTRA_KEEP_DISPLAY_ON, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (savedInstanceState != null) return;
        try {
            // Unlike the library's own recording screen, this stub leaves the recording to
            // whichever app handles the system's sound-recorder action, and cancels at once when
            // no app does.
            startActivityForResult(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION), RECORD);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RECORD) return;
        String path = getIntent().getStringExtra(AndroidAudioRecorder.EXTRA_FILE_PATH);
        int result = RESULT_CANCELED;
        if (resultCode == RESULT_OK && data != null && data.getData() != null && path != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(path)) {
                if (in != null) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                    result = RESULT_OK;
                }
            } catch (IOException | SecurityException ignored) {
            }
        }
        setResult(result);
        finish();
    }
}
