package com.garsaTro;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * H.264 MediaCodec encoder fed by drawing into getInputSurface(). With a path the stream is muxed
 * into an MP4 file there; without one each encoded buffer (SPS/PPS first, flagged
 * BUFFER_FLAG_CODEC_CONFIG) goes to Interface. The views add one to EncoderCount per frame drawn;
 * the drain thread takes one off per frame that comes out, so it counts frames still in the codec.
 */
public class lgHwEncoder {
	private static final String TAG = "lgHwEncoder";
	private static final String MIME_TYPE = "video/avc"; // H.264 Advanced Video
	private MediaCodec      mEncoder = null;
	private MediaMuxer      mMuxer = null;
	private Surface         mSurface = null;
	private Thread          mDrain = null;
	private int             mTrack = -1;
	private volatile int    RecordState = 0;
	public volatile int     EncoderCount = 0;
	public volatile lgHwEncoderInterface Interface = null;

	public lgHwEncoder(int w,int h,String path) throws IOException {
		if(path != null) mMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
		MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE,w,h);
		format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
		format.setInteger(MediaFormat.KEY_BIT_RATE, w*h*4);
		format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
		format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
		mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
		mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		mSurface = mEncoder.createInputSurface();
		mEncoder.start();
		RecordState = 1;
		mDrain = new Thread(new Runnable() {
			public void run() {
				drain();
			}
		}, TAG);
		mDrain.start();
	}

	public Surface getInputSurface() {
		return mSurface;
	}

	/**
	 * 1 while encoding, 0 once destroy has been called.
	 */
	public int getRecordState() {
		return RecordState;
	}

	/**
	 * Runs until the end-of-stream buffer (or, once stopping, 0.5 s without output), then releases
	 * the codec, the muxer and the input surface.
	 */
	private void drain() {
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		while(true) {
			boolean stopping = RecordState == 0;
			int idx = mEncoder.dequeueOutputBuffer(info, stopping ? 500000 : 10000);
			if(idx == MediaCodec.INFO_TRY_AGAIN_LATER && stopping) break;
			if(idx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED && mMuxer != null) {
				mTrack = mMuxer.addTrack(mEncoder.getOutputFormat());
				mMuxer.start();
			}
			if(idx < 0) continue;
			ByteBuffer buf = Build.VERSION.SDK_INT < 21 ? mEncoder.getOutputBuffers()[idx] : mEncoder.getOutputBuffer(idx);
			boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
			if(buf != null && info.size > 0) {
				buf.position(info.offset);
				buf.limit(info.offset + info.size);
				if(mMuxer == null) {
					byte[] data = new byte[info.size];
					buf.get(data);
					if(Interface != null) Interface.lgHwEncoderOutput(data, info.flags, info.presentationTimeUs);
				} else if(!config && mTrack >= 0) {
					mMuxer.writeSampleData(mTrack, buf, info);
				}
			}
			if(!config && EncoderCount > 0) EncoderCount--;
			mEncoder.releaseOutputBuffer(idx, false);
			if((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
		}
		mEncoder.stop();
		mEncoder.release();
		if(mMuxer != null) {
			try {
				// Throws when no frame was written.
				if(mTrack >= 0) mMuxer.stop();
			} catch(IllegalStateException e) {
				e.printStackTrace();
			}
			mMuxer.release();
		}
		mSurface.release();
	}

	/**
	 * Ends the input, waits until the drain thread has written what is left and released all.
	 */
	public void destroy() {
		if(RecordState == 0) return;
		RecordState = 0;
		mEncoder.signalEndOfInputStream();
		try {
			mDrain.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public interface lgHwEncoderInterface{
	  public void lgHwEncoderOutput(byte[] H264Buf,int flags,long ptsUs);
	}
}
