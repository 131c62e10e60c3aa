/*
 * Manages up to 16 Android MediaCodec H.264 encoders, each addressed by its slot index as an
 * integer channel. The static NewEncoder, Encode and DestoryEncoder calls lock the slot table and
 * forward to the instance methods Start, Encoder and close. GetSupportColorFormat finds the first
 * encoder that lists "video/avc" and caches a bitmask of its YUV420 layouts. Start uses that mask
 * to choose the input color format and reports the codec's actual input format through color[0].
 * Encoder queues one raw frame, then drains at most one encoded frame, putting the cached codec
 * config data in front when result[1] is 1. The static helpers reorder the chroma of planar YUV420
 * frames.
 */
package com.lib.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import com.lib.FunSDK;
import com.lib.decoder.DecoderManaer;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class AVCEncoder {

	/*
	 * YUV420Planar || YUV420SemiPlanar 420P HardWare Decoder Format
	 */
	static final int EFormatYUV420Planar = 1;
	/**
	 * These values are both bit positions in the mask from GetSupportColorFormat and the codes
	 * returned by JavaColorFormatToJni; for example, SemiPlanar sets bit 1<<2 = 4.
	 */
	static final int EFormatYUV420SemiPlanar = 2;

	/*
	 * YUV420PackedPlanar || YUV420PackedSemiPlanar 420SP HardWare Decoder
	 * Format
	 */
	static final int EFormatYUV420PackedSemiPlanar = 3;
	/**
	 * Only JavaColorFormatToJni yields this code; the probe switch in GetSupportColorFormat has no
	 * case for it.
	 */
	static final int EFormatYUV420PackedPlanar = 4;

	/**
	 * Cached mask; -1 means not yet probed. A failed probe returns -1 without caching, so the next
	 * call probes again.
	 */
	static int s_supportFormat = -1;

	// 编码器列表
	static final int N_MAX_ENCODER_SIZE = 16;
	/**
	 * The slot index is the channel number. This array is also the lock for every static entry
	 * point.
	 */
	static AVCEncoder[] s_Encoder = new AVCEncoder[N_MAX_ENCODER_SIZE];

	/**
	 * 创建一个编码器
	 * 
	 * @param width
	 *            图像宽度
	 * @param height
	 *            图像高度
	 * @param nFrameRate
	 *            帧率
	 * @param nRotaion
	 *            图像旋转角度 0,90,180,270
	 * @param fOver
	 *            是否允许GPU超频完成编码 0允许 1禁用
	 * @return >= 0 表示 编码管道 -1表示错误
	 */
	public static int NewEncoder(int width, int height, int nFrameRate,
			int nRotaion, int fOver, int[] color) {
		// When hardware decoding is disabled, no encoder is created.
		if (DecoderManaer.IsEnableHDec() == false) {
			FunSDK.Log("CHardEncoder DecoderManaer.IsEnableHDec[FALSE]\r\n");
			return -1;
		}
		// Only the first empty slot is tried: if Start fails there, the loop breaks and -1 is
		// returned. A full table also returns -1.
		synchronized (s_Encoder) {
			for (int i = 0; i < N_MAX_ENCODER_SIZE; i++) {
				if (s_Encoder[i] != null) {
					continue;
				}
				AVCEncoder cp = new AVCEncoder();
				if (cp.Start(width, height, nFrameRate, nRotaion, fOver, color)) {
					s_Encoder[i] = cp;
					return i;
				}
				break;
			}
		}

		return -1;
	}

	/**
	 * 销毁一个编码器
	 * 
	 * @param nChannel
	 *            编码管道,不存在不会产生任何影响
	 */
	public static void DestoryEncoder(int nChannel) {
		// An out-of-range or empty channel is ignored.
		synchronized (s_Encoder) {
			if (nChannel >= 0 && nChannel < N_MAX_ENCODER_SIZE) {
				if (s_Encoder[nChannel] != null) {
					s_Encoder[nChannel].close();
					s_Encoder[nChannel] = null;
				}
			}
		}

	}

	/**
	 * 获得支持的颜色格式
	 * 
	 * @return 位 EFormatYUV420Planar||EFormatYUV420SemiPlanar||
	 *         EFormatYUV420PackedSemiPlanar
	 */
	public static int GetSupportColorFormat() {
		synchronized (s_Encoder) {
			if (s_supportFormat != -1) {
				System.out.println("AVCEncoder GetSupportColorFormat="
						+ s_supportFormat);
				return s_supportFormat;
			}

			// get the list of available codecs
			int numCodecs = MediaCodecList.getCodecCount();

			MediaCodecInfo codecInfo = null;

			// The loop stops at the first encoder whose supported types include "video/avc".
			for (int i = 0; i < numCodecs && codecInfo == null; i++) {
				MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
				if (!info.isEncoder()) {
					continue;
				}
				boolean isFound = false;

				for (String type : info.getSupportedTypes()) {
					if (!isFound) {
						if (type.equals("video/avc")) {
							isFound = true;
						}
					}
				}

				if (!isFound)
					continue;
				codecInfo = info;
			}

			if (codecInfo == null) {
				return -1;
			}

			// Find a color profile that the codec supports
			int nRet = 0;
			Log.e("AvcEncoder",
					"Found " + codecInfo.getName() + " supporting " + "video/avc");
			MediaCodecInfo.CodecCapabilities capabilities = codecInfo
					.getCapabilitiesForType("video/avc");
			Log.e("AvcEncoder",
					"length-" + capabilities.colorFormats.length + "=="
							+ Arrays.toString(capabilities.colorFormats));
			// One bit is set per recognised format; a codec listing Planar and SemiPlanar gives
			// (1<<1)|(1<<2) = 6. With none of the three, the mask is 0, and 0 is cached.
			for (int i = 0; i < capabilities.colorFormats.length; i++) {
				Log.e("AvcEncoder", "supported color format::"
						+ capabilities.colorFormats[i]);
				int format = capabilities.colorFormats[i];
				switch (format) {
				case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
					nRet |= (1 << EFormatYUV420Planar);
					break;

				case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
					nRet |= (1 << EFormatYUV420SemiPlanar);
					break;

				case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
					nRet |= (1 << EFormatYUV420PackedSemiPlanar);
					break;
				}
			}
			s_supportFormat = nRet;
			return nRet;
		}
	}

	/**
	 * 编码数据
	 * 
	 * @param nChannel
	 *            编码管道
	 * @param yuv
	 *            需要编码的图像
	 * @param result
	 *            索引0 数据长度 索引1 是否是关键帧
	 * @return 返回编码后的数据 从0开始 result[0]个数据
	 */
	public static byte[] Encode(int nChannel, byte[] yuv, int[] result) {
		// The lock is held for the whole encode, so encoding on one channel blocks other channels
		// and any create or destroy.
		synchronized (s_Encoder) {
			if (nChannel >= 0 && nChannel < N_MAX_ENCODER_SIZE) {
				if (s_Encoder[nChannel] != null) {
					return s_Encoder[nChannel].Encoder(yuv, result);
				}
			}
		}
		return null;
	}

	MediaCodec _mediaCodec = null;
	int _width;
	int _height;
	int _framerate;// 帧率

	int _supportColorFormat = -1;

	/**
	 * The steps must run in this order: probe the mask, configure, start, then fetch the buffer
	 * arrays and the input format. color must have at least one element.
	 */
	public boolean Start(int width, int height, int nFrameRate, int nRotaion,
			int fOver, int[] color) {
		_width = width;
		_height = height;
		_framerate = nFrameRate;

		_supportColorFormat = GetSupportColorFormat();

		if (_supportColorFormat == -1) {
			FunSDK.Log("CHardEncoder GetSupportColorFormat="
					+ _supportColorFormat);
			return false;
		}

		try {
			String codecName = "video/avc";
			_mediaCodec = MediaCodec.createEncoderByType(codecName);
			MediaFormat mediaFormat = MediaFormat.createVideoFormat(codecName,
					width, height);
			// The bit rate is width*height*1.5; for example, 640x480 gives 460800.
			mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE,
					(int) (width * height * 1.5f));

			mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, nFrameRate);

			int color_format = -1;
			// The preference order is SemiPlanar, Planar, PackedSemiPlanar, PackedPlanar. A mask
			// of 0 leaves the color format unset.
			if ((_supportColorFormat & (1 << EFormatYUV420SemiPlanar)) != 0) {
				color_format = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
			} else if ((_supportColorFormat & (1 << EFormatYUV420Planar)) != 0) {
				color_format = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
			} else if ((_supportColorFormat & (1 << EFormatYUV420PackedSemiPlanar)) != 0) {
				color_format = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar;
			} else if ((_supportColorFormat & (1 << EFormatYUV420PackedPlanar)) != 0) {
				color_format = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar;
			}

			if (color_format != -1) {
				mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
						color_format);
			}

			// Requests a sync frame about every second.
			mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
			_mediaCodec.configure(mediaFormat, null, null,
					MediaCodec.CONFIGURE_FLAG_ENCODE);
			// The initial buffer is width*height*3 bytes; Encoder grows it when a frame needs more
			// room.
			_output = new byte[_width * _height * 3];
			_mediaCodec.start();
			_inputBuffers = _mediaCodec.getInputBuffers();
			_outputBuffers = _mediaCodec.getOutputBuffers();
			_generateIndex = 0;
			MediaFormat mInputFormat = _mediaCodec.getInputFormat();
			int color_fmt_in = mInputFormat
					.getInteger(MediaFormat.KEY_COLOR_FORMAT);
			// Formats outside the four mapped ones come back as -1.
			color[0] = JavaColorFormatToJni(color_fmt_in);
			System.out.println("AVCEncoder MediaFormat_Input:" + color[0]);

			return true;
		} catch (Exception e) {
			// On any failure the codec is released and Start returns false, so NewEncoder leaves
			// the slot empty.
			if (_mediaCodec != null) {
				_mediaCodec.release();
			}
			_mediaCodec = null;
			FunSDK.Log("CHardEncoder Start_Error" + e.toString());
		}
		return false;
	}

	/**
	 * Unlike GetSupportColorFormat, this method returns the raw constant of the first listed
	 * format among six known ones, or -1, and caches nothing.
	 */
	private static int getSupportColorFormat() {

		// get the list of available codecs
		int numCodecs = MediaCodecList.getCodecCount();
		MediaCodecInfo codecInfo = null;

		for (int i = 0; i < numCodecs && codecInfo == null; i++) {
			MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
			if (!info.isEncoder()) {
				continue;
			}
			boolean isFound = false;
			for (String type : info.getSupportedTypes()) {
				if (!isFound) {
					if (type.equals("video/avc")) {
						isFound = true;
					}
				}
			}
			if (!isFound)
				continue;
			codecInfo = info;
		}

		if (codecInfo == null) {
			return -1;
		}

		// Find a color profile that the codec supports
		MediaCodecInfo.CodecCapabilities capabilities = codecInfo
				.getCapabilitiesForType("video/avc");
		for (int i = 0; i < capabilities.colorFormats.length; i++) {
			int format = capabilities.colorFormats[i];
			switch (format) {
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:// 19
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:// 20
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:// 21
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:// 39
			case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:// 2130706688
			case MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar:// 2141391872
				Log.e("AvcEncoder", "supported color format::"
						+ capabilities.colorFormats[i]);
				return capabilities.colorFormats[i];
			default:
				break;
			}

		}
		return -1;
	}

	/**
	 * Stop comes before release. Exceptions are only printed, so the caller still clears the slot.
	 */
	public void close() {
		try {
			_mediaCodec.stop();
			_mediaCodec.release();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private long computePresentationTime(long frameIndex) {
		// The result is in microseconds: 132 + index*1000000/framerate. At 25 fps, index 3 gives
		// 120132. A framerate of 0 throws, which Encoder catches, and the frame is not queued.
		return 132 + frameIndex * 1 * 1000000 / _framerate;
	}

	/**
	 * The same array is returned on every call, so its contents are valid only until the next
	 * Encode.
	 */
	byte[] _output = null;

	/** 生成的第N帧 */
	long _generateIndex = 0;
	/**
	 * Holds the latest codec config buffer; it is placed ahead of frame data when result[1] is 1.
	 */
	byte[] _spsbuffer = null;

	// 发送数据到编码管道
	ByteBuffer[] _inputBuffers = null;
	ByteBuffer[] _outputBuffers = null;

	/**
	 * result needs at least two elements. The method waits up to 100000 µs for an input buffer; if
	 * none frees up, the frame is dropped but output is still drained.
	 */
	public byte[] Encoder(byte[] yuv, int[] result) {
		result[0] = 0;
		try {
			int inputBufferIndex = _mediaCodec.dequeueInputBuffer(100000);
			if (inputBufferIndex >= 0) {
				// A null or empty frame signals end of stream instead of queuing data.
				if (yuv == null || yuv.length == 0) {
					_mediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, 0,
							MediaCodec.BUFFER_FLAG_END_OF_STREAM);

				} else {
					long pts = computePresentationTime(_generateIndex);
					_generateIndex += 1;

					ByteBuffer inputBuffer = _inputBuffers[inputBufferIndex];
					inputBuffer.clear();
					// A frame larger than the buffer throws inside put. The Throwable catch then
					// returns _output with result[0] still 0.
					inputBuffer.put(yuv);
					_mediaCodec.queueInputBuffer(inputBufferIndex, 0,
							yuv.length, pts, 0);
				}
			}

			// 获取到输出的缓冲
			MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
			// With a zero timeout this loop never waits. Config buffers, and frames that arrive
			// before any config, are consumed and the loop continues. It ends after one real frame
			// or on the first status code other than a buffers-changed notice.
			while (true) {
				// 获取编码后的视频数据
				int outputBufferIndex = _mediaCodec.dequeueOutputBuffer(
						bufferInfo, 0);
				if (outputBufferIndex >= 0) {
					// 提取数据已完毕?
					if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						_mediaCodec.releaseOutputBuffer(outputBufferIndex,
								false);
						break;
					}

					ByteBuffer outputBuffer = _outputBuffers[outputBufferIndex];
					System.out.println("AVCEncoder_Frame Flag="
							+ bufferInfo.flags);

					// 缓存PPS信息
					if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
						// Copied out before the buffer is released, because the codec reuses it.
						_spsbuffer = new byte[bufferInfo.size];
						outputBuffer.get(_spsbuffer);
						System.out.println("AVCEncoder_Frame PPS Len="
								+ bufferInfo.size);
						_mediaCodec.releaseOutputBuffer(outputBufferIndex,
								false);
						continue;
					}

					// 丢了PPS帧
					if (_spsbuffer == null) {
						_mediaCodec.releaseOutputBuffer(outputBufferIndex,
								false);
						continue;
					}

					// 保障缓存足够，此处_output需要足够大才可以
					if (_output == null
							|| _output.length < _spsbuffer.length
									+ bufferInfo.size) {
						_output = new byte[_spsbuffer.length + bufferInfo.size
								+ 4096];
						System.out
								.println("AVCEncoder_Frame NewBuffer="
										+ _output.length);
					}

					// result[1] is set to 1 here but never cleared by this method, so it keeps
					// whatever value the caller left.
					if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) != 0) {
						result[1] = 1;
						System.out.println("AVCEncoder_Frame IsKey");
					}
					int pos = 0;
					int nSize = 0;
					// Output layout is the config bytes, then the frame, starting at index 0;
					// result[0] is the combined length.
					if (result[1] == 1) {
						System.arraycopy(_spsbuffer, 0, _output, pos,
								_spsbuffer.length);
						pos += _spsbuffer.length;
						outputBuffer.get(_output, pos, bufferInfo.size);
						pos += bufferInfo.size;
						nSize = pos;
						System.out
								.println("AVCEncoder_Frame(Key)="
										+ (bufferInfo.size));
					} else {
						outputBuffer.get(_output, pos, bufferInfo.size);
						pos += bufferInfo.size;
						nSize = pos;
						System.out.println("AVCEncoder_Frame="
								+ (bufferInfo.size));
					}
					_mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
					result[0] = nSize;
					break;
				} else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					_outputBuffers = _mediaCodec.getOutputBuffers();
					continue;
				} else {
					// Any other negative status, such as try-again or format-changed, ends the
					// call with result[0] = 0.
					result[0] = 0;
					break;
				}
			}

			// _output is returned even when nothing was produced; callers must use result[0] as
			// the valid length.
			return _output;

		} catch (Throwable t) {
			t.printStackTrace();
		}
		return _output;

	}

	/**
	 * Copies Y, then interleaves the U plane (at frameSize) and the V plane (at frameSize*5/4) as
	 * U,V pairs. For 4x4, the U bytes at 16..19 and the V bytes at 20..23 become UVUVUVUV. dst
	 * needs w*h*3/2 bytes.
	 */
	public static void YUV420_to_NV12(byte[] src, byte[] dst, int w, int h) {
		int frameSize = w * h;
		int i, j;
		System.arraycopy(src, 0, dst, 0, frameSize);

		for (j = 0, i = 0; j < frameSize / 2; j += 2, i++) {
			dst[frameSize + j] = src[frameSize + i];
			dst[frameSize + j + 1] = src[frameSize * 5 / 4 + i];
		}

	}

	/**
	 * j is one chroma plane's size. V comes first in each pair, read from src[frameSize+j+i].
	 */
	public static void YUV420_to_NV21(byte[] src, byte[] dst, int w, int h) {
		int frameSize = w * h;
		int j = frameSize >> 2;

		// Y
		System.arraycopy(src, 0, dst, 0, frameSize);

		// 交错写入V和U
		for (int i = 0; i < j; ++i) {
			dst[frameSize + 2 * i] = src[frameSize + i + j];
			dst[frameSize + 2 * i + 1] = src[frameSize + i];
		}

	}

	/**
	 * Swaps the two chroma planes: U goes after V, so V comes first.
	 */
	public static void YUV420_to_YV12(byte[] src, byte[] dst, int w, int h) {
		int frameSize = w * h;
		int j = frameSize >> 2;

		// Y
		System.arraycopy(src, 0, dst, 0, frameSize);

		System.arraycopy(src, frameSize, dst, frameSize + j, j);

		System.arraycopy(src, frameSize + j, dst, frameSize, j);

	}

	/**
	 * Converts a MediaCodec color constant to this class's small code; any other value, including
	 * vendor formats, gives -1.
	 */
	public static int JavaColorFormatToJni(int java_fmt) {
		switch (java_fmt) {
		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:// 19
			return EFormatYUV420Planar;
		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:// 20
			return EFormatYUV420PackedPlanar;
		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:// 21
			return EFormatYUV420SemiPlanar;
		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:// 39
			return EFormatYUV420PackedSemiPlanar;
		default:

			break;
		}
		return -1;
	}
}
