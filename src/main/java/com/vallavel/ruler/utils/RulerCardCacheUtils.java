/*
 * Keeps the recording time slots of a TF card for a timeline ruler and drives their playback
 * through a listener. Card data strings are stored in TFCacheBean, parsed into TimeSlot lists by
 * analysisTimeCardFiles, and copied into mCurrentDirSlot by filterAlarm. That list is then posted
 * to the listener on the main thread. Day requests look up the cached storage for a day; when they
 * find nothing they ask the listener to search the card for that whole day. The play methods pick
 * a slot from mCurrentDirSlot and set currentSelectIndex, which next() then advances from.
 */
package com.vallavel.ruler.utils;

import android.os.Handler;
import android.os.Looper;

import com.vallavel.ruler.bean.TFCacheBean;
import com.vallavel.ruler.bean.TimeCardBean;
import com.vallavel.ruler.bean.TimeSlot;
import com.pelrolix.camera.utils.DateUtil;
import com.pelrolix.camera.utils.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 获取TimeSlot数据帮助类
 */

public class RulerCardCacheUtils {

    private String TAG = RulerCardCacheUtils.class.getSimpleName();
    /**
     * 所有的Card 录像数据
     */
    private List<TimeSlot> mDirSlot = new ArrayList<>();
    /**
     * 当前处理之后的 Card 录像数据
     */
    private List<TimeSlot> mCurrentDirSlot = new ArrayList<>();
    /**
     * Cache of card data: setTfCardAlarms adds to it and getDayLocalVideo reads from it by a day
     * key; clear() leaves it untouched.
     */
    private TFCacheBean mTFStorage = new TFCacheBean();
    private OnRulerCacheUtilsLinstener mListener;
    /**
     * Bound to the main looper so setRulerData from filterAlarm reaches the listener on the UI
     * thread whatever thread the caller is on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Position in mCurrentDirSlot of the slot last chosen by playLocalVideo, playFrist, playLast
     * or next; next() advances from it.
     */
    private int currentSelectIndex = 0;

    public RulerCardCacheUtils(OnRulerCacheUtilsLinstener listener) {
        this.mListener = listener;
    }

    /**
     * After this the listener is null, so every method guarded by it does nothing, and a
     * setRulerData runnable still queued skips its call.
     */
    public void clear() {
        mDirSlot.clear();
        mCurrentDirSlot.clear();
        this.mListener = null;
    }

    /**
     * Both lists are emptied before the null check, so when there is no data the listener gets an
     * empty list, sent directly on the calling thread rather than posted.
     */
    public void setTfCardAlarms(String data) {
        TimeCardBean bean = mTFStorage.addStorage(data);
        mDirSlot.clear();
        mCurrentDirSlot.clear();
        if (bean == null || bean.getFound() == 0) {
            LogUtil.i(TAG, "== 没有卡录像数据 ==");
            if (mListener != null)
                mListener.setRulerData(mDirSlot);
            return;
        }
        mDirSlot.addAll(analysisTimeCardFiles(bean));
        filterAlarm();
    }

    /**
     * Copies every slot from mDirSlot unchanged into mCurrentDirSlot; without a listener the
     * current list keeps its old content.
     */
    public void filterAlarm() {
        if (mListener != null) {
            mCurrentDirSlot.clear();
            mCurrentDirSlot.addAll(mDirSlot);
            setRulerDataBack();
        }
    }

    private void setRulerDataBack() {
        mainHandler.post(() -> {
            // 监听可能已在 clear() 中被置空
            if (mListener != null) {
                // The listener receives the same list object that later clear(), filterAlarm() or
                // request calls modify in place.
                mListener.setRulerData(mCurrentDirSlot);
            }
        });
    }

    /**
     * The cache key is the formatted value of DateUtils.getTodayStart(currentTime); returns null
     * when that day is not cached, otherwise a new list parsed from the cached bean.
     */
    public List<TimeSlot> getDayLocalVideo(long currentTime) {
        String pszStartTime = DateUtils.getDateByCurrentTiem(DateUtils.getTodayStart(currentTime));
        TimeCardBean timeCardBean = mTFStorage.getStorage(pszStartTime);
        if (timeCardBean == null) return null;
        return analysisTimeCardFiles(timeCardBean);
    }

