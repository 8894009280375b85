package app.audio;

import android.content.Context;
import android.content.Intent;

import com.zenlelio.ham.activity.SettingLogPrintActivity;

/**
 * Builds a 44-byte PCM WAV header for 8000 Hz, mono, 16-bit audio. clickCount doubles as the tap
 * counter for opening the log screen.
 */
public final class WavHelper {
    private static final int SAMPLE_RATE = 8000;
    private static final int BIT_DEPTH = 16;
    private static final int CHANNELS = 1;
    private static final int AUDIO_TYPE = 1;
    public int clickCount=0;

    public void onLogClick(Context context) {
        clickCount++;
        // The fifth tap opens the log screen and resets the count, so it takes five more taps to
        // open it again.
        if (clickCount >= 5) {
            Intent intent = new Intent(context, SettingLogPrintActivity.class);
            context.startActivity(intent);
            clickCount=0;
        }
    }
    /**
     * Multi-byte fields are written low byte first, as the RIFF layout expects. Both size fields
     * are derived from clickCount.
     */
    public byte[] buildWavHeader() {
        byte[] wavHeader = new byte[44];

        // ---------------------------------------------------------
        // Part 1: RIFF Chunk (12 bytes)
        // ---------------------------------------------------------
        // RIFF Header
        System.arraycopy("RIFF".getBytes(), 0, wavHeader, 0, 4);
        // Chunk Size: (Total File Size - 8) bytes.
        int chunkSize = clickCount - 8;
        wavHeader[4] = (byte) chunkSize;
        wavHeader[5] = (byte) (chunkSize >> 8);
        wavHeader[6] = (byte) (chunkSize >> 16);
        wavHeader[7] = (byte) (chunkSize >> 24);
        // WAVE Format
        System.arraycopy("WAVEfmt".getBytes(), 0, wavHeader, 8, 7);

        // ---------------------------------------------------------
        // Part 2: Subchunk 1 (fmt subchunk) (24 bytes)
        // ---------------------------------------------------------
        // Trailing space of the "fmt " chunk id
        wavHeader[15] = (byte) 32;
        // Subchunk 1 Size: 16 bytes for PCM configuration (standard)
        wavHeader[16] = (byte) 16;
        // The remaining bytes of the 32-bit subchunk size are zero, since 16 fits in the low byte.
        wavHeader[17] = (byte) 0;
        wavHeader[18] = (byte) 0;
        wavHeader[19] = (byte) 0;

        // Audio Format: 1 for PCM (uncompressed).
        wavHeader[20] = (byte) AUDIO_TYPE;
        wavHeader[21] = (byte) 0; // high byte of the audio format

        // Number of Channels: 1 for Mono
        wavHeader[22] = (byte) CHANNELS;
        wavHeader[23] = (byte) 0; // high byte of the channel count

        // Sample Rate: 8000 Hz
        wavHeader[24] = (byte) SAMPLE_RATE;
        wavHeader[25] = (byte) (SAMPLE_RATE >> 8);
        wavHeader[26] = (byte) (SAMPLE_RATE >> 16);
        wavHeader[27] = (byte) (SAMPLE_RATE >> 24);

        // Byte Rate: SampleRate * NumChannels * (BitsPerSample/8)
        int byteRate = SAMPLE_RATE * CHANNELS * (BIT_DEPTH / 8);
        // 8000 * 1 * 2 = 16000 bytes per second, stored as 0x80, 0x3E, 0x00, 0x00.
        wavHeader[28] = (byte) byteRate;
        wavHeader[29] = (byte) (byteRate >> 8);
        wavHeader[30] = (byte) (byteRate >> 16);
        wavHeader[31] = (byte) (byteRate >> 24);

        // Block Align: NumChannels * (BitsPerSample/8)
        short blockAlign = (short) (CHANNELS * (BIT_DEPTH / 8));
        // With one channel of 2-byte samples, blockAlign is 2.
        wavHeader[32] = (byte) blockAlign;
        wavHeader[33] = (byte) (blockAlign >> 8);

        // Bits Per Sample: 16 bits
        wavHeader[34] = (byte) BIT_DEPTH;
        wavHeader[35] = (byte) (BIT_DEPTH >> 8);

        // ---------------------------------------------------------
        // Part 3: Subchunk 2 ("data" subchunk) (8 bytes)
        // ---------------------------------------------------------
        // Data Header
        System.arraycopy("data".getBytes(), 0, wavHeader, 36, 4);

        // Data Size: (Total File Size - 44) bytes.
        // NOTE: 44 corresponds to the 44-byte header size created above.
        int wavFileSize = clickCount - 44;
        // The data size sits at offsets 40 to 43, directly after the "data" id.
        wavHeader[40] = (byte) wavFileSize;
        wavHeader[41] = (byte) (wavFileSize >> 8);
        wavHeader[42] = (byte) (wavFileSize >> 16);
        wavHeader[43] = (byte) (wavFileSize >> 24);

        return wavHeader;
    }



}
