/*
 * Carries the playback and metadata details of one video item. These are a detail-page flag,
 * stream and play parameters in generic, iOS and Android variants, vendor and type codes, running
 * time, cast and tag lists, an episode detail, season info, a sub-column id and game schedule
 * data. SearchRecommendBean holds one as its vodInfo. Setters store references as given and
 * getters return them unchanged, so the lists and nested objects are shared with whoever passed
 * them in. The nested GameRelBean groups the match timing, tournament and contestant fields.
 */
package com.aldenex.remote.multivv.bean.search;

import com.aldenex.remote.multivv.bean.fav.CollectQueryResponse3.TilesBean.VodInfoBean.EpisodeDetailBean;

import java.util.List;

public class VodInfoBean {

    /**
     * Held as an int, not a boolean, and 0 until set.
     */
    private int hasDetailPage;
    /**
     * The streaming and play parameters come in three independent strings each, generic, iOS and
     * Android, with no fallback between them here.
     */
    private String streamingParam;
    private String iosStreamingParam;
    private String androidStreamingParam;
    private String videoPlayParam;
    private String iosVideoPlayParam;
    private String androidVideoPlayParam;
    private int venderId;
    private int vodType;

    public List<String> getActors() {
        return actors;
    }

    public String getAgeRating() {
        return ageRating;
    }

    private List<String> actors;
    /**
     * The field name keeps its underscore, and so do its accessors getTime_length and
     * setTime_length.
     */
    private int time_length;

    public List<String> getDirectors() {
        return directors;
    }

    public EpisodeDetailBean getEpisodeDetail() {
        return episodeDetail;
    }

    public int getIssueDate() {
        return issueDate;
    }

    public String getProviderIcon() {
        return providerIcon;
    }

    public List<String> getTag() {
        return tag;
    }

    private String ageRating;
    private List<String> directors;
    private EpisodeDetailBean episodeDetail;
    /**
     * The issue date is stored as a plain int; this class does no date conversion.
     */
    private int issueDate;
    private String providerIcon;
    private List<String> tag;
    private SeasonInfo seasonInfo;


    public void setActors(List<String> actors) {
        this.actors = actors;
    }

    public void setAgeRating(String ageRating) {
        this.ageRating = ageRating;
    }

    public void setDirectors(List<String> directors) {
        this.directors = directors;
    }

    public void setEpisodeDetail(EpisodeDetailBean episodeDetail) {
        this.episodeDetail = episodeDetail;
    }

    public void setIssueDate(int issueDate) {
        this.issueDate = issueDate;
    }

    public void setProviderIcon(String providerIcon) {
        this.providerIcon = providerIcon;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }


    /**
     * toString prints neither this nor subColumnId and seasonInfo, so logs of this bean omit them.
     */
    private GameRelBean gameRel;


    public int getTime_length() {
        return time_length;
    }

    public void setTime_length(int time_length) {
        this.time_length = time_length;
    }

    private String subColumnId;


    public String getSubColumnId() {
        return subColumnId;
    }

    public void setSubColumnId(String subColumnId) {
        this.subColumnId = subColumnId;
    }

    public GameRelBean getGameRel() {
        return gameRel;
    }

    public void setGameRel(GameRelBean gameRel) {
        this.gameRel = gameRel;
    }

    public int getHasDetailPage() {
        return hasDetailPage;
    }

    public String getStreamingParam() {
        return streamingParam;
    }

    public String getIosStreamingParam() {
        return iosStreamingParam;
    }

    public String getAndroidStreamingParam() {
        return androidStreamingParam;
    }

    public String getVideoPlayParam() {
        return videoPlayParam;
    }

    public String getIosVideoPlayParam() {
        return iosVideoPlayParam;
    }

    public String getAndroidVideoPlayParam() {
        return androidVideoPlayParam;
    }

    public int getVenderId() {
        return venderId;
    }

    public int getVodType() {
        return vodType;
    }

    public SeasonInfo getSeasonInfo() {
        return seasonInfo;
    }

    public void setSeasonInfo(SeasonInfo seasonInfo) {
        this.seasonInfo = seasonInfo;
    }

    public void setHasDetailPage(int hasDetailPage) {
        this.hasDetailPage = hasDetailPage;
    }

    public void setStreamingParam(String streamingParam) {
        this.streamingParam = streamingParam;
    }

    public void setIosStreamingParam(String iosStreamingParam) {
        this.iosStreamingParam = iosStreamingParam;
    }

    public void setAndroidStreamingParam(String androidStreamingParam) {
        this.androidStreamingParam = androidStreamingParam;
    }

    public void setVideoPlayParam(String videoPlayParam) {
        this.videoPlayParam = videoPlayParam;
    }

    public void setIosVideoPlayParam(String iosVideoPlayParam) {
        this.iosVideoPlayParam = iosVideoPlayParam;
    }

    public void setAndroidVideoPlayParam(String androidVideoPlayParam) {
        this.androidVideoPlayParam = androidVideoPlayParam;
    }

    public void setVenderId(int venderId) {
        this.venderId = venderId;
    }

    public void setVodType(int vodType) {
        this.vodType = vodType;
    }


    @Override
    public String toString() {
        // Prints most fields in a fixed order that differs from declaration order. String fields
        // appear in single quotes, so an unset ageRating shows as ageRating='null', and lists
        // print through their own toString, for example actors=[A, B].
        return "VodInfoBean{" +
                "hasDetailPage=" + hasDetailPage +
                ", issueDate=" + issueDate +
                ", ageRating='" + ageRating + '\'' +
                ", venderId=" + venderId +
                ", streamingParam='" + streamingParam + '\'' +
                ", iosStreamingParam='" + iosStreamingParam + '\'' +
                ", androidStreamingParam='" + androidStreamingParam + '\'' +
                ", videoPlayParam='" + videoPlayParam + '\'' +
                ", iosVideoPlayParam='" + iosVideoPlayParam + '\'' +
                ", androidVideoPlayParam='" + androidVideoPlayParam + '\'' +
                ", time_length=" + time_length +
                ", vodType=" + vodType +
                ", providerIcon='" + providerIcon + '\'' +
                ", episodeDetail=" + episodeDetail +
                ", directors=" + directors +
                ", actors=" + actors +
                ", tag=" + tag +
                '}';
    }

    /**
     * Holds totalSeason and seasonNumber as ints, both 0 by default.
     */
    public static class SeasonInfo {

        private int totalSeason;
        private int seasonNumber;

    }

    /**
     * Groups the match timing fields with a tournament name and a contestant list. Start, end and
     * availability window times are all kept as strings, so any comparison or parsing is left to
     * callers.
     */
    public static class GameRelBean {

        private String startTime;
        private String endTime;
        private String availabilityStart;
        private String availabilityEnd;
        private String tournament;
        /**
         * The list reference is kept as given, and getContestants returns that same list.
         */
        private List<String> contestants;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getAvailabilityStart() {
            return availabilityStart;
        }

        public String getAvailabilityEnd() {
            return availabilityEnd;
        }

        public String getTournament() {
            return tournament;
        }

        public List<String> getContestants() {
            return contestants;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setAvailabilityStart(String availabilityStart) {
            this.availabilityStart = availabilityStart;
        }

        public void setAvailabilityEnd(String availabilityEnd) {
            this.availabilityEnd = availabilityEnd;
        }

        public void setTournament(String tournament) {
            this.tournament = tournament;
        }

        public void setContestants(List<String> contestants) {
            this.contestants = contestants;
        }

    }

}
