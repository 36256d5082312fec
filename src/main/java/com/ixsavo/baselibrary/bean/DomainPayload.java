/*
 * Serializable holder for a set of named sections, each a small nested class of string fields,
 * shaped for Gson through field names and @SerializedName. Most section getters return a new empty
 * instance when the section is null, so callers can chain calls without null checks. The setters
 * on the payload and on its sections mostly ignore null or empty input, so a value once set cannot
 * be cleared through them. Gson by default writes fields directly, so this filtering applies only
 * to code that calls the setters.
 */
package com.ixsavo.baselibrary.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The explicit serialVersionUID keeps previously serialized payloads readable after compatible
 * edits. Auth declares none, so its id is computed from its structure and changes whenever that
 * structure does.
 */
public class DomainPayload implements Serializable {
    private static final long serialVersionUID = 3474838003835919332L;
    private Auth auth;
    private Bas bas;
    private String DomainArea;
    private Ecom ecom;
    private Jrnl jrnl;
    private String md5;
    private Mmb mmb;
    private Msg msg;
    private Phone phone;
    private String ReleaseDate;
    private Strm strm;
    private Tv tv;
    private Ui ui;
    private Voice voice;

    public Auth getAuth() {
        // The new Auth is not stored, so values set on a returned default are lost; call setAuth
        // to keep them.
        return auth == null ? new Auth() : auth;
    }

    public Bas getBas() {
        return bas == null ? new Bas() : bas;
    }

    /**
     * Unlike most getters, this one, getReleaseDate and getEcom return the field as is, which may
     * be null.
     */
    public String getDomainArea() {
        return DomainArea;
    }

    public Ecom getEcom() {
        return ecom;
    }

    public Jrnl getJrnl() {
        return jrnl == null ? new Jrnl() : jrnl;
    }

    /**
     * Empty and null both come back as "", so a missing value never reaches callers as null.
     */
    public String getMd5() {
        return TextUtils.isEmpty(md5) ? "" : md5;
    }

    public Mmb getMmb() {
        return mmb == null ? new Mmb() : mmb;
    }

    public Msg getMsg() {
        return msg == null ? new Msg() : msg;
    }

    public Phone getPhone() {
        return phone == null ? new Phone() : phone;
    }

    public String getReleaseDate() {
        return ReleaseDate;
    }

    public Strm getStrm() {
        return strm == null ? new Strm() : strm;
    }

    /**
     * For a payload parsed without a "tv" key, getTv().getOta() returns null instead of throwing,
     * because getTv supplies an empty Tv.
     */
    public Tv getTv() {
        return tv == null ? new Tv() : tv;
    }

    public Ui getUi() {
        return ui == null ? new Ui() : ui;
    }

    public Voice getVoice() {
        return voice == null ? new Voice() : voice;
    }

    /**
     * setAuth and setEcom accept null and so can clear their section; every other section setter
     * skips null.
     */
    public void setAuth(Auth auth) {
        this.auth = auth;
    }

    public void setBas(Bas bas) {
        // A null argument leaves the previous section in place, so assigning null cannot remove
        // it.
        if (bas == null) return;
        this.bas = bas;
    }

    public void setDomainArea(String DomainArea) {
        // TextUtils.isEmpty treats null and "" alike, so both leave the current value unchanged.
        if (TextUtils.isEmpty(DomainArea)) return;
        this.DomainArea = DomainArea;
    }

    public void setEcom(Ecom ecom) {
        this.ecom = ecom;
    }

    public void setJrnl(Jrnl jrnl) {
        if (jrnl == null) return;
        this.jrnl = jrnl;
    }

    public void setMd5(String md5) {
        if (TextUtils.isEmpty(md5)) return;
        this.md5 = md5;
    }

    public void setMmb(Mmb mmb) {
        if (mmb == null) return;
        this.mmb = mmb;
    }

    public void setMsg(Msg msg) {
        if (msg == null) return;
        this.msg = msg;
    }

    public void setPhone(Phone phone) {
        if (phone == null) return;
        this.phone = phone;
    }

    public void setReleaseDate(String ReleaseDate) {
        if (TextUtils.isEmpty(ReleaseDate)) return;
        this.ReleaseDate = ReleaseDate;
    }

    public void setStrm(Strm strm) {
        if (strm == null) return;
        this.strm = strm;
    }

    public void setTv(Tv tv) {
        if (tv == null) return;
        this.tv = tv;
    }

    public void setUi(Ui ui) {
        if (ui == null) return;
        this.ui = ui;
    }

    public void setVoice(Voice voice) {
        if (voice == null) return;
        this.voice = voice;
    }

    public static class Auth implements Serializable {
        @SerializedName("clife-base")
        private String clifeBase;
        @SerializedName("oauth")
        private String oauth;
        @SerializedName("vidaa-base")
        private String vidaaBase;

        public String getClifeBase() {
            return clifeBase;
        }

        public String getOauth() {
            return oauth;
        }

        public String getVidaaBase() {
            return vidaaBase;
        }

        public void setClifeBase(String clifeBase) {
            this.clifeBase = clifeBase;
        }

        public void setOauth(String oauth) {
            this.oauth = oauth;
        }

        public void setVidaaBase(String vidaaBase) {
            this.vidaaBase = vidaaBase;
        }
    }

    public static class Bas implements Serializable {
        private static final long serialVersionUID = -1447123201207303719L;
        private String bas;

        public String getBas() {
            return bas;
        }

