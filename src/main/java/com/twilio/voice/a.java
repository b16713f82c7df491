package com.twilio.voice;

import java.nio.ByteBuffer;

/**
 * Static bridge where each method casts the context to AudioDeviceProxy and forwards one call. Any
 * other AudioDeviceContext implementation throws ClassCastException here.
 */
public final class a {
    // Runs the runnable through the audio device proxy's worker.
    public static void a(AudioDeviceContext audioDeviceContext, Runnable runnable) {
        // The arguments are checked before the cast, so a bad argument is reported before any
        // proxy method runs.
        Preconditions.checkNotNull(audioDeviceContext, "audioDeviceContext must not be null");
        Preconditions.checkNotNull(runnable, "runnable must not be null");
        ((AudioDeviceProxy)audioDeviceContext).executeWorkerBlock(runnable);
    }

    // Tells the audio device proxy that the audio format changed.
    public static void b(AudioDeviceContext audioDeviceContext) {
        Preconditions.checkNotNull(audioDeviceContext, "audioDeviceContext must not be null");
        ((AudioDeviceProxy)audioDeviceContext).formatChanged();
    }

    // Reads render audio from the audio device proxy into the buffer.
    public static void c(AudioDeviceContext audioDeviceContext, ByteBuffer speakerFrame) {
        Preconditions.checkNotNull(audioDeviceContext, "audioDeviceContext must not be null");
        Preconditions.checkNotNull(speakerFrame, "runnable must not be null");
        ((AudioDeviceProxy)audioDeviceContext).readRenderData(speakerFrame);
    }

    // Passes captured audio to the audio device proxy.
    public static void d(AudioDeviceContext audioDeviceContext, ByteBuffer audioSample) {
        Preconditions.checkNotNull(audioDeviceContext, "audioDeviceContext must not be null");
        Preconditions.checkNotNull(audioSample, "audioSample must not be null");
        ((AudioDeviceProxy)audioDeviceContext).writeCaptureData(audioSample);
    }
}
