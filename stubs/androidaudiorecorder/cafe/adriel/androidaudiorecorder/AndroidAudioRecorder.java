// Stand-in for AndroidAudioRecorder: starts the recording screen (AudioRecorderActivity) for a
// result; the recording is written to the given file path.
package cafe.adriel.androidaudiorecorder;

import android.app.Activity;
import android.content.Intent;

import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

public final class AndroidAudioRecorder {

    static final String EXTRA_FILE_PATH = "recorder.file_path";
    static final String EXTRA_KEEP_DISPLAY_ON = "recorder.keep_display_on";

    private final Activity activity;
    private final Intent intent;
    private int requestCode;

    private AndroidAudioRecorder(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, AudioRecorderActivity.class);
    }

    public static AndroidAudioRecorder with(Activity activity) {
        return new AndroidAudioRecorder(activity);
    }

    public AndroidAudioRecorder setFilePath(String filePath) {
        intent.putExtra(EXTRA_FILE_PATH, filePath);
        return this;
    }

    public AndroidAudioRecorder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public AndroidAudioRecorder setKeepDisplayOn(boolean keepDisplayOn) {
        intent.putExtra(EXTRA_KEEP_DISPLAY_ON, keepDisplayOn);
        return this;
    }

    // The system's sound recorder does the recording and chooses its own screen colour, source,
    // channels, sample rate and start: these settings have nothing to set in it.

    public AndroidAudioRecorder setColor(int color) {
        return this;
    }

    public AndroidAudioRecorder setSource(AudioSource source) {
        return this;
    }

    public AndroidAudioRecorder setChannel(AudioChannel channel) {
        return this;
    }

    public AndroidAudioRecorder setSampleRate(AudioSampleRate sampleRate) {
        return this;
    }

    public AndroidAudioRecorder setAutoStart(boolean autoStart) {
        return this;
    }

    public void record() {
        activity.startActivityForResult(intent, requestCode);
    }
}
