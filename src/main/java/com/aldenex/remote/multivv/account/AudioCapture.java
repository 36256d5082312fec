/*
 * Captures 16 kHz mono 16-bit PCM from the microphone on a background task and streams it over
 * MQTT in 256-byte packets. startRecordingAsync sets the shared recording flag and runs
 * recordAudio on the TaskExecutor. recordAudio reads, swaps bytes on big-endian hosts, slices each
 * buffer into packets and sends them until the flag drops. stopRecording, called from another
 * thread, clears the flag, stops and releases the recorder, notifies the OnStopListener and
 * returns the elapsed milliseconds. When the loop ends, recordAudio closes the voice session and
 * sends the voice-up key; the recorder and recording fields are shared by both threads.
 */
package com.aldenex.remote.multivv.account;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.TaskExecutor;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.keys.RemoteKeys;

import java.nio.ByteOrder;

public class AudioCapture {
    private final String tag = AudioCapture.class.getSimpleName();
    private AudioRecord recorder;
    /**
     * Set when the read loop begins; stopRecording subtracts it from stopTime to get the recording
     * length.
     */
    private long startTime;
    private long stopTime;
    /**
     * Notified from stopRecording only after the recorder stops and is released without an
     * exception.
     */
    private OnStopListener listener;

    private boolean recording = false;

