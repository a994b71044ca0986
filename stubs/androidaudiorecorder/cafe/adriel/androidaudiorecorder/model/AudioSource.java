// Stand-in for AndroidAudioRecorder's AudioSource setting (the value the app asks for).
package cafe.adriel.androidaudiorecorder.model;

public enum AudioSource {
    MIC
}
