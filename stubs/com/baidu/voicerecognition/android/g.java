// Stands in for the maker's voice recognition SDK (not in the tree): its listener interface, kept
// under the shrunk name the app's VoiceRecognitionListener implements.
package com.baidu.voicerecognition.android;

/**
 * What a recognition session reports. Statuses (a(int, Object)): 0 ready for speech, 4 end of
 * speech, 5 finished with a {@link j} result. Errors (a(int, int)): the session index and one of
 * the codes of {@link c}. Events (b): 65538 when the user starts speaking.
 */
public interface g {
    void a(int eventType, Object objs);

    void a(int index, int errType);

    void b(int eventType, Object objs);
}
