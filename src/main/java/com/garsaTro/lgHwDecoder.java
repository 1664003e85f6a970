/*
 * Decodes H.264 frames in Annex-B form with a MediaCodec decoder that renders straight to the
 * given Surface. Each onFrameDecod call compares the frame size with the last one; on the first
 * frame or a size change, VPrepare pulls SPS and PPS out of the frame and creates or reconfigures
 * the codec. The frame, minus any leading parameter-set units, is then queued as one input buffer,
 * every output buffer ready at that moment is rendered, and the listener is told. onFrameDecod and
 * release lock the instance, so release cannot run in the middle of a decode.
 */
package com.garsaTro;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

public class lgHwDecoder {
	private static final String TAG = "lgHardwareDecod";
	private static final String MIME_TYPE = "video/avc"; // H.264 Advanced Video
	/**
	 * NAL unit type values, read from the low five bits of the byte after a start code.
	 */
	private static final int TYPE_P = 1;
	private static final int TYPE_I = 5;
	private static final int TYPE_SPS = 7;
	private static final int TYPE_PPS = 8;
	private Surface         mSurface = null;
	private MediaCodec      mDecoder = null;
	/**
	 * Reused for every output dequeue; its contents are not read.
	 */
	MediaCodec.BufferInfo BufInfo = new MediaCodec.BufferInfo();
    private int   mWidth = 0;
    private int   mHeight = 0;
    public lgHwDecoderInterface Interface = null;
    private long presentationTimeUs = 0;
    /**
     * Size the codec was last configured for; stays 0 until VPrepare succeeds.
     */
    private int Vw = 0;
    private int Vh = 0;
    
	
    public lgHwDecoder(Surface surface) {
		mSurface = surface;
	}
    
    public Surface getSerface() {
        return mSurface;
    }
    
    public int getW() {
        return Vw;
    }
    
    public int getH() {
        return Vh;
    }
    
    public synchronized void onFrameDecod(byte[] H264Buf,int w,int h,long ptsUs) {
		// At least six bytes are needed so that a start code plus its NAL header byte can be read.
		if(H264Buf != null && H264Buf.length > 5) {
            if(Vw != w || Vh != h) {
                // Vw and Vh change only after a successful prepare, so a frame lacking parameter
                // sets is dropped and the next frame retries.
                boolean IsOk = VPrepare(H264Buf,w,h);
                if(!IsOk) return;
                Vw = w;
                Vh = h;
            }
            if(mDecoder == null) return;
            // skip leading SPS/PPS: start at the first P or I slice within the header area
            int Ofst = 0;
            // Only the first 250 bytes are scanned, and the bound length-5 keeps idx+4 inside the
            // array; only four-byte start codes 00 00 00 01 are matched.
            int Maxlen = Math.min(H264Buf.length-5,250);
            int idx;
            for(idx=0;idx<Maxlen;idx++) {
                if(H264Buf[idx] == 0 && H264Buf[idx+1] == 0 && H264Buf[idx+2] == 0 && H264Buf[idx+3] == 1) {
                    int Nal = H264Buf[idx+4]&0x1f;
                    if(Nal == TYPE_P || Nal == TYPE_I) {
                        Ofst = idx;
                        break;
                    }
                }
            }
            // No slice found in the window, so the whole buffer is queued from byte 0.
            if(idx == Maxlen) Ofst = 0;
            // Waits up to 10 ms for a free input buffer; if none frees up, the frame is dropped and
            // the output drain below releases buffers for the next one.
            int InputBufIdx = mDecoder.dequeueInputBuffer(10000);
            if (InputBufIdx >= 0) {
                ByteBuffer InputBuf;
                // getInputBuffer(int) exists only from API 21; older releases index the buffer
                // array.
                if(Build.VERSION.SDK_INT < 21) {
                    InputBuf = mDecoder.getInputBuffers()[InputBufIdx];
                }else{
                    InputBuf = mDecoder.getInputBuffer(InputBufIdx);
                }
                if(InputBuf == null) return;
                InputBuf.clear();
                // The codec sizes its input buffers from KEY_MAX_INPUT_SIZE, set to w*h bytes in
                // VPrepare, e.g. 921600 for 1280x720.
                InputBuf.put(H264Buf,Ofst,H264Buf.length-Ofst);
                // Offset 0 in the codec buffer, length from the first slice to the end, no flags,
                // and ptsUs as the timestamp in microseconds.
                mDecoder.queueInputBuffer(InputBufIdx, 0, H264Buf.length-Ofst, ptsUs, 0);
            }
            // Waits up to 5 ms per dequeue; each ready buffer is rendered to the surface, and the
            // loop stops at the first negative result, which covers try-again and format or buffer
            // change notices.
            int OutputBufIdx = mDecoder.dequeueOutputBuffer(BufInfo,5000);
            while(OutputBufIdx >= 0) {
                mDecoder.releaseOutputBuffer(OutputBufIdx, true);
                OutputBufIdx = mDecoder.dequeueOutputBuffer(BufInfo,5000);
            }
            // Called for every frame that reaches this point, whether or not any output was
            // rendered.
            if(Interface != null) Interface.lgHwDecoderOutput();
            
		}
	}

