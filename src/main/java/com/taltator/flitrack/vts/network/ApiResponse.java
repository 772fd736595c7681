package com.taltator.flitrack.vts.network;

/** The server's answer: an outcome under "result", a message and the data. */
public class ApiResponse<T> {
    public String result;
    public String message;
    public String language;
    public String localizedMessage;
    public String title;
    public String updateButtonText;
    public String closeButtonText;
    public T data;

    public String getStatus() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return "SUCCESS".equals(result);
    }
}
