package com.dev.config.bean;

/**
 * A device's language config: {"result":true,"params":{"Language":"English"}}.
 */
public class LanguageBean {
    private boolean result;
    private ParamsBean params;

    public boolean isResult() {
        return result;
    }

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
