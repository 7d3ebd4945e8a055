/*
 * Cloud storage plan reply, whose figures sit in one nested DataBean of whole numbers that the
 * getters return unchanged.
 */
package com.pelrolix.camera.bean;

/** A device's cloud storage plan: 2000 a paid plan, 5000 none (data still tells the free plan) */
public class PayTimeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Plan figures as the server sends them; any field the reply leaves out keeps Java's default
     * of 0.
     */
    public static class DataBean {
        private int storage_received;
        private int remain_day;
        private int type;
        private int is_lifetime;
        private int alarm_storage_days;

        public int getStorage_received() {
            return storage_received;
        }

        public int getRemain_day() {
            return remain_day;
        }

        public int getType() {
            return type;
        }

        public int getIs_lifetime() {
            return is_lifetime;
        }

        public int getAlarm_storage_days() {
            return alarm_storage_days;
        }
    }
}