    /**
     * Builds one TimeSlot per valid info entry, keeping the order of the info list.
     */
    private List<TimeSlot> analysisTimeCardFiles(TimeCardBean timeCardBean) {
        List<TimeSlot> localDataSlot = new ArrayList<>();
        TimeSlot slot = null;
        List<TimeCardBean.InfoBean> list = timeCardBean.getInfo();
        for (TimeCardBean.InfoBean infoBean : list) {
            String startT = infoBean.getStarttime();
            String endT = infoBean.getEndtime();
            int type = infoBean.getVideotype();
            // Times are compared as strings, so an entry whose end sorts at or before its start is
            // dropped.
            if (startT == null || endT == null || startT.equals(endT) || endT.compareTo(startT) <= 0)
                continue;
            Date startDate = DateUtil.convertString2Date(startT, DateUtil.DEFAULT_FORMAT);
            Date endDate = DateUtil.convertString2Date(endT, DateUtil.DEFAULT_FORMAT);
            long duration = endDate.getTime() - startDate.getTime();
            // 48 * 60 * 60 * 1000 = 172,800,000 ms, which fits in an int; slots longer than two
            // days are dropped, while exactly 48 hours is kept.
            if (duration > (48 * 60 * 60 * 1000)) continue;
            slot = new TimeSlot();
            slot.setType(type);
            slot.setNumber(infoBean.getNumber());
            slot.setIndex(infoBean.getIndex());
            slot.setEndTime(endDate.getTime());
            slot.setStartTime(startDate.getTime());
            // A slot that crosses midnight is filed under the day it starts.
            slot.setCurrentDayStartTimeMillis(DateUtils.getTodayStart(startDate.getTime()));
            localDataSlot.add(slot);
        }
        return localDataSlot;
    }

    /**
     * The first slot's start and the last slot's end stand for the recorded range. For example,
     * with slots 08:00–09:00 and 20:00–21:00 and currentTime 12:00, both icons are shown (state 1
     * and state 3). With no slots, a single call with state 2 hides all icons.
     */
    public void setMoreIvVisible(long currentTime) {
        if (mListener != null) {
            if (mCurrentDirSlot != null && mCurrentDirSlot.size() > 0) {
                TimeSlot infoBeanLeft = mCurrentDirSlot.get(0);
                TimeSlot infoBeanRight = mCurrentDirSlot.get(mCurrentDirSlot.size() - 1);
                long leftDateTime = infoBeanLeft.getStartTime();
                long rightDateTime = infoBeanRight.getEndTime();
                if (leftDateTime < currentTime)
                    mListener.setRulerDataMoreIcon(1, true);// 左侧显示
                else
                    mListener.setRulerDataMoreIcon(1, false);// 左侧隐藏
                if (rightDateTime > currentTime)
                    mListener.setRulerDataMoreIcon(3, true);// 右侧显示
                else
                    mListener.setRulerDataMoreIcon(3, false);// 右侧隐藏
            } else {
                mListener.setRulerDataMoreIcon(2, false); // 全部隐藏
            }
        }
    }

