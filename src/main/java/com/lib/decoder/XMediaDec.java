/*
 * Wraps Android MediaCodec as a pool of up to 16 hardware H.264/HEVC decoders addressed by slot
 * index, so callers hold integer ids instead of objects. Each call passes an int[] of frame
 * parameters and one encoded frame. RefreshParams holds back input until a frame meeting its
 * condition arrives, and recreates the codec when the reported size changes. The first accepted
 * frame creates the codec in InitMediaDec, which tries several color formats and primes the codec
 * until it yields output. Decode copies each output frame into a reused byte array and reports its
 * layout in returnArray, while InputData renders output to the SurfaceTexture.
 */
package com.lib.decoder;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class XMediaDec {
    static final String TAG = "DEC_LOG";

    /**
     * Slot count of the pool; NewDecoder hands out indexes 0 to 15 and returns -1 once all are
     * taken.
     */
    static final int N_MAX_DECODER_SIZE = 16;
    /**
     * Shared slot table; NewDecoder and DestoryDecoder lock on this array while filling or
     * clearing a slot.
     */
    static XMediaDec[] s_dec = new XMediaDec[N_MAX_DECODER_SIZE];

    public static final int E_DEC_OK = 0;  // 初始化成功
    public static final int E_DEC_ERROR_START = -1;  // 启动失败
    public static final int E_DEC_ERROR_GET_INPUT = -2;  // 获取输入流失败
    public static final int E_DEC_ERROR_INPUT = -3;  // 输入数据失败
    public static final int E_DEC_ERROR_OUTPUT = -4;  // 输出数据失败

    public static final int E_DEC_ERROR_INIT = -1000;

    private MediaCodec _dec = null;// 解码器
    private ByteBuffer[] _inputBuffers = null;// 输入的缓存
    private ByteBuffer[] _outBuffers = null;// 输出的缓存
    private BufferInfo _outBufInfo = new BufferInfo();// 缓存信息
    private int _nWidth = 0;
    private int _nHeight = 0;
    private SFrameInfo _frameInfo = new SFrameInfo();
    /**
     * Cleared by CloseDec and by input or init failures. While false, RefreshParams rejects every
     * frame that does not meet its start condition, so decoding resumes only from such a frame.
     */
    private boolean _bFoundIFrame = false;
    /**
     * Grows to the largest output frame seen and is then reused, so the array returned by Decode
     * can be longer than the frame. returnArray[4] holds the valid length, and the next output
     * overwrites the contents.
     */
    byte[] _pOutBuf = null;
    int _nDecType = -1;
    int _nDecFrameCount = 0;
    int _nFrameRate = 25;
    /**
     * Layout code reported in returnArray[3]: 1 for YUV420 planar output, 0 for semi-planar or
     * flexible output, -1 when the codec's format is neither.
     */
    int _nColorFormat = 0;
    /**
     * Width and height from the codec's output format. Zero means the format has not been read
     * yet, which makes setDecResult read it on the next output.
     */
    int _nKeyWidth = 0;
    int _nKeyHeight = 0;
    private SurfaceTexture _videoTexture = null;

    // 构造函数
    public XMediaDec()	{
        Log.i(TAG, "decoder new XMediaDec");
    }

    // 根据ID号获取解码器，实现解码器的复用
    public static int NewDecoder() {
        // Returns -1 when DecoderManaer disables hardware decoding. Otherwise it fills the lowest
        // free slot; for example, with slots 0 and 1 taken the new id is 2.
        synchronized(s_dec) {
            if(DecoderManaer.IsEnableHDec() == false)
                return -1;
            int nIndex = -1;
            for(int i = 0; i < N_MAX_DECODER_SIZE; ++i) {
                if(s_dec[i] == null) {
                    s_dec[i] = new XMediaDec();
                    nIndex = i;
                    break;
                }
            }
            return nIndex;
        }
    }
    public static void DestoryDecoder(int nId) {
        synchronized(s_dec) {
            // Out-of-range or already empty ids are ignored, so destroying twice does nothing. The
            // codec is closed before the slot is freed for reuse.
            if(nId > -1 && nId < N_MAX_DECODER_SIZE) {
                XMediaDec dec = s_dec[nId];
                if(dec != null) {
                    dec.CloseDec();
                    s_dec[nId] = null;
                }
            }
        }
    }
    public static byte[] Decode(int nId, int[] returnArray, int[] params, byte[] input) {
        // nId must be an id from NewDecoder that has not been destroyed, because the slot is
        // indexed directly.
        return s_dec[nId].Decode(returnArray, params, input);
    }

    // 获取宽和高
    public int GetWidth() {
        return _nWidth;
    }
    public int GetHeight() {
        return _nHeight;
    }
    public void SetSurfacTexture(SurfaceTexture texture) {
        // Read only when InitMediaDec creates the codec, so a texture set later takes effect after
        // the next CloseDec and re-init.
        _videoTexture = texture;
    }

    // 更新数据参数，主要是刷新宽和高，以及是否找到关键数据
    private int RefreshParams(int[] params) {
        // 更新数据信息
        System.arraycopy(params, 0, _frameInfo.params, 0, _frameInfo.params.length);
        // 刷新参数
        if(_frameInfo.params[9] > 0 && _frameInfo.params[10] > 0 && 
           _frameInfo.params[1] == 1 && _frameInfo.params[2] == 0) {
            if(_nWidth != _frameInfo.params[9] || _nHeight != _frameInfo.params[10]) {
                CloseDec();
                _nWidth = _frameInfo.params[9];
                _nHeight = _frameInfo.params[10];
            }
            // A non-positive entry 11 keeps the previous frame rate, which is 25 by default.
            if(_frameInfo.params[11] > 0)
                _nFrameRate = _frameInfo.params[11];
            _bFoundIFrame = true;
        }
        // Returns -1 for every frame until the condition above has been met once since the last
        // reset.
        if(!_bFoundIFrame)
            return -1;
        return 0;
    }

    // 初始化解码器，包括创建一个解码器实例并输入第一帧数据
    private int InitMediaDec(int[] returnArray, byte[] input) {
        // Tries each color format in turn, and the -1 entry starts the codec without requesting
        // one. For each format, the current frame is queued repeatedly until the codec produces
        // its first output or one second passes.
        int result = -1;
        Surface surface = _videoTexture != null ? new Surface(_videoTexture) : null;
        int[] colorFormats = new int[] { MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
                -1, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar};
        for(int i = 0; i < colorFormats.length; ++i) {
            result = -1;
            try{
                if(StartDec(surface, _frameInfo.params[15], colorFormats[i]) < 0) {
                    // Failure codes gain another -1000 below. A start failure therefore ends as
                    // -2001, an input failure as -1003, and no output within the time limit as
                    // -1004. The value returned comes from the last format tried.
                    result = -1001;//E_DEC_ERROR_START-1000;
                    _bFoundIFrame = false;
                    Log.i(TAG, "decoder StartDec Error");
                    CloseDec();
                    result = -1001;//E_DEC_ERROR_START-1000;
                    continue;
                }
                long start = System.currentTimeMillis();
                int nCount = 0;
                do {
                    long end = System.currentTimeMillis();
                    if(end - start >= 1000) {
                        break;
                    }
                    // Queues the same frame at most 25 times with a fixed timestamp, so the codec
                    // gets enough input to emit a first frame. Buffers that are not free right
                    // away are skipped for this round.
                    if(nCount < 25) {
                        // 输入过程中出错时返回输入失败
                        result = -3;
                        int frameIndex = _dec.dequeueInputBuffer(0);
                        int frameLength = input.length;
                        if(frameIndex >= 0) {
                            ByteBuffer frameBuffer = _inputBuffers[frameIndex];
                            frameBuffer.clear();
                            frameBuffer.put(input, 0, frameLength);
                            _nDecFrameCount++;
                            _dec.queueInputBuffer(frameIndex, 0, frameLength, 200000, 0);
                            nCount++;
                        }
                    }
                    result = -4;
                    // Waits up to 10 ms for output; the first output buffer ends the priming loop
                    // whether or not it was accepted.
                    int outIndex = _dec.dequeueOutputBuffer(_outBufInfo, 10000);
                    if(outIndex >= 0) {
                        // With a null returnArray, as from InputData, any output counts as
                        // success. Otherwise setDecResult must copy the frame into _pOutBuf.
                        if(returnArray == null || setDecResult(returnArray, _dec.getOutputBuffer(outIndex)) > 0) {
                            result = 0;
                        }
                        _dec.releaseOutputBuffer(outIndex, surface != null);
                        break;
                    }
                    else {
                        // 休眠1毫秒
                        Thread.sleep(1);
                    }
                }while(true);
                if(result == E_DEC_OK)
                    return result;
                CloseDec();
            } catch(Exception ex) {
                Log.i(TAG, "decoder-->hard:" + result + "Error:" + ex.toString());
                _bFoundIFrame = false;
                CloseDec();
            }
            Log.i(TAG, "decoder Rsult:" + result );
            if(result != E_DEC_OK) {
                result = result - 1000;
            }
        }
        // The Surface is released only once every format has failed.
        if(surface != null)
            surface.release();
        return result;
    }

    // 输入数据并返回是否输入成功
    private int DequeueInputData(byte[] input) {
        // Waits up to 0.4 s for a free input buffer.
        int inputBufferId = _dec.dequeueInputBuffer(400000);
        if (inputBufferId >= 0) {
            // fill inputBuffers[inputBufferId] with valid data
            int len = input.length;
            ByteBuffer inputBuf = _inputBuffers[inputBufferId];
            inputBuf.clear();
            inputBuf.put(input, 0, len);
            _nDecFrameCount++;
            _dec.queueInputBuffer(inputBufferId, 0, len, 0, 0);
        }
        else {
            // 否则的话先把输出数据去掉
            for(;;) {
                int nOut = _dec.dequeueOutputBuffer(_outBufInfo, 0);
                if(nOut < 0) {
                    _bFoundIFrame = false;
                    return E_DEC_ERROR_INPUT;
                }
                _dec.releaseOutputBuffer(nOut, false);
            }
        }

        return 0;
    }

    // 输入解码数据
    public int InputData(int[] params, byte[]input) {
        int nErr = RefreshParams(params);
        if (nErr != 0)
            return nErr;
        if (_dec == null)
        {
            // Init gets a null returnArray, so any priming output counts as success and nothing is
            // copied.
            int result = InitMediaDec(null, input);
            if (result != 0)
                return result;
        }
        try
        {
            int nResult = DequeueInputData(input);
            if (nResult != E_DEC_OK)
                return nResult;
            // Waits up to 20 ms for the first output, then renders each further ready buffer
            // without waiting.
            int outIndex = _dec.dequeueOutputBuffer(_outBufInfo, 20000);
            while(outIndex >= 0) {
                _dec.releaseOutputBuffer(outIndex, true);
                outIndex = _dec.dequeueOutputBuffer(_outBufInfo, 0);
            }
        }
        catch (Exception ex)
        {
            return E_DEC_ERROR_INPUT;
        }
        return 0;
    }

    int setDecResult(int[] returnArray, ByteBuffer outBuffer) {
        // Returns the copied byte count on success, 0 for a null buffer, -1 for an unsupported
        // output format and -2 for an empty buffer. Callers treat only positive values as a frame.
        // returnArray needs at least 7 entries.
        if(outBuffer == null)
            return 0;
        if(_nKeyWidth == 0) {
            // The output format is read once per codec instance, on its first output, and reused
            // until CloseDec resets _nKeyWidth.
            MediaFormat format = _dec.getOutputFormat();
            int colorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
            _nColorFormat = -1;
            switch(colorFormat) {
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:  // 19
                    _nColorFormat = 1;
                    break;
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:  // 21
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible:  // 2135033992
                    _nColorFormat = 0;
                    break;
                default:
                    break;
            }
            // These can differ from _nWidth and _nHeight, which come from the caller's parameters;
            // both pairs are reported.
            _nKeyWidth = format.getInteger(MediaFormat.KEY_WIDTH);
            _nKeyHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
            Log.i(TAG, "decoder-->" + String.format("ColorFormate:%d; KeyWidth/Height(%d,%d)", colorFormat, _nKeyWidth, _nKeyHeight));
            if(_nColorFormat == -1) {
                Log.i(TAG, "decoder-->No Sup Colorformate:" + colorFormat);
                return -1;
            }
        }
        int nLen = outBuffer.remaining();
        if(nLen <= 0)
			return E_DEC_ERROR_GET_INPUT;
        if(_pOutBuf == null || nLen > _pOutBuf.length) {
            _pOutBuf = new byte[nLen];
        }
        // 复制数据
        Log.i(TAG, "decoder-->Result:" + _nColorFormat + "  kw/kh:" + _nKeyWidth + "/" + _nKeyHeight);
        outBuffer.get(_pOutBuf, 0, nLen);
        returnArray[1] = _nWidth;
        returnArray[2] = _nHeight;
        returnArray[3] = _nColorFormat;
        returnArray[4] = nLen;
        returnArray[5] = _nKeyWidth;
        returnArray[6] = _nKeyHeight;
        return nLen;
    }

    // 解码流程
    public byte[] Decode(int[] returnArray, int[] params, byte[] input) {
        // returnArray[0] carries the status. A null return with status 0 means no frame was ready,
        // not an error.
        returnArray[0] = RefreshParams(params);
        if (returnArray[0] != 0)
        {
            return null;
        }
        if (_dec == null)
        {
            // The first frame after init is returned from priming output. InitMediaDec releases
            // that output buffer after copying it.
            returnArray[0] = InitMediaDec(returnArray, input);
            if (returnArray[0] != 0)
                return null;
            return _pOutBuf;
        }
        int outIndex = -1;
        try
        {
            returnArray[0] = DequeueInputData(input);
            if (returnArray[0] != 0)
                return null;
            returnArray[0] = 0;
            // Waits up to 3 s for one output buffer; only one frame is returned per call even if
            // more are ready.
            outIndex = _dec.dequeueOutputBuffer(_outBufInfo, (long)3000000);
            if (outIndex < 0) // 无数据输出，默认成功
                return null;
            byte[] result = null;
            int nret = setDecResult(returnArray, _dec.getOutputBuffer(outIndex));
            if (nret > 0)
            {
                result = _pOutBuf;
            }
            // The codec buffer is released after the copy, so the returned array stays valid until
            // the next output overwrites it.
            _dec.releaseOutputBuffer(outIndex, false);
            return result;
        }
        catch (Exception ex)
        {
            Log.i(TAG, "decoder-->Decode Error:" + ex.toString());
            returnArray[0] = E_DEC_ERROR_OUTPUT;
            // A buffer that was already dequeued when the exception happened is handed back, so
            // the codec keeps its output buffers.
            if (outIndex >= 0 && _dec != null) {
                try {
                    _dec.releaseOutputBuffer(outIndex, false);
                } catch (Exception e) {
                    Log.i(TAG, "decoder-->release Error:" + e.toString());
                }
            }
        }
        return null;
    }

    private void showSupportedColorFormat(CodecCapabilities caps) {
        // Logs each color format listed in the given capabilities, for diagnostics.
        for (int c : caps.colorFormats) {
            Log.i(TAG, "decoder-->supported color format:"+c+"\t");
        }
    }

    private boolean isColorFormatSupported(int colorFormat, CodecCapabilities caps) {
        for (int c : caps.colorFormats) {
            if (c == colorFormat) {
                return true;
            }
        }
        return false;
    }

    // 开始解码流程
    private int StartDec(Surface surface, int nType, int nFormatColor) throws IOException {
        // Type 2 selects H.264 and type 3 selects HEVC; the frame parameters supply this value at
        // init.
        String type = "";
        switch(nType) {
            case 2:   type = "video/avc";    break;
            case 3:   type = "video/hevc";    break;
            default:
                break;
        }
        Log.i(TAG, "Start dec new, width:" + _nWidth + "height:" + _nHeight + "mime:" + type);
        MediaFormat format = MediaFormat.createVideoFormat(type, _nWidth, _nHeight);
        _dec = MediaCodec.createDecoderByType(type);
        if(_dec == null)
            return -1;

        // -1 leaves the output color format to the codec.
        if(nFormatColor != -1)
        {
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, nFormatColor);
        }
        Log.d(TAG, "StartDec decoder:" + _dec.getName() + "rate:" + _nFrameRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, _nFrameRate);

        _dec.configure(format, surface, null , 0);
        _dec.start();
        // Buffer arrays are fetched after start and indexed by the ids that dequeueInputBuffer and
        // dequeueOutputBuffer return.
        _inputBuffers = _dec.getInputBuffers();
        _outBuffers = _dec.getOutputBuffers();
        // Recreated because CloseDec sets it to null.
        _outBufInfo = new BufferInfo();
        _nDecType = nType;
        // Every started codec is registered here and unregistered in CloseDec.
        DecoderManaer.AddHDec(this);

        return 0;
    }

    // 关闭解码器
    public void CloseDec() { // 清空并且成为无效状态
        // Does nothing when no codec exists, so repeated calls have no effect. Errors from flush,
        // stop or release are logged and the state is reset anyway, so the next accepted frame can
        // initialize the codec again.
        if (_dec != null)
        {
            try
            {
                _inputBuffers = null;
                _outBuffers = null;
                _outBufInfo = null;
                _dec.flush();
                _dec.stop();
                _dec.release();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            _dec = null;
            _bFoundIFrame = false;
            // Resetting these makes setDecResult read the next codec's output format.
            _nKeyWidth = 0;
            _nKeyHeight = 0;
            DecoderManaer.ReleaseHDec(this);
        }
    }

    /**
     * Diagnostic only. It finds the first encoder listing H.264, logs the color formats it
     * supports, and logs the last one that matches a handled case; nothing is stored or returned.
     */
    void PrintfDecInfo() {
        // Find an encoder for the MIME type we want to use.
        MediaCodecInfo codecInfo = null;
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs && codecInfo == null; ++i) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                continue;
            }

            boolean match = false;
            for (String type : info.getSupportedTypes()) {
                if (!match && type.equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                    System.out.println("found");
                    match = true;
                }
            }

            if (match) {
                codecInfo = info;
            }
        }
        Log.d(TAG, "Found " + codecInfo.getName() +
                " supporting " + MediaFormat.MIMETYPE_VIDEO_AVC);

        // Find a color profile that the codec supports
        CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
        Log.d(TAG, "decoder length-" + capabilities.colorFormats.length + "==" + Arrays.toString(capabilities.colorFormats));
        int colorFormat = 0;
        for (int i = 0; i < capabilities.colorFormats.length; ++i) {
            int format = capabilities.colorFormats[i];
            switch (format) {
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                    Log.d(TAG,"colorformat_sup:COLOR_FormatYUV420Planar");
                    break;
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar :
                    Log.d(TAG,"colorformat_sup:COLOR_FormatYUV420PackedPlanar");
                    // continue skips the assignment below, so this format is logged but never
                    // chosen.
                    continue;
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                    Log.d(TAG,"colorformat_sup:COLOR_FormatYUV420SemiPlanar");
                    break;
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
                    Log.d(TAG,"colorformat_sup:COLOR_FormatYUV420PackedSemiPlanar");
                    break;
                case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
                    Log.d(TAG,"colorformat_sup:COLOR_TI_FormatYUV420PackedSemiPlanar");
                    break;
                default:
                    Log.d(TAG, "Skipping unsupported color format " + format);
                    continue;
            }
            colorFormat = format;
        }

        Log.d(TAG, "color format " + colorFormat);
    }
}
