/*
 * Specializes BaseEventMsg for string payloads, with one constructor for type plus data and one
 * for the type alone.
 */
package com.ixsavo.baselibrary.bean.event;

import com.ixsavo.baselibrary.bean.BaseEventMsg;

public class BaseStringMsg extends BaseEventMsg<String> {
    public BaseStringMsg(int msgType,String data) {
        super(msgType, data);
    }

    /**
     * 注意 不赋值的时候不能调用父类的有参构造
     * @param msgType
     */
    public BaseStringMsg(int msgType) {
        super(msgType);
    }
}
