/*
 * Models a nested result: top-level metaInfo, recordVersion and resultCode, plus a list of tiles.
 * Each tile has an id, an index, a type code, a unique id and a recordInfo, which wraps a passback
 * holding backupName and fteJson. Reaching fteJson means walking getTiles, then getRecordInfo,
 * then getPassback. Nothing here initialises those references, so any step may return null and
 * needs a check.
 */
package com.aldenex.remote.multivv.mfte.bean;

import java.util.List;

public class ImportBean {
    private String metaInfo;
    private String recordVersion;
    /**
     * resultCode defaults to 0 when never set, so a real zero can't be told apart from a missing
     * value.
     */
    private int resultCode;
    /**
     * tiles is null until setTiles is called, and the setter keeps the caller's list reference, so
     * later changes to that list show through getTiles.
     */
    private List<TilesBean> tiles;

    public static class TilesBean {
        private int id;
        /**
         * id and index are plain ints that read 0 when never set.
         */
        private int index;
        private RecordInfoBean recordInfo;
        private String typeCode;
        private String uniqueId;

        public static class RecordInfoBean {
            private PassbackBean passback;

            public static class PassbackBean {
                private String backupName;
                /**
                 * fteJson is kept as an unparsed string; nothing here checks its format.
                 */
                private String fteJson;

                public String getBackupName() {
                    return this.backupName;
                }

                public String getFteJson() {
                    return this.fteJson;
                }

                public void setBackupName(String str) {
                    this.backupName = str;
                }

                public void setFteJson(String str) {
                    this.fteJson = str;
                }
            }

            public PassbackBean getPassback() {
                return this.passback;
            }

            public void setPassback(PassbackBean passbackBean) {
                this.passback = passbackBean;
            }
        }

        public int getId() {
            return this.id;
        }

        public int getIndex() {
            return this.index;
        }

        public RecordInfoBean getRecordInfo() {
            return this.recordInfo;
        }

        public String getTypeCode() {
            return this.typeCode;
        }

        public String getUniqueId() {
            return this.uniqueId;
        }

        public void setId(int i) {
            this.id = i;
        }

        public void setIndex(int i) {
            this.index = i;
        }

        public void setRecordInfo(RecordInfoBean recordInfoBean) {
            this.recordInfo = recordInfoBean;
        }

        public void setTypeCode(String str) {
            this.typeCode = str;
        }

        public void setUniqueId(String str) {
            this.uniqueId = str;
        }
    }

    public String getMetaInfo() {
        return this.metaInfo;
    }

    public String getRecordVersion() {
        return this.recordVersion;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public List<TilesBean> getTiles() {
        return this.tiles;
    }

    public void setMetaInfo(String str) {
        this.metaInfo = str;
    }

    public void setRecordVersion(String str) {
        this.recordVersion = str;
    }

    public void setResultCode(int i) {
        this.resultCode = i;
    }

    public void setTiles(List<TilesBean> list) {
        this.tiles = list;
    }
}
