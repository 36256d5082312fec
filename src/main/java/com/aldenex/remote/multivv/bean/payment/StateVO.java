/*
 * Response holder for a region list: a payload with a code, name and level, and its child entries
 * each carrying a selection flag.
 */
package com.aldenex.remote.multivv.bean.payment;

import java.util.List;

public class StateVO {

    /**
     * payload : {"code":"23412","name":"123","level":"2","childrenList":[{"code":"13234","name":"ss","level":1,"isSelect":false},{"code":"321564","name":"adasd","level":1,"isSelect":false},{"code":"45678940","name":"1234567898","level":"1","isSelect":false},{"code":"123","name":"123","level":"1","isSelect":true}]}
     * msg : Success
     * status : true
     */

    public PayloadDTO payload;
    public String msg;
    public String status;

    /**
     * One parent region whose children sit in childrenList.
     */
    public static class PayloadDTO {
        /**
         * code : 23412
         * name : 123
         * level : 2
         * childrenList : [{"code":"13234","name":"ss","level":1,"isSelect":false},{"code":"321564","name":"adasd","level":1,"isSelect":false},{"code":"45678940","name":"1234567898","level":"1","isSelect":false},{"code":"123","name":"123","level":"1","isSelect":true}]
         */

        public String code;
        public String name;
        /**
         * A String here, while ChildrenListDTO.level is an int, so the two need different handling
         * when compared.
         */
        public String level;
        public List<ChildrenListDTO> childrenList;

        public static class ChildrenListDTO {
            /**
             * code : 13234
             * name : ss
             * level : 1
             * isSelect : false
             */

            public String code;
            public String name;
            /**
             * An int that defaults to 0; the sample data gives level both as 1 and as "1".
             */
            public int level;
            /**
             * Defaults to false; in the sample only the last of four children is selected.
             */
            public boolean isSelect;

            @Override
            public String toString() {
                return "ChildrenListDTO{" +
                        "code='" + code + '\'' +
                        ", name='" + name + '\'' +
                        ", level=" + level +
                        ", isSelect=" + isSelect +
                        '}';
            }
        }
    }
}