    /**
     * 当前定位到当前时间，所以播放当前时间位置的录像
     *
     * @param currentTime
     */
    public void playLocalVideo(long currentTime) {
        setMoreIvVisible(currentTime); // 当前时间与当天有录像的时间判断 左右两侧更多图片显示
        // With nothing loaded, the listener is asked to search the card for the whole day of
        // currentTime, and nothing is played.
        if (mCurrentDirSlot == null || mCurrentDirSlot.size() == 0) {
            if (mListener != null) {
                String pszStartTime = DateUtils.getDateTime(DateUtils.getTodayStart(currentTime));
                String pszEndTime = DateUtils.getDateTime(DateUtils.getTodayEnd(currentTime));
                mCurrentDirSlot.clear();
                mListener.onTFCardSerach(pszStartTime, pszEndTime);
            }
            return;
        }
        // 遍历列表数据
        for (int i = 0; i < mCurrentDirSlot.size(); i++) {
            currentSelectIndex = i;
            TimeSlot dirInfo = mCurrentDirSlot.get(i);
            long start = dirInfo.getStartTime();
            long end = dirInfo.getEndTime();
            // 点击的时间在一个时间段之内
            if (currentTime >= start && currentTime < end) {
                String alarmTime = DateUtil.getDateFormat(DateUtil.DEFAULT_FORMAT).format(currentTime);
                String endTime = DateUtil.getDateFormat(DateUtil.DEFAULT_FORMAT).format(mCurrentDirSlot.get(currentSelectIndex).getEndTime());
                if (mListener != null) {
                    mListener.onPlayTFCard(alarmTime, endTime, dirInfo.getIndex(), dirInfo);
                }
                break;
                // 当前的时间是在两个时间段之间
            } else if (start > currentTime) {
                String alarmTime = DateUtil.getDateFormat(DateUtil.DEFAULT_FORMAT).format(start);
                String endTime = DateUtil.getDateFormat(DateUtil.DEFAULT_FORMAT).format(mCurrentDirSlot.get(currentSelectIndex).getEndTime());
                if (mListener != null) {
                    mListener.onPlayTFCard(alarmTime, endTime, dirInfo.getIndex(), dirInfo);
                }
                break;
            }
        }
        // The list can only be empty here if a listener callback above emptied it; then all data
        // is dropped and the day is searched again.
        if (mListener != null && mCurrentDirSlot.size() == 0) {
            String pszStartTime = DateUtils.getDateTime(DateUtils.getTodayStart(currentTime));
            String pszEndTime = DateUtils.getDateTime(DateUtils.getTodayEnd(currentTime));
            mCurrentDirSlot.clear();
            mDirSlot.clear();// 清空全部数据
            mListener.onTFCardSerach(pszStartTime, pszEndTime);
        }
    }

    /**
     * 获取当前录像数据的个数
     */
    public int localVideoSize() {
        return mCurrentDirSlot.size();
    }

    /**
     * Plays the whole first slot; on an empty list the index is still reset to 0 but nothing is
     * played.
     */
    public void playFrist() {
        if (mListener == null) return;
        currentSelectIndex = 0;
        if (mCurrentDirSlot.size() > currentSelectIndex) {
            TimeSlot ms = mCurrentDirSlot.get(currentSelectIndex);
            if (ms != null) {
                String startTime = DateUtil.getDateFormat(DateUtil.DEFAULT_FORMAT).format(ms.getStartTime());
                String endTime = DateUtil.getDateFormat(DateUtil.DEFAULT_FORMAT).format(ms.getEndTime());
                LogUtil.i(TAG, startTime + " | " + endTime);
                mListener.onPlayTFCard(startTime, endTime, ms.getIndex(), ms);
            }
        }
    }

    /**
     * Plays the whole last slot; an empty list returns before the index changes.
     */
    public void playLast() {
        if (mListener == null || mCurrentDirSlot.size() == 0) return;
        currentSelectIndex = mCurrentDirSlot.size() - 1;
        if (mCurrentDirSlot.size() > currentSelectIndex) {
            TimeSlot ms = mCurrentDirSlot.get(currentSelectIndex);
            if (ms != null) {
                String startTime = DateUtil.getDateFormat(DateUtil.DEFAULT_FORMAT).format(ms.getStartTime());
                String endTime = DateUtil.getDateFormat(DateUtil.DEFAULT_FORMAT).format(ms.getEndTime());
                LogUtil.i(TAG, startTime + " | " + endTime);
                mListener.onPlayTFCard(startTime, endTime, ms.getIndex(), ms);
            }
        }
    }

    /**
     * Plays the full slot after currentSelectIndex from its start. For example, with 3 slots and
     * index 2, the index becomes 3, fails the bounds check, returns to 2, and
     * isLastCardPlayFinished is called. With an empty list the index becomes -1.
     */
    public void next() {
        if (mListener == null) return;
        // The index advances before the bounds check. Past the end it goes back to the last slot
        // and the end is reported, so a slot added later is the next one played.
        currentSelectIndex = currentSelectIndex + 1;
        if (mCurrentDirSlot.size() > currentSelectIndex) {
            TimeSlot ms = mCurrentDirSlot.get(currentSelectIndex);
            if (ms != null) {
                String startTime = DateUtil.getDateFormat(DateUtil.DEFAULT_FORMAT).format(ms.getStartTime());
                String endTime = DateUtil.getDateFormat(DateUtil.DEFAULT_FORMAT).format(ms.getEndTime());
                LogUtil.i(TAG, startTime + " | " + endTime);
                mListener.onPlayTFCard(startTime, endTime, ms.getIndex(), ms);
            }
        } else {
            currentSelectIndex = mCurrentDirSlot.size() - 1;
            mListener.isLastCardPlayFinished();
        }
    }

