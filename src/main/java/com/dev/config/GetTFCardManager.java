/*
 * Works out the state of a device's TF card over the message tunnel and reports one status string
 * to a listener on the main thread. getTfCardInfo sends a storage-name query (8190) and a
 * format-support query (3010) together in one multicall. Replies arrive in OnEtsTunnel, which
 * unwraps multicall replies and hands each one to etsTunnelChild by its id. The 8190 reply leads
 * to 8173, which yields a device pointer; 8173 leads to 8174, which gives the card details; the
 * pointer is then released with 8179. When 8174 finds no partitions, the result waits for both
 * 8174 and 3010 and is settled by mayNeedFormat, and callBackResult passes on only the first
 * result of each query.
 */
package com.dev.config;

import MNSDK.MNEtsTtunelProcessor;
import MNSDK.MNJni;
import MNSDK.inface.IMNEtsTunnelFace;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelrolix.camera.bean.SdFileSystemBean;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.utils.SharedPreferUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTFCardManager implements IMNEtsTunnelFace {
    private String TAG = GetTFCardManager.class.getSimpleName();

    /**
     * Receives one of the strings listed at callBackResult, posted on the main thread.
     */
    public interface OnTfCardInfoListener {
        void onTfCardInfoBack(String result);
    }

    /**
     * onRelease clears this, and callBackResult checks it both before posting and inside the
     * posted task.
     */
    private OnTfCardInfoListener mListener;
    /**
     * Request 8190. Its reply params is JSON null when there is no storage, otherwise an array of
     * storage names.
     */
    private final String getHaveSDCard = "{\"method\":\"storage.getDeviceNames\",\"params\":null,\"id\":8190}";
    /**
     * Request 3010. The boolean params.definition in its reply becomes isSupportFormat.
     */
    String tfCardInit = "{\"id\":3010,\"method\":\"magicBox.getProductDefinition\",\"params\":{\"name\":\"SDcardInit\"}}";

    /**
     * Registers with MNEtsTtunelProcessor at once, so OnEtsTunnel receives tunnel data until
     * onRelease unregisters it.
     */
    public GetTFCardManager(OnTfCardInfoListener listener) {
        mListener = listener;
        MNEtsTtunelProcessor.getInstance().register(this);
    }

    /**
     * Clears the listener first, so no result still pending is delivered, releases any pointer
     * held, and then stops receiving tunnel data.
     */
    public void onRelease() {
        mListener = null;
        releaseDevicePointer();
        MNEtsTtunelProcessor.getInstance().unregister(this);
    }

    /**
     * Set by getTfCardInfo. It filters incoming replies and addresses every follow-up request.
     */
    private String mDeviceSn;
    /**
     * True once a result has been sent. It blocks any further result until getTfCardInfo runs
     * again.
     */
    private boolean isHadResult = false;

    /**
     * Clears isHadResult so the next callBackResult is delivered, and the 8174/3010 flags so that
     * flags left by an earlier query decide nothing. Then sends 8190 (storage names)
     * and 3010 (format support) together in one 80000 multicall. The 8190 reply leads on to 8173
     * and then 8174.
     */
    public void getTfCardInfo(String deviceSn) {
        mDeviceSn = deviceSn;
        isHadResult = false;
        req8174Finished = req3010Finished = false;
        // The comma joins the two requests so they become the two elements of the params array
        // below.
        String reqMsg = getHaveSDCard + "," + tfCardInit;
        //合并命令
        String multicall = "{\"id\":80000,\"method\":\"system.multicall\",\"params\":[ " + reqMsg + "]}";
        // Nothing is returned here. The replies come back asynchronously through OnEtsTunnel,
        // possibly as one 80000 reply whose params hold each child reply.
        MNJni.RequestWithMsgTunnel(deviceSn, multicall);
    }

    /**
     * Bound to the main looper, so the listener always runs on the UI thread, whatever thread
     * delivers tunnel data.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void OnEtsTunnel(String uuid, String data, int length) {
        LogUtil.i(TAG, "OnEtsTunnel :" + data);
        // Replies for another device are ignored. So is everything before the first getTfCardInfo,
        // because equals(null) is false.
        if (!uuid.equals(mDeviceSn))
            return;
        try {
            JSONObject dataJson = new JSONObject(data);
            int id = dataJson.getInt("id");
            // An 80000 reply carries its child replies in params. Each element is read as a
            // string, parsed and dispatched by its own id, in array order. A JSON error in one
            // child stops the loop, so the children after it are not handled.
            if (id == 80000) {
                try {
                    JSONArray childReplies = dataJson.getJSONArray("params");
                    for (int i = 0; i < childReplies.length(); i++) {
                        String childData = childReplies.getString(i);
                        JSONObject childJson = new JSONObject(childData);
                        int childId = childJson.getInt("id");
                        etsTunnelChild(childId, childJson, childData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A single reply, such as 8173, 8174 or 8179, is dispatched directly.
                etsTunnelChild(id, dataJson, data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void etsTunnelChild(int id, JSONObject dataJson, String data) {
        try {
            // Kept as a raw string, and null when absent; only the 8190 branch reads it.
            String paramsStr = null;
            if (dataJson.has("params")) {
                paramsStr = dataJson.getString("params");
            }
            if (id == 8173) {
                LogUtil.i(TAG, "getDevice :" + dataJson);
                // The result is kept as given and later inserted without quotes into the 8174
                // request and into the 8179 release.
                devicePointer = dataJson.getString("result");
                //获取TF卡状态
                String getDeviceInfo = "{\"method\":\"devStorage.getDeviceInfo\",\"params\":{\"pointer\" : " + devicePointer + "},\"id\":8174}";
                MNJni.RequestWithMsgTunnel(mDeviceSn, getDeviceInfo);
            } else if (id == 8174) {
                LogUtil.i(TAG, "8174");
                // The pointer is released before any result is reported, so callBackResult finds
                // devicePointer null and sends no second release.
                releaseDevicePointer();
                //解析TF卡状态
                SdFileSystemBean fileSystemBean = new Gson().fromJson(data, SdFileSystemBean.class);
                // A missing bean, a false result or a missing device object all end as Reinsert.
                if (fileSystemBean == null || !fileSystemBean.isResult() || fileSystemBean.getParams() == null || fileSystemBean.getParams().getDevice() == null) {
                    callBackResult("Reinsert");//重新插入
                    return;
                }
                // With no partitions list, the answer also depends on 3010. Whichever of 8174 and
                // 3010 arrives second calls mayNeedFormat. If 3010 came first, its flag is already
                // set here.
                if (fileSystemBean.getParams().getDevice().getPartitions() == null) {
                    req8174Finished = true;
                    if (req3010Finished) {
                        mayNeedFormat();
                    }
                    return;
                }
                SdFileSystemBean.ParamsBean.DeviceBean localDevice = fileSystemBean.getParams().getDevice();
                // A reported state decides on its own: Error gives NeedFormat, Running gives
                // Normal, and any other value gives Reinsert.
                if (localDevice.getState() != null) {
                    //需要格式化
                    if ("Error".equals(localDevice.getState())) {
                        callBackResult("NeedFormat");
                        return;
                    }
                    if ("Running".equals(localDevice.getState())) {
                        callBackResult("Normal");//正常工作
                    } else {
                        //其他
                        callBackResult("Reinsert");//重新插入
                    }
                } else {
                    // A null partitions list returned above, so this test only catches an empty
                    // list.
                    if (localDevice.getPartitions() == null || localDevice.getPartitions().size() == 0) {
                        callBackResult("Reinsert");//重新插入
                        return;
                    }
                    // State is null in this branch. A first partition with zlfs therefore yields
                    // AutoFormat, and any other file system yields UnSupported.
                    if ("zlfs".equals(localDevice.getPartitions().get(0).getFileSystem())) {
                        if (localDevice.getState() == null) {
                            callBackResult("AutoFormat");
                        } else {
                            callBackResult("Normal");//正常工作
                        }
                    } else{
                        if (localDevice.getState() == null) {
                            callBackResult("UnSupported");
                        } else {
                            callBackResult("NeedFormat");
                        }
                    }
                }
            } else if (3010 == id) {
                // Set before parsing, so the join with 8174 still completes when params is missing
                // or unreadable; both of those count as no format support.
                req3010Finished = true;
                if (dataJson.has("params")) {
                    String definitionParams = dataJson.getString("params");
                    try {
                        JSONObject paramsJson = new JSONObject(definitionParams);
                        isSupportFormat = paramsJson.getBoolean("definition");
                    } catch (JSONException e) {
                        isSupportFormat = false;
                    }
                } else
                    isSupportFormat = false;
                // This is true only when 8174 reported no partitions list. In every other 8174
                // outcome a result has already been sent.
                if (req8174Finished) {
                    mayNeedFormat();
                }
            } else if (id == 8190) {
                LogUtil.i(TAG, "8190 本地卡片" + paramsStr);
                // getString returns the text null when params is JSON null, so both cases mean no
                // storage and report NULL.
                if (paramsStr == null || "null".equals(paramsStr)) {
                    callBackResult("NULL");
                } else {
                    //"params": "[\"test2\"]"
                    String storagePathName = paramsStr.substring(2, paramsStr.length() - 2);
                    //获取TF卡是否存在
                    String getDevice = "{\"method\":\"storage.getDevice\",\"params\":{\"name\":\"" + storagePathName + "\"},\"id\":8173}";
                    LogUtil.i(TAG, "8190 本地卡片 getDevice ： " + getDevice);
                    MNJni.RequestWithMsgTunnel(mDeviceSn, getDevice);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Empty at the start and null after a release; both mean no pointer is held.
     */
    String devicePointer = "";

    /**
     * Sends release 8179 and clears devicePointer, so each pointer is released once. An empty or null
     * devicePointer means there is nothing to release.
     */
    private void releaseDevicePointer() {
        //释放Dec
        if (!TextUtils.isEmpty(devicePointer)) {
            String releaseDevice = "{\"method\":\"devStorage.releaseDevice\",\"params\":{\"pointer\":" + devicePointer + "},\"id\":8179}";
            LogUtil.i(TAG, "releaseDevice : " + releaseDevice);
            MNJni.RequestWithMsgTunnel(mDeviceSn, releaseDevice);
            devicePointer = null;
        }

    }

    /**
     * Defaults to true and is overwritten by each 3010 reply; getTfCardInfo does not reset it.
     */
    boolean isSupportFormat = true;
    /**
     * These join flags mark an 8174 reply with no partitions list and a 3010 reply. getTfCardInfo
     * clears both.
     */
    boolean req8174Finished = false;
    boolean req3010Finished = false;

    /**
     * Runs once both join flags are set. With format support, it writes YES under
     * tf_card_waiting_for_formatting for this device serial and reports NeedFormat. Without it, it
     * reports UnSupported and writes NO.
     */
    public void mayNeedFormat() {
        //3010：true 且 8174 成功但 partitions 为空：需要格式化
        if (isSupportFormat) {
            // 保存准备格式化指令
            SharedPreferUtils.write("tf_card_waiting_for_formatting", mDeviceSn, "YES");
            callBackResult("NeedFormat");
        } else { //3010：false
            callBackResult("UnSupported");
            SharedPreferUtils.write("tf_card_waiting_for_formatting", mDeviceSn, "NO");
        }
    }

    /**
     * "Normal": 正常工作， "NeedFormat": 需要格式化， "Reinsert": 重新插入， "NULL": 没有sd卡，
     * "AutoFormat", "UnSupported"
     **/
    public void callBackResult(String result) {
        // The first call of each query wins. A later path that reaches a result is dropped.
        if (isHadResult) return;
        isHadResult = true;
        LogUtil.i(TAG, "====   callBackResult   ====");

        // Releases a pointer still held when a result comes before 8174, for example Reinsert from
        // a failed step; releaseDevicePointer clears it, so it is not released a second time.
        releaseDevicePointer();

        LogUtil.i(TAG, "callBackResult : " + result);
        // The check is repeated inside the posted task because onRelease may clear the listener
        // before the task runs.
        if (mListener != null) {
            mainHandler.post(() -> {
                if (mListener == null) return;
                mListener.onTfCardInfoBack(result);
            });
        }
    }
}
