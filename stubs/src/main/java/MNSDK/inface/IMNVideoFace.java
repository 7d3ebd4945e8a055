// Stand-in for the camera SDK's task listener interface (MNSDK.inface, a native SDK not available
// here): frames, sound, task statuses and session-control replies of every task come through it.
package MNSDK.inface;

public interface IMNVideoFace {
    /** A decoded YUV420P frame of the task lTaskContext (y, u, v planes), with its time and the traffic. */
    void OnVideoDataByte(long lTaskContext, int nChannelId, long userdata, int dataType, byte[] data, int nDataLen,
                         byte[] y, byte[] u, byte[] v, int nWidth, int nHeight, int nYStride, int nUStride,
                         int nVStride, int nFps, int nSliceType, int nYear, int nMonth, int nDay, int nHour,
                         int nMinute, int nSecond, long lNetworkFlowPerSecond, long lTotalFlow);

    /** 8 kHz mono PCM16 sound of the task. */
    void OnAudioDataByte(long lTaskContext, int nChannelId, long userdata, byte[] data, int nDataLen, int nEncodeType);

    /** A MNTASK_STATUS_CODE_t ordinal; fProgress is 0..1 for playback and downloads. */
    void OnTaskStatus(long lTaskContext, long userdata, int nTaskStatus, float fProgress);

    /** A MNSESSION_CTRL_TYPE_t ordinal with its JSON. */
    void OnSessionCtrl(long lTaskContext, int nChannelId, int eSessionCtrlType, String data, int nlen);
}
