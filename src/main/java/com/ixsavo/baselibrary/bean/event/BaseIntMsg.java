/*
 * Specializes BaseEventMsg for integer payloads; one constructor sets only the message type, the
 * other also passes an int as data.
 */
package com.ixsavo.baselibrary.bean.event;

import com.ixsavo.baselibrary.bean.BaseEventMsg;

public class BaseIntMsg extends BaseEventMsg<Integer> {

    /**
     * 注意 不赋值的时候不能调用父类的有参构造
     * @param msgType
     */
    public BaseIntMsg(int msgType) {
        super(msgType);
    }

    public BaseIntMsg(int msgType, int data) {
        super(msgType, data);
    }
}
