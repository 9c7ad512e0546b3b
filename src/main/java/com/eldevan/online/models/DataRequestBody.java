package com.eldevan.online.models;

/**
 * The body sent to and read back from the app backend. A request carries only data; an answer
 * may also carry a status and a playlist's id, name and url.
 */
public class DataRequestBody {
    private String data;
    /** Null when the backend did not accept the request. */
    private String status;
    private String id;
    private String name;
    private String url;

    public DataRequestBody(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
