/*
 * Models one reply as a tree of mutable holder objects: the root keeps three strings and a list of
 * tile entries, each tile points to up to eight optional detail objects, and those nest further
 * into parameter wrappers and lists of mode/type pairs. Data enters only through setters and
 * leaves only through getters, and every method is a plain field read or write with no checks,
 * conversion or copying. Each scalar is kept as a String, so callers must parse numbers, flags and
 * times themselves. Lists and nested objects are stored and handed out by reference, and any field
 * that was never set reads as null. No call order is required, but a list or nested object passed
 * to two setters is shared by both holders.
 */
package com.aldenex.remote.multivv.bean.fav;

import java.util.List;

/**
 * Root of the tree and the only top-level type; the classes nested below are all static, so each
 * can be created on its own with its implicit no-arg constructor and needs no enclosing instance.
 */
public class CollectQueryResponse3 {

    /**
     * Each field stays null until its setter runs; nothing fills in defaults.
     */
    private String metaInfo;
    private String recordVersion;
    /**
     * Kept as text, so a check like "0".equals(getResultCode()) is preferable to
     * getResultCode().equals("0"), because the first form returns false on a null code while the
     * second throws NullPointerException.
     */
    private String resultCode;
    /**
     * Holds whatever list object was last passed to setTiles, or null if it was never called.
     */
    private List<TilesBean> tiles;

    public String getMetaInfo() {
        return metaInfo;
    }

    public String getRecordVersion() {
        return recordVersion;
    }

    public String getResultCode() {
        return resultCode;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this response; check for null before iterating, since nothing here creates an empty list.
     */
    public List<TilesBean> getTiles() {
        return tiles;
    }

    public void setMetaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
    }