        public void setBas(String bas) {
            // An empty or null string is dropped and the earlier value stays. Every section class
            // except Auth repeats this rule.
            if (TextUtils.isEmpty(bas)) return;
            this.bas = bas;
        }
    }

    public static class Ecom implements Serializable {
        private static final long serialVersionUID = -1354203894799097147L;
        private String device;

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            if (TextUtils.isEmpty(device)) return;
            this.device = device;
        }
    }

    public static class Jrnl implements Serializable {
        private static final long serialVersionUID = -7707439198986051473L;
        private String policy;
        private String ter;

        public String getPolicy() {
            return policy;
        }

        public String getTer() {
            return ter;
        }

        public void setPolicy(String policy) {
            if (TextUtils.isEmpty(policy)) return;
            this.policy = policy;
        }

        public void setTer(String ter) {
            if (TextUtils.isEmpty(ter)) return;
            this.ter = ter;
        }
    }

    public static class Mmb implements Serializable {
        private static final long serialVersionUID = -8628172085769984124L;
        private String archive;

        public String getArchive() {
            return archive;
        }

        public void setArchive(String archive) {
            if (TextUtils.isEmpty(archive)) return;
            this.archive = archive;
        }
    }

    /**
     * Because empty strings are skipped, a Msg built field by field with setMsg("") still has msg
     * null afterwards.
     */
    public static class Msg implements Serializable {
        private static final long serialVersionUID = -6170927266098842595L;
        private String msg;
        private String params;
        private String prmandroid;

        public String getMsg() {
            return msg;
        }

        public String getParams() {
            return params;
        }

        public String getPrmandroid() {
            return prmandroid;
        }

        public void setMsg(String msg) {
            if (TextUtils.isEmpty(msg)) return;
            this.msg = msg;
        }

        public void setParams(String params) {
            if (TextUtils.isEmpty(params)) return;
            this.params = params;
        }

        public void setPrmandroid(String prmandroid) {
            if (TextUtils.isEmpty(prmandroid)) return;
            this.prmandroid = prmandroid;
        }
    }

    public static class Phone implements Serializable {
        private static final long serialVersionUID = -8505922700241368953L;
        private String survey;

        public String getSurvey() {
            return survey;
        }

        public void setSurvey(String survey) {
            if (TextUtils.isEmpty(survey)) return;
            this.survey = survey;
        }
    }

    public static class Strm implements Serializable {
        private static final long serialVersionUID = -6443882778353635876L;
        private String carousel;
        private String live;
        private String params;
        private String vod;

        public String getCarousel() {
            return carousel;
        }

        public String getLive() {
            return live;
        }

        public String getParams() {
            return params;
        }

        public String getVod() {
            return vod;
        }

        public void setCarousel(String carousel) {
            if (TextUtils.isEmpty(carousel)) return;
            this.carousel = carousel;
        }

        public void setLive(String live) {
            if (TextUtils.isEmpty(live)) return;
            this.live = live;
        }

        public void setParams(String params) {
            if (TextUtils.isEmpty(params)) return;
            this.params = params;
        }

        public void setVod(String vod) {
            if (TextUtils.isEmpty(vod)) return;
            this.vod = vod;
        }
    }

    public static class Tv implements Serializable {
        /**
         * Tv reuses the same serialVersionUID number as Ecom. The id is checked per class, so the
         * shared number does not link the two.
         */
        private static final long serialVersionUID = -1354203894799097147L;
        private String app;
        private String ota;

        public String getApp() {
            return app;
        }

        public String getOta() {
            return ota;
        }

        public void setApp(String app) {
            if (TextUtils.isEmpty(app)) return;
            this.app = app;
        }

        public void setOta(String ota) {
            if (TextUtils.isEmpty(ota)) return;
            this.ota = ota;
        }
    }

    public static class Ui implements Serializable {
        private static final long serialVersionUID = 7341431008362825344L;
        private String category;
        private String detail;
        private String home;
        private String layout;
        private String member;
        private String recommend;
        private String search;
        private String topic;

        public String getCategory() {
            return category;
        }

        public String getDetail() {
            return detail;
        }

        public String getHome() {
            return home;
        }

        public String getLayout() {
            return layout;
        }

        public String getMember() {
            return member;
        }

        public String getRecommend() {
            return recommend;
        }

        public String getSearch() {
            return search;
        }

        public String getTopic() {
            return topic;
        }

        public void setCategory(String category) {
            if (TextUtils.isEmpty(category)) return;
            this.category = category;
        }

        public void setDetail(String detail) {
            if (TextUtils.isEmpty(detail)) return;
            this.detail = detail;
        }

        public void setHome(String home) {
            if (TextUtils.isEmpty(home)) return;
            this.home = home;
        }

        public void setLayout(String layout) {
            if (TextUtils.isEmpty(layout)) return;
            this.layout = layout;
        }

        public void setMember(String member) {
            if (TextUtils.isEmpty(member)) return;
            this.member = member;
        }

        public void setRecommend(String recommend) {
            if (TextUtils.isEmpty(recommend)) return;
            this.recommend = recommend;
        }

        public void setSearch(String search) {
            if (TextUtils.isEmpty(search)) return;
            this.search = search;
        }

        public void setTopic(String topic) {
            if (TextUtils.isEmpty(topic)) return;
            this.topic = topic;
        }
    }

    public static class Voice implements Serializable {
        private static final long serialVersionUID = 7791987017441080193L;
        private String voice;

        public String getVoice() {
            return voice;
        }

        public void setVoice(String voice) {
            if (TextUtils.isEmpty(voice)) return;
            this.voice = voice;
        }
    }
}