    /**
     * 请求某一天的本地录像数据
     *
     * @param currentTime
     */
    public void requestLocalVideo(long currentTime) {
        List<TimeSlot> tfCardBean = getDayLocalVideo(currentTime);
        if (tfCardBean == null || tfCardBean.size() == 0) {
            if (mListener != null) {
                String pszStartTime = DateUtils.getDateTime(DateUtils.getTodayStart(currentTime));
                String pszEndTime = DateUtils.getDateTime(DateUtils.getTodayEnd(currentTime));
                mCurrentDirSlot.clear();
                mDirSlot.clear();// 清空数据即可
                mListener.onTFCardSerach(pszStartTime, pszEndTime);
            }
            return;
        }
        mDirSlot.clear();
        mDirSlot.addAll(tfCardBean);
        filterAlarm();
    }

    /**
     * Same loading as requestLocalVideo, followed by playback at currentTime.
     */
    public void requestyesterdayVideo(long currentTime) {
        List<TimeSlot> tfCardBean = getDayLocalVideo(currentTime);
        if (tfCardBean == null || tfCardBean.size() == 0) {
            if (mListener != null) {
                String pszStartTime = DateUtils.getDateTime(DateUtils.getTodayStart(currentTime));
                String pszEndTime = DateUtils.getDateTime(DateUtils.getTodayEnd(currentTime));
                mCurrentDirSlot.clear();
                mDirSlot.clear();// 清空数据即可
                mListener.onTFCardSerach(pszStartTime, pszEndTime);
            }
            return;
        }

        mDirSlot.clear();
        mDirSlot.addAll(tfCardBean);
        filterAlarm();

        // playLocalVideo runs synchronously, so on the main thread onPlayTFCard fires before the
        // setRulerData posted by filterAlarm.
        playLocalVideo(currentTime);
    }

    /**
     * Same body as requestyesterdayVideo; only the name differs.
     */
    public void requestAfterVideo(long currentTime) {
        List<TimeSlot> tfCardBean = getDayLocalVideo(currentTime);
        if (tfCardBean == null || tfCardBean.size() == 0) {
            if (mListener != null) {
                String pszStartTime = DateUtils.getDateTime(DateUtils.getTodayStart(currentTime));
                String pszEndTime = DateUtils.getDateTime(DateUtils.getTodayEnd(currentTime));
                mCurrentDirSlot.clear();
                mDirSlot.clear();// 清空数据即可
                mListener.onTFCardSerach(pszStartTime, pszEndTime);
            }
            return;
        }
        mDirSlot.clear();
        mDirSlot.addAll(tfCardBean);
        filterAlarm();

        playLocalVideo(currentTime);
    }

    /**
     * setRulerData arrives through the main handler when sent from filterAlarm; all other
     * callbacks are made on the caller's thread.
     */
    public interface OnRulerCacheUtilsLinstener {
        /**
         * 处理当前的集合
         *
         * @param slots
         */
        void setRulerData(List<TimeSlot> slots);

        /**
         * 显示左，右的更多
         *
         * @param state 1 left,3 right, 2 hide all
         */
        void setRulerDataMoreIcon(int state, boolean show);

        /**
         * 请求搜索TF卡数据
         *
         * @param pszStartTime
         * @param pszEndTime
         */
        void onTFCardSerach(String pszStartTime, String pszEndTime);

        /**
         * 播放TF卡数据
         *
         * @param alarmTime
         * @param endTime
         * @param i
         */
        void onPlayTFCard(String alarmTime, String endTime, int i, TimeSlot ms);

        /**
         * Called by next() when no slot follows the current index.
         */
        void isLastCardPlayFinished();
    }

}
