/*
 * Describes the state of playing media: a state type, a media type, a name, a play state string,
 * and start, current and total times held as long values. Strings start empty and times start at
 * 0, so an unfilled instance prints as empty strings and zeros. The fields are public and also
 * reached through getters and setters. toString lists all seven fields.
 */
package com.aldenex.remote.multivv.bean;

public class MediaInfo {
    public String statetype = "";
    public String mediatype = "";
    public String name = "";
    /**
     * The unit is not fixed here; starttime, curtime and totaltime each hold whatever long value
     * is set, and nothing checks that curtime lies within totaltime.
     */
    public long starttime = 0;
    public long curtime = 0;
    public long totaltime = 0;
    public String playstate = "";

    public long getCurtime() {
        return curtime;
    }

    public String getMediatype() {
        return mediatype;
    }

    public String getName() {
        return name;
    }

    public String getPlaystate() {
        return playstate;
    }

    public long getStarttime() {
        return starttime;
    }

    public String getStatetype() {
        return statetype;
    }

    public long getTotaltime() {
        return totaltime;
    }

    public void setCurtime(long curtime) {
        this.curtime = curtime;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaystate(String playstate) {
        this.playstate = playstate;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public void setStatetype(String statetype) {
        this.statetype = statetype;
    }

    public void setTotaltime(long totaltime) {
        this.totaltime = totaltime;
    }

    @Override
    public String toString() {
        return "MediaInfo{" +
                "statetype='" + statetype + '\'' +
                ", mediatype='" + mediatype + '\'' +
                ", name='" + name + '\'' +
                ", starttime=" + starttime +
                ", curtime=" + curtime +
                ", totaltime=" + totaltime +
                ", playstate='" + playstate + '\'' +
                '}';
    }
}
