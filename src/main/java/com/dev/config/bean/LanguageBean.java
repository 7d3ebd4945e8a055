/*
 * Gson fills this by field name, so Language keeps its capital L; getParams is null when the reply
 * carries no params.
 */
package com.dev.config.bean;

/**
 * A device's language config: {"result":true,"params":{"Language":"English"}}.
 */
public class LanguageBean extends DevSetBaseBean {
    private ParamsBean params;

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {
        private String Language;

        public String getLanguage() {
            return Language;
        }
    }
}
