/*
 * Holds one card search reply as Gson fills it, or one day's share of a reply. Gson builds replies
 * through the private no-argument constructor. The package constructor builds a day's subset and
 * sets found to its size, so three recordings give found 3.
 */
package com.vallavel.ruler.bean;

import java.util.List;

/**
 * A TF card search reply:
 * {"found":n,"info":[{"starttime","endtime","videotype","number","index"}]}, times as
 * "yyyy-MM-dd HH:mm:ss".
 */
public class TimeCardBean {
    private int found;
    private List<InfoBean> info;

    private TimeCardBean() {
    }

    TimeCardBean(List<InfoBean> info) {
        this.found = info.size();
        this.info = info;
    }

    public int getFound() {
        return found;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String starttime;
        private String endtime;
        private int videotype;
        private int number;
        private int index;

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public int getVideotype() {
            return videotype;
        }

        public int getNumber() {
            return number;
        }

        public int getIndex() {
            return index;
        }
    }
}
