package com.drarovik.ereport.model;

import java.util.List;

/**
 * The API server's reply, read by Gson. A store lookup carries the store as the first entry of
 * data.
 */
public class ApiResponse {

    private String status;
    private String message;
    private List<Object> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Object> getData() {
        return data;
    }
}