	/**
	 * Collects SPS and PPS from the frame, each with its leading start code, and creates or
	 * reconfigures the codec for w by h; true only if configure and start both succeed.
	 */
	private boolean VPrepare(byte[] H264Buf,int w,int h) {
        boolean ret = false;
	    if(H264Buf != null && H264Buf.length > 5 && w >= 1 && h >= 1) {
            int Offset  = 0;
            int FType = 0;
            byte[] Sps = null;
            byte[] Pps = null;
            for(int i=0;i<H264Buf.length-5;i++) {
                if(H264Buf[i] == 0 && H264Buf[i+1] == 0 && H264Buf[i+2] == 0 && H264Buf[i+3] == 1) {
                    // A unit is copied only when the next start code is reached, so the span
                    // Offset..i belongs to the unit found before; a parameter set at the very end
                    // of the buffer is never captured.
                    switch(FType) {
                        case TYPE_SPS: {
                            Sps = new byte[i-Offset];
                            System.arraycopy(H264Buf,Offset,Sps,0,i-Offset);
                            break;
                        }
                        case TYPE_PPS: {
                            Pps = new byte[i-Offset];
                            System.arraycopy(H264Buf,Offset,Pps,0,i-Offset);
                            break;
                        }
                        default:break;
                    }
                    Offset = i;
                    FType = H264Buf[i+4]&0x1f;
                    // Scanning stops at the first slice or once both parameter sets are held.
                    if(FType == TYPE_I || FType == TYPE_P || (Sps != null && Pps != null)) break;
                }
            }
            if(Sps != null && Pps != null) {
                if(mDecoder == null) {
                    try {
                        mDecoder = MediaCodec.createDecoderByType(MIME_TYPE);
                    } catch (IOException e) {
                        e.printStackTrace();
                        mDecoder = null;
                        return ret;
                    }
                } else {
                    // An existing codec is stopped so it can be configured again with the new
                    // size.
                    mDecoder.stop();
                }
                MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE,w,h);
                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, w*h);
                format.setInteger(MediaFormat.KEY_MAX_WIDTH, w);
                format.setInteger(MediaFormat.KEY_MAX_HEIGHT, h);
                // csd-0 and csd-1 are the MediaCodec keys for AVC SPS and PPS codec-specific data.
                format.setByteBuffer("csd-0", ByteBuffer.wrap(Sps));
                format.setByteBuffer("csd-1", ByteBuffer.wrap(Pps));
                try {
                    mDecoder.configure(format, mSurface, null, 0);
                    mDecoder.start();
                    ret = true;
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
	    }
	    return ret;
	}
	
	/**
	 * With mDecoder null afterwards, onFrameDecod returns before queuing unless a new frame size
	 * makes VPrepare build a codec.
	 */
	public synchronized void release() {
		if (mDecoder != null) {
			mDecoder.stop();
		  	mDecoder.release();
		  	mDecoder = null;
		}
		mSurface = null;
	}
	
	
	/**
	 * Implemented by the owner to be told after each decode pass; set through the public Interface
	 * field.
	 */
	public interface lgHwDecoderInterface{
	  public void lgHwDecoderOutput();
	}
}
