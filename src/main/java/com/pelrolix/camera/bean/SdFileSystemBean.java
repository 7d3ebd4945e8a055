package com.pelrolix.camera.bean;

import java.util.List;

/**
 * A device's TF card info (tunnel reply 8174):
 * {"id":8174,"result":true,"params":{"device":{"state":"Running","partitions":[{"fileSystem":"zlfs"}]}}}.
 * state is "Running", "Error", another word, or absent; partitions is absent when the card has no
 * partition table.
 */
public class SdFileSystemBean {
    private boolean result;
    private ParamsBean params;

    public boolean isResult() {
        return result;
    }

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {
        private DeviceBean device;

        public DeviceBean getDevice() {
            return device;
        }

        public static class DeviceBean {
            private String state;
            private List<PartitionsBean> partitions;

            public String getState() {
                return state;
            }

            public List<PartitionsBean> getPartitions() {
                return partitions;
            }

            public static class PartitionsBean {
                private String fileSystem;

                public String getFileSystem() {
                    return fileSystem;
                }
            }
        }
    }
}
