package com.ixsavo.baselibrary.bean;

/**
 * EventBus事件的基类
 *
 * @param <T> 泛型
 */
public class BaseEventMsg<T> {
    /**
     * t:消息
     * type:类型
     */
    public int type;
    public T t;

    public BaseEventMsg(int type, T t) {
        this.type = type;
        this.t = t;
    }

    /**
     * 获取消息内容
     *
     * @return 消息内容
     */
    public T getT() {
        return t;
    }

    /**
     * 获取消息类型
     *
     * @return 消息类型
     */
    public int getType() {
        return type;
    }

    /**
     * 设置消息内容
     *
     * @param t 消息内容
     */
    public void setT(T t) {
        this.t = t;
    }

    /**
     * 设置消息类型
     *
     * @param type 消息类型
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves t null, so getT() returns null until setT is called.
     */
    public BaseEventMsg(int type) {
        this.type = type;
    }

    /**
     * For subclasses. type stays 0 and t stays null.
     */
    protected BaseEventMsg() {

    }
}
