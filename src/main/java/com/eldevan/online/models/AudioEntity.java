/*
 * Gson-mapped description of one audio stream, where each field's @SerializedName gives its
 * snake_case JSON key. Every field starts with a non-null default, so a key missing from the JSON
 * leaves an empty string, zero, or a fresh TagsEntity or DispositionEntity instead of null. The
 * accessors only read and write the fields. Java serialization of an instance also needs
 * TagsEntity and DispositionEntity to be Serializable.
 */
package com.eldevan.online.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class AudioEntity implements Serializable {
    /**
     * Defaults to a new instance, so getTags never returns null unless a setter or an explicit
     * JSON null replaces it.
     */
    @SerializedName("tags")
    private TagsEntity tags= new TagsEntity();
    @SerializedName("disposition")
    private DispositionEntity disposition= new DispositionEntity();
    /**
     * Kept as the raw JSON text rather than a number, so callers must parse it; an empty string
     * means the key was absent.
     */
    @SerializedName("bit_rate")
    private String bitRate= "";
    @SerializedName("start_time")
    private String startTime= "";
    /**
     * Declared int, so a JSON value outside the int range makes Gson fail the whole parse.
     */
    @SerializedName("start_pts")
    private int startPts= 0;
    /**
     * Rate and time-base values stay as raw text, and any fraction in them is left for the caller
     * to parse.
     */
    @SerializedName("time_base")
    private String timeBase= "";
    @SerializedName("avg_frame_rate")
    private String avgFrameRate= "";
    @SerializedName("r_frame_rate")
    private String rFrameRate= "";
    /**
     * Downmix level strings are copied as they appear under their keys and are empty when absent.
     */
    @SerializedName("loro_surmixlev")
    private String loroSurmixlev= "";
    @SerializedName("loro_cmixlev")
    private String loroCmixlev= "";
    @SerializedName("ltrt_surmixlev")
    private String ltrtSurmixlev= "";
    @SerializedName("ltrt_cmixlev")
    private String ltrtCmixlev= "";
    @SerializedName("dmix_mode")
    private String dmixMode= "";
    /**
     * Zero when absent, which cannot be told apart from an explicit 0; the same holds for
     * channels.
     */
    @SerializedName("bits_per_sample")
    private int bitsPerSample= 0;
    @SerializedName("channel_layout")
    private String channelLayout= "";
    @SerializedName("channels")
    private int channels= 0;
    /**
     * Raw text like bitRate, so it must be parsed before any arithmetic.
     */
    @SerializedName("sample_rate")
    private String sampleRate= "";
    @SerializedName("sample_fmt")
    private String sampleFmt= "";
    /**
     * Raw text as given in the JSON; empty when absent.
     */
    @SerializedName("codec_tag")
    private String codecTag= "";
    @SerializedName("codec_tag_string")
    private String codecTagString= "";
    @SerializedName("codec_time_base")
    private String codecTimeBase= "";
    @SerializedName("codec_type")
    private String codecType= "";
    @SerializedName("codec_long_name")
    private String codecLongName= "";
    @SerializedName("codec_name")
    private String codecName= "";
    /**
     * Zero both by default and for a real index of 0.
     */
    @SerializedName("index")
    private int index= 0;

    public String getAvgFrameRate() {
        return avgFrameRate;
    }

    public String getBitRate() {
        return bitRate;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public String getChannelLayout() {
        return channelLayout;
    }

    public int getChannels() {
        return channels;
    }

    public String getCodecLongName() {
        return codecLongName;
    }

    public String getCodecName() {
        return codecName;
    }

    public String getCodecTag() {
        return codecTag;
    }

    public String getCodecTagString() {
        return codecTagString;
    }

    public String getCodecTimeBase() {
        return codecTimeBase;
    }

    public String getCodecType() {
        return codecType;
    }

    public DispositionEntity getDisposition() {
        return disposition;
    }

    public String getDmixMode() {
        return dmixMode;
    }

    public int getIndex() {
        return index;
    }

    public String getLoroCmixlev() {
        return loroCmixlev;
    }

    public String getLoroSurmixlev() {
        return loroSurmixlev;
    }

    public String getLtrtCmixlev() {
        return ltrtCmixlev;
    }

    public String getLtrtSurmixlev() {
        return ltrtSurmixlev;
    }

    public String getRFrameRate() {
        return rFrameRate;
    }

    public String getSampleFmt() {
        return sampleFmt;
    }

    public String getSampleRate() {
        return sampleRate;
    }

    public int getStartPts() {
        return startPts;
    }

    public String getStartTime() {
        return startTime;
    }

    public TagsEntity getTags() {
        return tags;
    }

    public String getTimeBase() {
        return timeBase;
    }

    /**
     * Setters store the argument as given, so passing null replaces the non-null default.
     */
    public void setAvgFrameRate(String avgFrameRate) {
        this.avgFrameRate = avgFrameRate;
    }

    public void setBitRate(String bitRate) {
        this.bitRate = bitRate;
    }

    public void setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public void setChannelLayout(String channelLayout) {
        this.channelLayout = channelLayout;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setCodecLongName(String codecLongName) {
        this.codecLongName = codecLongName;
    }

    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    public void setCodecTag(String codecTag) {
        this.codecTag = codecTag;
    }

    public void setCodecTagString(String codecTagString) {
        this.codecTagString = codecTagString;
    }

    public void setCodecTimeBase(String codecTimeBase) {
        this.codecTimeBase = codecTimeBase;
    }

    public void setCodecType(String codecType) {
        this.codecType = codecType;
    }

    /**
     * Passing null here makes getDisposition return null.
     */
    public void setDisposition(DispositionEntity disposition) {
        this.disposition = disposition;
    }

    public void setDmixMode(String dmixMode) {
        this.dmixMode = dmixMode;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLoroCmixlev(String loroCmixlev) {
        this.loroCmixlev = loroCmixlev;
    }

    public void setLoroSurmixlev(String loroSurmixlev) {
        this.loroSurmixlev = loroSurmixlev;
    }

    public void setLtrtCmixlev(String ltrtCmixlev) {
        this.ltrtCmixlev = ltrtCmixlev;
    }

    public void setLtrtSurmixlev(String ltrtSurmixlev) {
        this.ltrtSurmixlev = ltrtSurmixlev;
    }

    public void setRFrameRate(String rFrameRate) {
        this.rFrameRate = rFrameRate;
    }

    public void setSampleFmt(String sampleFmt) {
        this.sampleFmt = sampleFmt;
    }

    public void setSampleRate(String sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setStartPts(int startPts) {
        this.startPts = startPts;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Passing null here makes getTags return null.
     */
    public void setTags(TagsEntity tags) {
        this.tags = tags;
    }

    public void setTimeBase(String timeBase) {
        this.timeBase = timeBase;
    }
}