    public void setRecordVersion(String recordVersion) {
        this.recordVersion = recordVersion;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Stores the caller's list without copying, so later changes the caller makes to that list
     * show up here; passing null clears the tiles.
     */
    public void setTiles(List<TilesBean> tiles) {
        this.tiles = tiles;
    }

    /**
     * One entry of the tile list, with twenty fields: twelve plain strings and eight detail
     * objects (api, app, channel, episode, record, show, topic and vod). Nothing here requires any
     * particular detail to be present or ties the strings to a detail, so code reading a tile has
     * to null-check each detail before using it.
     */
    public static class TilesBean {

        private String adCode;
        private ApiInfoBean apiInfo;
        private AppInfoBean appInfo;
        private ChannelInfoBean channelInfo;
        private String cspAppId;
        private String displaySource;
        private EposideInfoBean eposideInfo;
        private String h5Url;
        private String id;
        /**
         * Kept as a String, so ordering tiles by this value with String comparison puts "10"
         * before "9" ('1' sorts before '9'); parse it with Integer.parseInt first, keeping in mind
         * that parseInt throws NumberFormatException on null or non-numeric text.
         */
        private String index;
        /**
         * A flag held as text: Boolean.parseBoolean gives true only for "true" in any letter case,
         * so a value such as "1" or "yes" would read as false if converted that way.
         */
        private String isThumbnail;
        private String original;
        private String productCode;
        private RecordInfoBean recordInfo;
        private ShowInfoBean showInfo;
        /**
         * Plain strings with no constants or checks attached; any branching a caller does on them
         * is ordinary string equality and is case-sensitive.
         */
        private String showType;
        private TopicInfoBean topicInfo;
        private String typeCode;
        /**
         * Independent of id above; setting one never updates the other, so a caller that needs
         * both must read both.
         */
        private String uniqueId;
        private VodInfoBean vodInfo;

        public String getAdCode() {
            return adCode;
        }

        /**
         * Returns the nested object by reference, so calling its setters changes this tile in
         * place rather than a copy.
         */
        public ApiInfoBean getApiInfo() {
            return apiInfo;
        }

        public AppInfoBean getAppInfo() {
            return appInfo;
        }

        public ChannelInfoBean getChannelInfo() {
            return channelInfo;
        }

        public String getCspAppId() {
            return cspAppId;
        }

        public String getDisplaySource() {
            return displaySource;
        }

        public EposideInfoBean getEposideInfo() {
            return eposideInfo;
        }

        public String getH5Url() {
            return h5Url;
        }

        public String getId() {
            return id;
        }

        public String getIndex() {
            return index;
        }

        public String getIsThumbnail() {
            return isThumbnail;
        }

        public String getOriginal() {
            return original;
        }

        public String getProductCode() {
            return productCode;
        }

        public RecordInfoBean getRecordInfo() {
            return recordInfo;
        }

        public ShowInfoBean getShowInfo() {
            return showInfo;
        }

        public String getShowType() {
            return showType;
        }

        public TopicInfoBean getTopicInfo() {
            return topicInfo;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public String getUniqueId() {
            return uniqueId;
        }

        public VodInfoBean getVodInfo() {
            return vodInfo;
        }

        /**
         * Setters, like all in this file, accept null and simply overwrite the previous value.
         */
        public void setAdCode(String adCode) {
            this.adCode = adCode;
        }

        /**
         * The same ApiInfoBean instance may be handed to several tiles; they then share it, and a
         * change made through one tile shows in the others.
         */
        public void setApiInfo(ApiInfoBean apiInfo) {
            this.apiInfo = apiInfo;
        }

        public void setAppInfo(AppInfoBean appInfo) {
            this.appInfo = appInfo;
        }

        public void setChannelInfo(ChannelInfoBean channelInfo) {
            this.channelInfo = channelInfo;
        }

        public void setCspAppId(String cspAppId) {
            this.cspAppId = cspAppId;
        }

        public void setDisplaySource(String displaySource) {
            this.displaySource = displaySource;
        }

        public void setEposideInfo(EposideInfoBean eposideInfo) {
            this.eposideInfo = eposideInfo;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public void setIsThumbnail(String isThumbnail) {
            this.isThumbnail = isThumbnail;
        }

        public void setOriginal(String original) {
            this.original = original;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public void setRecordInfo(RecordInfoBean recordInfo) {
            this.recordInfo = recordInfo;
        }

        public void setShowInfo(ShowInfoBean showInfo) {
            this.showInfo = showInfo;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        public void setTopicInfo(TopicInfoBean topicInfo) {
            this.topicInfo = topicInfo;
        }

        public void setTypeCode(String typeCode) {
            this.typeCode = typeCode;
        }

        public void setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
        }

        public void setVodInfo(VodInfoBean vodInfo) {
            this.vodInfo = vodInfo;
        }

        /**
         * Groups a category id and URL, a count string and two parameter wrappers whose lists have
         * the same shape but use different element types.
         */
        public static class ApiInfoBean {

            private String categoryId;
            /**
             * A separate copy from ShowInfoBean.categoryUrl; the two are never synchronized, so
             * they may differ or be set independently.
             */
            private String categoryUrl;
            private StreamingDetailParamBean streamingDetailParam;
            /**
             * Kept as text; converting with Integer.parseInt works for "12" but throws
             * NumberFormatException for null, empty or non-numeric values, so guard before
             * parsing.
             */
            private String thirdSpreadCount;
            private VideoPlayDetailParamBean videoPlayDetailParam;

            public String getCategoryId() {
                return categoryId;
            }

            public String getCategoryUrl() {
                return categoryUrl;
            }

            public StreamingDetailParamBean getStreamingDetailParam() {
                return streamingDetailParam;
            }

            public String getThirdSpreadCount() {
                return thirdSpreadCount;
            }

            public VideoPlayDetailParamBean getVideoPlayDetailParam() {
                return videoPlayDetailParam;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public void setCategoryUrl(String categoryUrl) {
                this.categoryUrl = categoryUrl;
            }

            public void setStreamingDetailParam(StreamingDetailParamBean streamingDetailParam) {
                this.streamingDetailParam = streamingDetailParam;
            }

            public void setThirdSpreadCount(String thirdSpreadCount) {
                this.thirdSpreadCount = thirdSpreadCount;
            }

            public void setVideoPlayDetailParam(VideoPlayDetailParamBean videoPlayDetailParam) {
                this.videoPlayDetailParam = videoPlayDetailParam;
            }

            /**
             * Wrapper holding only one list. The file has four structurally identical streaming
             * wrappers (this one and the X, XX and XXX variants), but each list has a different
             * element type, so none of them can be substituted for another.
             */
            public static class StreamingDetailParamBean {

                /**
                 * The underscore name is kept in both the field and its accessors, so the bean
                 * property name derived from getOpen_apps is open_apps; renaming the field or the
                 * accessors changes that property name for anything that maps by name.
                 */
                private List<OpenAppsBean> open_apps;

                public List<OpenAppsBean> getOpen_apps() {
                    return open_apps;
                }

                public void setOpen_apps(List<OpenAppsBean> open_apps) {
                    this.open_apps = open_apps;
                }

                /**
                 * A mode/type pair. Eight classes in this file have exactly this shape
                 * (OpenAppsBean through OpenAppsBeanXXXXXXX), yet as distinct types a
                 * List<OpenAppsBean> cannot be assigned to a List<OpenAppsBeanX>, so shared
                 * handling code has to copy mode and type field by field.
                 */
                public static class OpenAppsBean {

                    /**
                     * Both values are free text; no allowed set is declared here, so callers
                     * compare them as strings.
                     */
                    private String mode;
                    private String type;

                    public String getMode() {
                        return mode;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setMode(String mode) {
                        this.mode = mode;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }
                }
            }

            /**
             * Same single-list shape as the streaming wrapper above, but its elements are
             * OpenAppsBeanX, so the two lists are not interchangeable even though their contents
             * look alike.
             */
            public static class VideoPlayDetailParamBean {

                private List<OpenAppsBeanX> open_apps;

                public List<OpenAppsBeanX> getOpen_apps() {
                    return open_apps;
                }

                public void setOpen_apps(List<OpenAppsBeanX> open_apps) {
                    this.open_apps = open_apps;
                }

                /**
                 * Second of the eight identical mode/type classes, used only by
                 * VideoPlayDetailParamBean.
                 */
                public static class OpenAppsBeanX {

                    private String mode;
                    private String type;

                    public String getMode() {
                        return mode;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setMode(String mode) {
                        this.mode = mode;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }
                }
            }
        }

        /**
         * Nine fields: eight strings plus one list of strings; all are set and read independently.
         */
        public static class AppInfoBean {

            /**
             * Flags held as text, like isThumbnail on the tile; hasDetailPage also appears in
             * VodInfoBean as a separate field with no link between the two.
             */
            private String deletable;
            private String hasDetailPage;
            private String icon;
            private String openMode;
            private String packageName;
            /**
             * Stored and returned by reference like every list here, so it may be null, empty or
             * shared with whoever supplied it.
             */
            private List<String> playerVenderId;
            private String type;
            private String unifiedAppName;
            private String url;

            public String getDeletable() {
                return deletable;
            }

            public String getHasDetailPage() {
                return hasDetailPage;
            }

            public String getIcon() {
                return icon;
            }

            public String getOpenMode() {
                return openMode;
            }

            public String getPackageName() {
                return packageName;
            }

            public List<String> getPlayerVenderId() {
                return playerVenderId;
            }

            public String getType() {
                return type;
            }

            public String getUnifiedAppName() {
                return unifiedAppName;
            }

            public String getUrl() {
                return url;
            }

            public void setDeletable(String deletable) {
                this.deletable = deletable;
            }

            public void setHasDetailPage(String hasDetailPage) {
                this.hasDetailPage = hasDetailPage;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setOpenMode(String openMode) {
                this.openMode = openMode;
            }

            public void setPackageName(String packageName) {
                this.packageName = packageName;
            }

            public void setPlayerVenderId(List<String> playerVenderId) {
                this.playerVenderId = playerVenderId;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUnifiedAppName(String unifiedAppName) {
                this.unifiedAppName = unifiedAppName;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Ten fields. The same five playback parameter fields (android, ios and plain variants for
         * streaming and video play, plus the two detail wrappers) also appear in RecordInfoBean
         * and VodInfoBean, each as a separate copy; channelNum and scheduleList exist only here.
         */
        public static class ChannelInfoBean {

            /**
             * The android, ios and unprefixed variants are separate strings; none is derived from
             * another, so setting one leaves the others unchanged and possibly null.
             */
            private String androidStreamingParam;
            private String androidVideoPlayParam;
            private String channelNum;
            private String iosStreamingParam;
            private String iosVideoPlayParam;
            /**
             * Ordered as supplied; nothing here sorts the list or checks that entries refer back
             * to this channel.
             */
            private List<ScheduleListBean> scheduleList;
            private StreamingDetailParamBeanX streamingDetailParam;
            private String streamingParam;
            private VideoPlayDetailParamBeanX videoPlayDetailParam;
            private String videoPlayParam;

            public String getAndroidStreamingParam() {
                return androidStreamingParam;
            }

            public String getAndroidVideoPlayParam() {
                return androidVideoPlayParam;
            }

            public String getChannelNum() {
                return channelNum;
            }

            public String getIosStreamingParam() {
                return iosStreamingParam;
            }

            public String getIosVideoPlayParam() {
                return iosVideoPlayParam;
            }

            public List<ScheduleListBean> getScheduleList() {
                return scheduleList;
            }

            public StreamingDetailParamBeanX getStreamingDetailParam() {
                return streamingDetailParam;
            }

            public String getStreamingParam() {
                return streamingParam;
            }

            public VideoPlayDetailParamBeanX getVideoPlayDetailParam() {
                return videoPlayDetailParam;
            }

            public String getVideoPlayParam() {
                return videoPlayParam;
            }

            public void setAndroidStreamingParam(String androidStreamingParam) {
                this.androidStreamingParam = androidStreamingParam;
            }

            public void setAndroidVideoPlayParam(String androidVideoPlayParam) {
                this.androidVideoPlayParam = androidVideoPlayParam;
            }

            public void setChannelNum(String channelNum) {
                this.channelNum = channelNum;
            }

            public void setIosStreamingParam(String iosStreamingParam) {
                this.iosStreamingParam = iosStreamingParam;
            }

            public void setIosVideoPlayParam(String iosVideoPlayParam) {
                this.iosVideoPlayParam = iosVideoPlayParam;
            }

            public void setScheduleList(List<ScheduleListBean> scheduleList) {
                this.scheduleList = scheduleList;
            }

            public void setStreamingDetailParam(StreamingDetailParamBeanX streamingDetailParam) {
                this.streamingDetailParam = streamingDetailParam;
            }

            public void setStreamingParam(String streamingParam) {
                this.streamingParam = streamingParam;
            }

            public void setVideoPlayDetailParam(VideoPlayDetailParamBeanX videoPlayDetailParam) {
                this.videoPlayDetailParam = videoPlayDetailParam;
            }

            public void setVideoPlayParam(String videoPlayParam) {
                this.videoPlayParam = videoPlayParam;
            }

            /**
             * Channel-level streaming wrapper; its elements are OpenAppsBeanXX, a different type
             * from the api-level wrapper's.
             */
            public static class StreamingDetailParamBeanX {

                private List<OpenAppsBeanXX> open_apps;

                public List<OpenAppsBeanXX> getOpen_apps() {
                    return open_apps;
                }

                public void setOpen_apps(List<OpenAppsBeanXX> open_apps) {
                    this.open_apps = open_apps;
                }

                /**
                 * Third of the eight identical mode/type classes.
                 */
                public static class OpenAppsBeanXX {

                    private String mode;
                    private String type;

                    public String getMode() {
                        return mode;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setMode(String mode) {
                        this.mode = mode;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }
                }
            }

            /**
             * Channel-level video play wrapper whose list elements are OpenAppsBeanXXX.
             */
            public static class VideoPlayDetailParamBeanX {

                private List<OpenAppsBeanXXX> open_apps;

                public List<OpenAppsBeanXXX> getOpen_apps() {
                    return open_apps;
                }

                public void setOpen_apps(List<OpenAppsBeanXXX> open_apps) {
                    this.open_apps = open_apps;
                }

                /**
                 * Fourth of the eight identical mode/type classes.
                 */
                public static class OpenAppsBeanXXX {

                    private String mode;
                    private String type;

                    public String getMode() {
                        return mode;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setMode(String mode) {
                        this.mode = mode;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }
                }
            }

            /**
             * One schedule entry with eleven fields, three of which (actors, directors, tags) are
             * string lists; each can be null independently of the others.
             */
            public static class ScheduleListBean {

                private List<String> actors;
                /**
                 * Held separately from the enclosing channel; nothing checks that it matches the
                 * channel this entry sits in.
                 */
                private String channelRefId;
                private List<String> directors;
                /**
                 * Times are kept as raw strings, so comparing them as text orders them correctly
                 * only when both use the same fixed-width layout; for example
                 * "9:00".compareTo("10:00") is positive, which puts 9:00 after 10:00.
                 */
                private String endTime;
                private String scheduleId;
                private String scheduleName;
                private String startTime;
                private String summary;
                private List<String> tags;
                /**
                 * Id and name are two separate fields, so one can be set without the other.
                 */
                private String venderId;
                private String venderName;

                public List<String> getActors() {
                    return actors;
                }

                public String getChannelRefId() {
                    return channelRefId;
                }

                public List<String> getDirectors() {
                    return directors;
                }

                public String getEndTime() {
                    return endTime;
                }

                public String getScheduleId() {
                    return scheduleId;
                }

                public String getScheduleName() {
                    return scheduleName;
                }

                public String getStartTime() {
                    return startTime;
                }

                public String getSummary() {
                    return summary;
                }

                public List<String> getTags() {
                    return tags;
                }

                public String getVenderId() {
                    return venderId;
                }

                public String getVenderName() {
                    return venderName;
                }

                public void setActors(List<String> actors) {
                    this.actors = actors;
                }

                public void setChannelRefId(String channelRefId) {
                    this.channelRefId = channelRefId;
                }

                public void setDirectors(List<String> directors) {
                    this.directors = directors;
                }

                public void setEndTime(String endTime) {
                    this.endTime = endTime;
                }

                public void setScheduleId(String scheduleId) {
                    this.scheduleId = scheduleId;
                }

                public void setScheduleName(String scheduleName) {
                    this.scheduleName = scheduleName;
                }

                public void setStartTime(String startTime) {
                    this.startTime = startTime;
                }

                public void setSummary(String summary) {
                    this.summary = summary;
                }

                public void setTags(List<String> tags) {
                    this.tags = tags;
                }

                public void setVenderId(String venderId) {
                    this.venderId = venderId;
                }

                public void setVenderName(String venderName) {
                    this.venderName = venderName;
                }
            }
        }

        /**
         * Holds a single episodeId; the same field name also exists in RecordInfoBean and
         * VodInfoBean.EpisodeDetailBean as separate copies that are not kept in step.
         */
        public static class EposideInfoBean {

            private String episodeId;

            public String getEpisodeId() {
                return episodeId;
            }

            public void setEpisodeId(String episodeId) {
                this.episodeId = episodeId;
            }
        }

        /**
         * Fifteen fields: the same five playback parameter fields as ChannelInfoBean, plus
         * watch-progress strings, a status string, an episode id and a passback object.
         */
        public static class RecordInfoBean {

            private String androidStreamingParam;
            private String androidVideoPlayParam;
            /**
             * Stored as a string with no parsing or format check; callers pick the parser that
             * fits whatever text arrives.
             */
            private String dateWatched;
            private String episodeId;
            private String iosStreamingParam;
            private String iosVideoPlayParam;
            private String lastEpisodeIndex;
            /**
             * Kept as text: Double.parseDouble("37.5") yields 37.5, but parseDouble throws
             * NullPointerException on null and NumberFormatException on other bad input, and no
             * range such as 0 to 100 is enforced here.
             */
            private String lastPercentage;
            private String lastPositionInfo;
            /**
             * Null unless set; reading its lists needs two null checks, one for this object and
             * one for the list.
             */
            private PassbackBean passback;
            private String recordStatus;
            private StreamingDetailParamBeanXX streamingDetailParam;
            private String streamingParam;
            private VideoPlayDetailParamBeanXX videoPlayDetailParam;
            private String videoPlayParam;

            public String getAndroidStreamingParam() {
                return androidStreamingParam;
            }

            public String getAndroidVideoPlayParam() {
                return androidVideoPlayParam;
            }

            public String getDateWatched() {
                return dateWatched;
            }

            public String getEpisodeId() {
                return episodeId;
            }

            public String getIosStreamingParam() {
                return iosStreamingParam;
            }

            public String getIosVideoPlayParam() {
                return iosVideoPlayParam;
            }

            public String getLastEpisodeIndex() {
                return lastEpisodeIndex;
            }

            public String getLastPercentage() {
                return lastPercentage;
            }

            public String getLastPositionInfo() {
                return lastPositionInfo;
            }

            public PassbackBean getPassback() {
                return passback;
            }

            public String getRecordStatus() {
                return recordStatus;
            }

            public StreamingDetailParamBeanXX getStreamingDetailParam() {
                return streamingDetailParam;
            }

            public String getStreamingParam() {
                return streamingParam;
            }

            public VideoPlayDetailParamBeanXX getVideoPlayDetailParam() {
                return videoPlayDetailParam;
            }

            public String getVideoPlayParam() {
                return videoPlayParam;
            }

            public void setAndroidStreamingParam(String androidStreamingParam) {
                this.androidStreamingParam = androidStreamingParam;
            }

            public void setAndroidVideoPlayParam(String androidVideoPlayParam) {
                this.androidVideoPlayParam = androidVideoPlayParam;
            }

            public void setDateWatched(String dateWatched) {
                this.dateWatched = dateWatched;
            }

            public void setEpisodeId(String episodeId) {
                this.episodeId = episodeId;
            }

            public void setIosStreamingParam(String iosStreamingParam) {
                this.iosStreamingParam = iosStreamingParam;
            }

            public void setIosVideoPlayParam(String iosVideoPlayParam) {
                this.iosVideoPlayParam = iosVideoPlayParam;
            }

            public void setLastEpisodeIndex(String lastEpisodeIndex) {
                this.lastEpisodeIndex = lastEpisodeIndex;
            }

            public void setLastPercentage(String lastPercentage) {
                this.lastPercentage = lastPercentage;
            }

            public void setLastPositionInfo(String lastPositionInfo) {
                this.lastPositionInfo = lastPositionInfo;
            }

            public void setPassback(PassbackBean passback) {
                this.passback = passback;
            }

            public void setRecordStatus(String recordStatus) {
                this.recordStatus = recordStatus;
            }

            public void setStreamingDetailParam(StreamingDetailParamBeanXX streamingDetailParam) {
                this.streamingDetailParam = streamingDetailParam;
            }

            public void setStreamingParam(String streamingParam) {
                this.streamingParam = streamingParam;
            }

            public void setVideoPlayDetailParam(VideoPlayDetailParamBeanXX videoPlayDetailParam) {
                this.videoPlayDetailParam = videoPlayDetailParam;
            }

            public void setVideoPlayParam(String videoPlayParam) {
                this.videoPlayParam = videoPlayParam;
            }

            /**
             * Record-level streaming wrapper with OpenAppsBeanXXXX elements.
             */
            public static class StreamingDetailParamBeanXX {

                private List<OpenAppsBeanXXXX> open_apps;

                public List<OpenAppsBeanXXXX> getOpen_apps() {
                    return open_apps;
                }

                public void setOpen_apps(List<OpenAppsBeanXXXX> open_apps) {
                    this.open_apps = open_apps;
                }

                /**
                 * Fifth of the eight identical mode/type classes.
                 */
                public static class OpenAppsBeanXXXX {

                    private String mode;
                    private String type;

                    public String getMode() {
                        return mode;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setMode(String mode) {
                        this.mode = mode;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }
                }
            }

            /**
             * Record-level video play wrapper with OpenAppsBeanXXXXX elements.
             */
            public static class VideoPlayDetailParamBeanXX {

                private List<OpenAppsBeanXXXXX> open_apps;

                public List<OpenAppsBeanXXXXX> getOpen_apps() {
                    return open_apps;
                }

                public void setOpen_apps(List<OpenAppsBeanXXXXX> open_apps) {
                    this.open_apps = open_apps;
                }

                /**
                 * Sixth of the eight identical mode/type classes.
                 */
                public static class OpenAppsBeanXXXXX {

                    private String mode;
                    private String type;

                    public String getMode() {
                        return mode;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setMode(String mode) {
                        this.mode = mode;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }
                }
            }

            /**
             * Six fields with no access modifier, so they are package-private: any class in this
             * package can read or write them directly, bypassing the accessors. Fields are set and
             * read one by one, and nothing requires them to be filled together.
             */
            public static class PassbackBean {
                /**
                 * Three string lists (lables, covers, favorites), each stored and returned by
                 * reference with no copying.
                 */
                List<String> lables;
                List<String> covers;
                String folderName;
                List<String> favorites;
                String avatar;

                /**
                 * Reads the name field declared further down; Java lets methods use fields
                 * declared later in the class body, so the placement has no effect.
                 */
                public String getName() {
                    return name;
                }

                /**
                 * Package-private like the other five fields here, unlike the private fields in
                 * every other class in this file.
                 */
                String name;

                public void setName(String name) {
                    this.name = name;
                }

                public List<String> getLables() {
                    return lables;
                }

                public void setLables(List<String> lables) {
                    this.lables = lables;
                }

                public List<String> getCovers() {
                    return covers;
                }

                public void setCovers(List<String> covers) {
                    this.covers = covers;
                }

                public String getFolderName() {
                    return folderName;
                }

                public void setFolderName(String folderName) {
                    this.folderName = folderName;
                }

                public List<String> getFavorites() {
                    return favorites;
                }

                public void setFavorites(List<String> favorites) {
                    this.favorites = favorites;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }
            }

        }

        /**
         * Seventeen fields, all strings, including colors, dimensions, titles and several
         * is/visible flags; none of them is parsed or checked.
         */
        public static class ShowInfoBean {

            /**
             * Two independent colors held as text; no format is checked, so a caller converting
             * them must handle null and malformed values.
             */
            private String bgColor1;
            private String bgColor2;
            private String categoryUrl;
            private String frontPic;
            /**
             * Numeric-looking but kept as text, so string comparison misorders sizes:
             * "1000".compareTo("720") is negative because '1' sorts before '7'; parse both before
             * comparing or computing a ratio such as width over height.
             */
            private String height;
            /**
             * Four text flags; converting with Boolean.parseBoolean maps null, "1" and any other
             * text except "true" (any case) to false.
             */
            private String isFloorsData;
            private String isShowPubdate;
            private String isShowUpdateTime;
            private String isSpecialPic;
            /**
             * A separate copy from TopicInfoBean.priceVisible; the two can disagree.
             */
            private String priceVisible;
            private String provider;
            private String showMark;
            private String subTitle;
            private String title;
            private String topHotVisible;
            private String voiceTitle;
            private String width;

            public String getBgColor1() {
                return bgColor1;
            }

            public String getBgColor2() {
                return bgColor2;
            }

            public String getCategoryUrl() {
                return categoryUrl;
            }

            public String getFrontPic() {
                return frontPic;
            }

            public String getHeight() {
                return height;
            }

            public String getIsFloorsData() {
                return isFloorsData;
            }

            public String getIsShowPubdate() {
                return isShowPubdate;
            }

            public String getIsShowUpdateTime() {
                return isShowUpdateTime;
            }

            public String getIsSpecialPic() {
                return isSpecialPic;
            }

            public String getPriceVisible() {
                return priceVisible;
            }

            public String getProvider() {
                return provider;
            }

            public String getShowMark() {
                return showMark;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getTitle() {
                return title;
            }

            public String getTopHotVisible() {
                return topHotVisible;
            }

            public String getVoiceTitle() {
                return voiceTitle;
            }

            public String getWidth() {
                return width;
            }

            public void setBgColor1(String bgColor1) {
                this.bgColor1 = bgColor1;
            }

            public void setBgColor2(String bgColor2) {
                this.bgColor2 = bgColor2;
            }

            public void setCategoryUrl(String categoryUrl) {
                this.categoryUrl = categoryUrl;
            }

            public void setFrontPic(String frontPic) {
                this.frontPic = frontPic;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setIsFloorsData(String isFloorsData) {
                this.isFloorsData = isFloorsData;
            }

            public void setIsShowPubdate(String isShowPubdate) {
                this.isShowPubdate = isShowPubdate;
            }

            public void setIsShowUpdateTime(String isShowUpdateTime) {
                this.isShowUpdateTime = isShowUpdateTime;
            }

            public void setIsSpecialPic(String isSpecialPic) {
                this.isSpecialPic = isSpecialPic;
            }

            public void setPriceVisible(String priceVisible) {
                this.priceVisible = priceVisible;
            }

            public void setProvider(String provider) {
                this.provider = provider;
            }

            public void setShowMark(String showMark) {
                this.showMark = showMark;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTopHotVisible(String topHotVisible) {
                this.topHotVisible = topHotVisible;
            }

            public void setVoiceTitle(String voiceTitle) {
                this.voiceTitle = voiceTitle;
            }

            public void setWidth(String width) {
                this.width = width;
            }
        }

        /**
         * Seven string fields with no relationship enforced among them, for example between price
         * and priceVisible or between total and totalVisible.
         */
        public static class TopicInfoBean {

            private String desc;
            /**
             * Held as text; parsing with new BigDecimal("9.90") keeps the exact decimal digits and
             * a scale of 2, whereas a double can only hold an approximation of that value.
             */
            private String price;
            private String priceVisible;
            /**
             * Free text; nothing limits its range or format.
             */
            private String star;
            /**
             * Count and its visibility flag are separate strings; setting one does not affect the
             * other.
             */
            private String total;
            private String totalVisible;
            private String type;

            public String getDesc() {
                return desc;
            }

            public String getPrice() {
                return price;
            }

            public String getPriceVisible() {
                return priceVisible;
            }

            public String getStar() {
                return star;
            }

            public String getTotal() {
                return total;
            }

            public String getTotalVisible() {
                return totalVisible;
            }

            public String getType() {
                return type;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setPriceVisible(String priceVisible) {
                this.priceVisible = priceVisible;
            }

            public void setStar(String star) {
                this.star = star;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public void setTotalVisible(String totalVisible) {
                this.totalVisible = totalVisible;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Eighteen fields: twelve strings and six nested objects (episode detail, fee, game,
         * season and the two parameter wrappers), each optional and independent.
         */
        public static class VodInfoBean {

            /**
             * Kept as text with no check against any list of ratings.
             */
            private String ageRating;
            private String androidStreamingParam;
            private String androidVideoPlayParam;
            private EpisodeDetailBean episodeDetail;
            private FeeInfoBean feeInfo;
            private GameRelBean gameRel;
            private String hasDetailPage;
            private String iosStreamingParam;
            private String iosVideoPlayParam;
            /**
             * Separate from the tile's id and uniqueId; nothing links these identifiers.
             */
            private String mediaId;
            private SeasonInfoBean seasonInfo;
            private StreamingDetailParamBeanXXX streamingDetailParam;
            private String streamingParam;
            private String subColumnId;
            private VideoPlayDetailParamBeanXXX videoPlayDetailParam;
            private String videoPlayParam;
            /**
             * Two distinct type strings that are stored independently; neither is derived from the
             * other.
             */
            private String videoType;
            private String vodType;

            public String getAgeRating() {
                return ageRating;
            }

            public String getAndroidStreamingParam() {
                return androidStreamingParam;
            }

            public String getAndroidVideoPlayParam() {
                return androidVideoPlayParam;
            }

            public EpisodeDetailBean getEpisodeDetail() {
                return episodeDetail;
            }

            public FeeInfoBean getFeeInfo() {
                return feeInfo;
            }

            public GameRelBean getGameRel() {
                return gameRel;
            }

            public String getHasDetailPage() {
                return hasDetailPage;
            }

            public String getIosStreamingParam() {
                return iosStreamingParam;
            }

            public String getIosVideoPlayParam() {
                return iosVideoPlayParam;
            }

            public String getMediaId() {
                return mediaId;
            }

            public SeasonInfoBean getSeasonInfo() {
                return seasonInfo;
            }

            public StreamingDetailParamBeanXXX getStreamingDetailParam() {
                return streamingDetailParam;
            }

            public String getStreamingParam() {
                return streamingParam;
            }

            public String getSubColumnId() {
                return subColumnId;
            }

            public VideoPlayDetailParamBeanXXX getVideoPlayDetailParam() {
                return videoPlayDetailParam;
            }

            public String getVideoPlayParam() {
                return videoPlayParam;
            }

            public String getVideoType() {
                return videoType;
            }

            public String getVodType() {
                return vodType;
            }

            public void setAgeRating(String ageRating) {
                this.ageRating = ageRating;
            }

            public void setAndroidStreamingParam(String androidStreamingParam) {
                this.androidStreamingParam = androidStreamingParam;
            }

            public void setAndroidVideoPlayParam(String androidVideoPlayParam) {
                this.androidVideoPlayParam = androidVideoPlayParam;
            }

            public void setEpisodeDetail(EpisodeDetailBean episodeDetail) {
                this.episodeDetail = episodeDetail;
            }

            public void setFeeInfo(FeeInfoBean feeInfo) {
                this.feeInfo = feeInfo;
            }

            public void setGameRel(GameRelBean gameRel) {
                this.gameRel = gameRel;
            }

            public void setHasDetailPage(String hasDetailPage) {
                this.hasDetailPage = hasDetailPage;
            }

            public void setIosStreamingParam(String iosStreamingParam) {
                this.iosStreamingParam = iosStreamingParam;
            }

            public void setIosVideoPlayParam(String iosVideoPlayParam) {
                this.iosVideoPlayParam = iosVideoPlayParam;
            }

            public void setMediaId(String mediaId) {
                this.mediaId = mediaId;
            }

            public void setSeasonInfo(SeasonInfoBean seasonInfo) {
                this.seasonInfo = seasonInfo;
            }

            public void setStreamingDetailParam(StreamingDetailParamBeanXXX streamingDetailParam) {
                this.streamingDetailParam = streamingDetailParam;
            }

            public void setStreamingParam(String streamingParam) {
                this.streamingParam = streamingParam;
            }

            public void setSubColumnId(String subColumnId) {
                this.subColumnId = subColumnId;
            }

            public void setVideoPlayDetailParam(VideoPlayDetailParamBeanXXX videoPlayDetailParam) {
                this.videoPlayDetailParam = videoPlayDetailParam;
            }

            public void setVideoPlayParam(String videoPlayParam) {
                this.videoPlayParam = videoPlayParam;
            }

            public void setVideoType(String videoType) {
                this.videoType = videoType;
            }

            public void setVodType(String vodType) {
                this.vodType = vodType;
            }

            /**
             * A single-field holder; its episodeId is separate from RecordInfoBean.episodeId and
             * EposideInfoBean.episodeId.
             */
            public static class EpisodeDetailBean {

                private String episodeId;

                public String getEpisodeId() {
                    return episodeId;
                }

                public void setEpisodeId(String episodeId) {
                    this.episodeId = episodeId;
                }
            }

            /**
             * Three strings; the rent start and expiry times are not parsed, so checks such as
             * whether a rental is still valid need the caller to parse both and handle nulls.
             */
            public static class FeeInfoBean {

                private String feeType;
                /**
                 * Nothing here enforces that the expiry time comes after rentStartTime.
                 */
                private String rentExpireTime;
                private String rentStartTime;

                public String getFeeType() {
                    return feeType;
                }

                public String getRentExpireTime() {
                    return rentExpireTime;
                }

                public String getRentStartTime() {
                    return rentStartTime;
                }

                public void setFeeType(String feeType) {
                    this.feeType = feeType;
                }

                public void setRentExpireTime(String rentExpireTime) {
                    this.rentExpireTime = rentExpireTime;
                }

                public void setRentStartTime(String rentStartTime) {
                    this.rentStartTime = rentStartTime;
                }
            }

            /**
             * Six fields: four time strings, a tournament string and a contestants list, none of
             * which is checked against the others.
             */
            public static class GameRelBean {

                private String availabilityEnd;
                private String availabilityStart;
                /**
                 * Kept in the order supplied and returned by reference; may be null.
                 */
                private List<String> contestants;
                /**
                 * The availability window and the start/end times are four separate strings, and
                 * nothing checks that one range lies inside the other.
                 */
                private String endTime;
                private String startTime;
                private String tournament;

                public String getAvailabilityEnd() {
                    return availabilityEnd;
                }

                public String getAvailabilityStart() {
                    return availabilityStart;
                }

                public List<String> getContestants() {
                    return contestants;
                }

                public String getEndTime() {
                    return endTime;
                }

                public String getStartTime() {
                    return startTime;
                }

                public String getTournament() {
                    return tournament;
                }

                public void setAvailabilityEnd(String availabilityEnd) {
                    this.availabilityEnd = availabilityEnd;
                }

                public void setAvailabilityStart(String availabilityStart) {
                    this.availabilityStart = availabilityStart;
                }

                public void setContestants(List<String> contestants) {
                    this.contestants = contestants;
                }

                public void setEndTime(String endTime) {
                    this.endTime = endTime;
                }

                public void setStartTime(String startTime) {
                    this.startTime = startTime;
                }

                public void setTournament(String tournament) {
                    this.tournament = tournament;
                }
            }

            /**
             * Both values are strings, so nothing enforces seasonNumber being at most totalSeason,
             * and comparing them as text fails: "2".compareTo("10") is positive.
             */
            public static class SeasonInfoBean {
                private String seasonNumber;
                private String totalSeason;

                public String getSeasonNumber() {
                    return seasonNumber;
                }

                public String getTotalSeason() {
                    return totalSeason;
                }

                public void setSeasonNumber(String seasonNumber) {
                    this.seasonNumber = seasonNumber;
                }

                public void setTotalSeason(String totalSeason) {
                    this.totalSeason = totalSeason;
                }
            }

            /**
             * Vod-level streaming wrapper with OpenAppsBeanXXXXXX elements, the seventh mode/type
             * class.
             */
            public static class StreamingDetailParamBeanXXX {

                private List<OpenAppsBeanXXXXXX> open_apps;

                public List<OpenAppsBeanXXXXXX> getOpen_apps() {
                    return open_apps;
                }

                public void setOpen_apps(List<OpenAppsBeanXXXXXX> open_apps) {
                    this.open_apps = open_apps;
                }

                /**
                 * Seventh of the eight identical mode/type classes.
                 */
                public static class OpenAppsBeanXXXXXX {

                    private String mode;
                    private String type;

                    public String getMode() {
                        return mode;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setMode(String mode) {
                        this.mode = mode;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }
                }
            }

            /**
             * Vod-level video play wrapper whose list holds OpenAppsBeanXXXXXXX, the last of the
             * mode/type types.
             */
            public static class VideoPlayDetailParamBeanXXX {

                private List<OpenAppsBeanXXXXXXX> open_apps;

                public List<OpenAppsBeanXXXXXXX> getOpen_apps() {
                    return open_apps;
                }

                public void setOpen_apps(List<OpenAppsBeanXXXXXXX> open_apps) {
                    this.open_apps = open_apps;
                }

                /**
                 * Eighth and last of the identical mode/type classes; like the others it can only
                 * be turned into another variant by copying both fields.
                 */
                public static class OpenAppsBeanXXXXXXX {

                    private String mode;
                    private String type;

                    public String getMode() {
                        return mode;
                    }

                    public String getType() {
                        return type;
                    }

                    /**
                     * Accepts any string, including null, and replaces the previous mode without a
                     * check.
                     */
                    public void setMode(String mode) {
                        this.mode = mode;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }
                }
            }
        }
    }

}
