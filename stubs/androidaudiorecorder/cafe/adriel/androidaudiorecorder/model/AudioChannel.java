// Stand-in for AndroidAudioRecorder's AudioChannel setting (the value the app asks for).
package cafe.adriel.androidaudiorecorder.model;

public enum AudioChannel {
    MONO
}
