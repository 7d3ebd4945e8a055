package com.pelrolix.camera.bean;

/** The server area an account signed in to last, with the area's names */
public class DomainAreaBean extends BaseBean {
    private String last_domain_name;
    private AreaBean area;

    public String getLast_domain_name() {
        return last_domain_name;
    }

    public AreaBean getArea() {
        return area;
    }

    public static class AreaBean {
        private String cn_name;
        private String en_name;

        public String getCn_name() {
            return cn_name;
        }

        public String getEn_name() {
            return en_name;
        }
    }
}
