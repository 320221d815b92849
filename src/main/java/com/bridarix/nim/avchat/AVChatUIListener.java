/*
 * Declares nine no-argument void callbacks; every implementer must define all nine, and none
 * returns a value.
 */
package com.bridarix.nim.avchat;

public interface AVChatUIListener {
    void audioSwitchVideo();

    void videoSwitchAudio();

    void closeCamera();

    void toggleMute();

    void toggleSpeaker();

    void onHangUp();

    void onRefuse();

    void onReceive();

    void switchCamera();
}
