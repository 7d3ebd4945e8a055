/*
 * Parsed form of the server-area list: a reply code and message, plus one AreasBean for each area,
 * each with a domain, an nc and an ac string, and the area's name in two languages.
 */
package com.pelrolix.camera.bean;

import java.util.List;

/**
 * 服务器区域列表 (assets json/code_json.json)
 */
public class CountryCodeBean {
    private int code;
    private String msg;
    private List<AreasBean> areas;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<AreasBean> getAreas() {
        return areas;
    }

    /**
     * One server area; cn_name and en_name are the same area's name in Chinese and in English.
     */
    public static class AreasBean {
        private String domain;
        private String nc;
        private String cn_name;
        private String en_name;
        private String ac;

        public String getDomain() {
            return domain;
        }

        public String getNc() {
            return nc;
        }

        public String getCn_name() {
            return cn_name;
        }

        public String getEn_name() {
            return en_name;
        }

        public String getAc() {
            return ac;
        }
    }
}