    /**
     * Runs on the executor thread and returns when the loop ends, or early if releasing after a
     * failed start also throws. Packets are fixed at 256 bytes, and the read buffer is rounded to
     * a whole number of packets so that every read splits evenly.
     */
    private void recordAudio() {
        int packFullCount;
        final int mPacketLen = 256;
        int packBufferSize;
        final int bufferSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // 缓冲区大小向上取整为包长的整数倍
        if (bufferSize <= mPacketLen) {
            packFullCount = 1;
            packBufferSize = mPacketLen;
        } else if (bufferSize % mPacketLen == 0) {
            packFullCount = bufferSize / mPacketLen;
            packBufferSize = bufferSize;
        } else {
            // Example: a minimum of 1000 bytes gives 1000 / 256 = 3, plus 1 = 4 packets, so reads
            // use 1024 bytes; a minimum of 1280 takes the branch above and gives 5 packets.
            packFullCount = bufferSize / mPacketLen + 1;
            packBufferSize = packFullCount * mPacketLen;
        }
        AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // An existing recorder is reused; a new one is built only when the field is null, sized to
        // the rounded buffer.
        if (recorder == null) {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, packBufferSize);
        }
        // Byte order is checked once per session, not on every read.
        boolean isBigEndian = isBigEndian();
        try {
            try {
                // Only a second IllegalStateException, thrown while releasing, makes the method
                // return before the session-closing messages.
                recorder.startRecording();
            } catch (IllegalStateException e) {
                try {
                    e.printStackTrace();
                    recorder.release();
                    recorder = null;
                    // Skips the read loop; the voice session is still closed after it.
                    recording = false;
                } catch (IllegalStateException e2) {
                    Log.i(tag, "call start failed!1" + e2.getMessage());
                    return;
                }
            }
            try {
                Log.i(tag, "开始录音");
                startTime = System.currentTimeMillis();
                // The flag is set by startRecordingAsync before this thread runs. When
                // stopRecording clears it, the loop ends after the current read.
                while (recording) {

                    // A new array is made for each read; in the single-packet case this array
                    // itself is passed to sendVoiceData.
                    byte[] audiodata = new byte[packBufferSize];
                    // A zero or negative result (no data, or an error code) sends nothing, and the
                    // loop reads again.
                    if (recorder.read(audiodata, 0, packBufferSize) > 0) {
                        if (isBigEndian) {
                            // 大端字节序时交换每个采样的高低字节
                            byte[] changedBuf = new byte[packBufferSize];
                            // Swaps each byte pair so bytes 0,1 of a sample become 1,0;
                            // packBufferSize is always a multiple of 256, so it is even.
                            for (int i = 0; i < packBufferSize - 1; i += 2) {
                                changedBuf[i] = audiodata[i + 1];
                                changedBuf[i + 1] = audiodata[i];
                            }
                            // When the buffer is exactly one packet, it is sent whole without
                            // being copied.
                            if (packFullCount == 1 && packBufferSize == mPacketLen) {
                                MqttCommandSender.getInstance().sendVoiceData(changedBuf);
                                continue;
                            }
                            // Otherwise packet i covers bytes i*256 to i*256+255; with 4 packets
                            // the last one starts at byte 768.
                            for (int i = 0; i < packFullCount; i++) {
                                byte[] onePacketArray = new byte[mPacketLen];
                                for (int j = 0; j < mPacketLen; j++) {
                                    onePacketArray[j] = changedBuf[i * mPacketLen + j];
                                }
                                MqttCommandSender.getInstance().sendVoiceData(onePacketArray);
                            }
                            continue;
                        }

                        if (packFullCount == 1 && packBufferSize == mPacketLen) {
                            MqttCommandSender.getInstance().sendVoiceData(audiodata);
                            continue;
                        }
                        for (int i = 0; i < packFullCount; i++) {
                            byte[] onePacketArray = new byte[mPacketLen];
                            for (int j = 0; j < mPacketLen; j++) {
                                onePacketArray[j] = audiodata[i * mPacketLen + j];
                            }
                            MqttCommandSender.getInstance().sendVoiceData(onePacketArray);
                        }
                    }

                }
                // Reached after stopRecording clears the flag or after a failed start; closes the
                // voice stream and then sends the voice-up key.
                MqttCommandSender.getInstance().stopVoice();
                MqttCommandSender.getInstance().sendKeyToTvTwo(RemoteKeys.VOICE_UP_KEY);
                // The recorder may already be null here if stopRecording released it first.
                try {
                    if (recorder != null) {
                        recorder.stop();
                        recorder.release();
                        recorder = null;
                    }
                } catch (IllegalStateException e3) {
                    e3.printStackTrace();
                }
            } catch (IllegalStateException e4) {
                Log.i(tag, "call start failed!1" + e4.getMessage());
            }
        } catch (Exception e5) {
            Log.i(tag, "call start failed!2" + e5.getMessage());
        }
    }

    /**
     * Reports the platform's native byte order and logs which one it is; recordAudio swaps samples
     * only when it is big-endian.
     */
    public boolean isBigEndian() {
        if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
            Logger.logInfo("BIG_ENDIAN");
            return true;
        } else {
            Logger.logInfo("LITTLE_ENDIAN");
            return false;
        }
    }

    /**
     * The flag is set on the calling thread before the task is queued, so the loop sees true when
     * it starts. An IllegalArgumentException from recordAudio, such as one from AudioRecord
     * construction, is printed and dropped.
     */
    public void startRecordingAsync() {
        recording = true;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Log.e(tag, "start");
                try {
                    recordAudio();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the milliseconds between the start of the read loop and this call, or 0 when no
     * recorder is held (never started, or already released).
     */
    public long stopRecording() {
        // Clearing the flag first lets the read loop exit after its current read.
        recording = false;

        if (recorder == null) {
            return 0L;
        }
        stopTime = System.currentTimeMillis();
        // onStop is reached only if stop and release succeed. Any RuntimeException, including one
        // from an unset listener, goes to the catch, which releases the recorder if it is still
        // held; the elapsed time is returned either way.
        try {
            recorder.stop();
            recorder.release();
            recorder = null;
            listener.onStop();
        } catch (RuntimeException e) {
            if (null != recorder) {
                recorder.release();
                recorder = null;
            }
        }
        return stopTime - startTime;
    }

    public void setOnAudioStatusUpdateListener(OnStopListener listener) {
        this.listener = listener;
    }

    public interface OnStopListener {
        void onStop();
    }
}
