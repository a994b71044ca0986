// Stand-in for AndroidAudioRecorder's AudioSampleRate setting (the value the app asks for).
package cafe.adriel.androidaudiorecorder.model;

public enum AudioSampleRate {
    HZ_22050
}
