/*
 * Encodes mono 8000 Hz PCM into AAC-LC with Android's MediaCodec and puts a 7-byte ADTS header in
 * front of each encoded frame, so the returned bytes can be split into frames without other
 * metadata. The constructor creates, configures and starts the codec and keeps its input and
 * output buffer arrays. Each offerEncoder call feeds one PCM chunk, collects whatever output is
 * already ready and returns it as one array. The shared presentationTimeUs counter numbers the
 * chunks across calls. Use the order constructor, offerEncoder any number of times, then close.
 */
package com.renronor.idtma.util;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AacEncode {
	private String mediaType = "OMX.google.aac.encoder";
	private MediaCodec mediaCodec;
	ByteBuffer[] inputBuffers = null;
	ByteBuffer[] outputBuffers = null;
	MediaCodec.BufferInfo bufferInfo;
	long presentationTimeUs = 0;
	ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

	public AacEncode() {
		try {
			// If creation throws, only the stack trace is printed and mediaCodec stays null, so
			// the configure call below throws instead.
			mediaCodec = MediaCodec.createEncoderByType("audio/mp4a-latm");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Only index 0 of each table is used, which gives 8000 Hz and 64000 bps. addADTStoPacket
		// hard-codes the 8 kHz index and mono, so a different rate here needs a matching header
		// change.
		int sampleRate[] = { 8000, 11025, 22050, 44100, 48000 };
		int bitrateRate[] = { 64000, 96000, 128000 };

		MediaFormat format = MediaFormat.createAudioFormat(
				"audio/mp4a-latm", sampleRate[0], 1);
		format.setString("mime", "audio/mp4a-latm");
		format.setInteger("aac-profile", MediaCodecInfo.CodecProfileLevel.AACObjectLC);
		format.setInteger("bitrate", bitrateRate[0]);
		// 320 bytes are 160 16-bit samples, the chunk size computePresentationTime assumes.
		format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 320);

		// 配置AAC Encoder
		mediaCodec.configure(format, null, null,
				MediaCodec.CONFIGURE_FLAG_ENCODE);
		// 启动AAC Encoder
		mediaCodec.start();

		// These arrays are indexed directly by the buffer indices that dequeueInputBuffer and
		// dequeueOutputBuffer return.
		inputBuffers = mediaCodec.getInputBuffers();
		outputBuffers = mediaCodec.getOutputBuffers();
		bufferInfo = new MediaCodec.BufferInfo();
	}

	/**
	 * 加入ADTS头部（用于输出）
	 *
	 * @param packet
	 * @param packetLen
	 */
	private void addADTStoPacket(byte[] packet, int packetLen) {
		int profile = 2; // AAC LC
		int freqIdx = 11; // 8KHz 参考7samplingfrequencyindex采样率索引
		int chanCfg = 1; // mono

		// fill in ADTS data
		packet[0] = (byte) 0xFF;
		packet[1] = (byte) 0xF9;// MPEG-2
		packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
		packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
		packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
		packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
		packet[6] = (byte) 0xFC;// 子帧数量
	}

	/**
	 * 计算时间戳
	 *
	 * @param frameIndex
	 * @return
	 */
	private long computePresentationTime(long frameIndex) {
		// Each buffer holds 160 samples at 8000 Hz, so frame 1 gives 1000000*160/8000 = 20000 us.
		return frameIndex * 1000000L * 160 / 8000;
	}

	/**
	 * 释放资源
	 */
	public void close() {
		try {
			mediaCodec.stop();
			mediaCodec.release();
			outputStream.flush();
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 编码aac
	 *
	 * @param buf
	 * @return
	 * @throws Exception
	 */
	public byte[] offerEncoder(byte[] buf) throws Exception {
		Log.e("offerEncoder", buf.length + " is coming");
		// A timeout of -1 blocks until the codec frees an input buffer.
		int inputBufferIndex = mediaCodec.dequeueInputBuffer(-1);
		if (inputBufferIndex >= 0) {
			final ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
			((Buffer) inputBuffer).clear();
			inputBuffer.put(buf);
			((Buffer) inputBuffer).limit(buf.length);
			// The counter is a chunk index rather than microseconds, so the first chunk gets 0 us
			// and the second gets 20000 us.
			final long timestampUs = computePresentationTime(presentationTimeUs);
			mediaCodec.queueInputBuffer(inputBufferIndex, 0, buf.length,
					timestampUs, 0);
			presentationTimeUs += 1;
		}

		// A timeout of 0 does not wait. Output from earlier chunks may therefore arrive on a later
		// call, and a call can return an empty array. Any negative index, including the codec's
		// change notices, ends the loop.
		int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
		while (outputBufferIndex >= 0) {
			// The codec-config buffer is dropped because each ADTS header already carries the
			// profile, rate and channel count.
			if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
				mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
				outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
				continue;
			}
			int outBitsSize = bufferInfo.size;
			// 7 is the ADTS header length without CRC.
			int outPacketSize = outBitsSize + 7;

			final ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
			((Buffer) outputBuffer).position(bufferInfo.offset);
			((Buffer) outputBuffer).limit(bufferInfo.offset + outBitsSize);

			final byte[] data = new byte[outPacketSize];
			// The header goes in first, and the payload is then copied in starting at offset 7.
			addADTStoPacket(data, outPacketSize);
			outputBuffer.get(data, 7, outBitsSize);
			((Buffer) outputBuffer).position(bufferInfo.offset);

			outputStream.write(data);

			mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
			outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);

		}
		// The stream collects only this call's frames, and reset empties it so the next call
		// starts fresh.
		byte[] result = outputStream.toByteArray();
		outputStream.flush();
		outputStream.reset();
		return result;
	}

}
