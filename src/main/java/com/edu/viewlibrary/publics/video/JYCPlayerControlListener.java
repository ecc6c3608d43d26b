/*
 * Callbacks through which playback state reaches a listener: loading, start, end, buffered and
 * played progress, total duration, lost connection.
 */
package com.edu.viewlibrary.publics.video;

public interface JYCPlayerControlListener {
    void isLoading();

    void playingEnd();

    void getBufferProgressChanged(int progress);

    void getPlayDuration(int duration);

    void getPlayProgressChanged(int process);

    void startPlay();

    void loseConnect();
}
