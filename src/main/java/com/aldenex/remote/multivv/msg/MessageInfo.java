/*
 * A mutable message record with public fields plus getters and setters. String fields start as
 * empty strings, content_type starts at -1 and isnew holds the text "false" rather than a boolean.
 * The seven-argument constructor fills every field at once. The no-argument constructor keeps the
 * defaults for fields that are later set one by one.
 */
package com.aldenex.remote.multivv.msg;

public class MessageInfo {
    public int msg_id;
    public String msg_time = "";
    /**
     * -1 marks a record whose type was never set, because the constructors only change it when
     * given a value.
     */
    public int content_type = -1;
    public String content = "";
    public String title = "";
    public String recommend_doc = "";

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public String getIsnew() {

        return isnew;
    }

    /**
     * Declared after its accessors, but Java runs field initializers before any constructor body,
     * so the seven-argument constructor's value still replaces "false".
     */
    public String isnew = "false";

    public MessageInfo() {

    }

    /**
     * Copies every argument as given, so a null passed here replaces the empty-string default with
     * null.
     */
    public MessageInfo(int msg_id, String msg_time, int content_type,
                       String content, String title, String recommend_doc, String isnew) {
        super();
        this.msg_id = msg_id;
        this.msg_time = msg_time;
        this.content_type = content_type;
        this.content = content;
        this.title = title;
        this.recommend_doc = recommend_doc;
        this.isnew = isnew;
    }

    public int getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public String getMsg_time() {
        return msg_time;
    }

    public void setMsg_time(String msg_time) {
        this.msg_time = msg_time;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRecommend_doc() {
        return recommend_doc;
    }

    public void setRecommend_doc(String recommend_doc) {
        this.recommend_doc = recommend_doc;
    }
}
