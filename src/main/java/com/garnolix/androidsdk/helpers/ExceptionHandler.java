/*
 * Reports exceptions to the server through HttpApi, using one shared instance that implements
 * Thread.UncaughtExceptionHandler. Call setHttpApi and setClientId before reports are needed:
 * until an HttpApi is set, nothing is posted. Each path turns the full stack trace into a string
 * and posts it with the client id and a flag that is false for uncaught and true for caught
 * exceptions.
 */
package com.garnolix.androidsdk.helpers;

import com.garnolix.androidsdk.client.http.HttpApi;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created when the class loads, and the constructor is private, so getInstance always returns
     * this one object.
     */
    private static ExceptionHandler instance = new ExceptionHandler();

    public static ExceptionHandler getInstance() {
        return instance;
    }

    private HttpApi mHttpApi;
    private UUID mClientId;

    private ExceptionHandler() {
    }

    public void setHttpApi(HttpApi httpApi) {
        mHttpApi = httpApi;
    }

    public void setClientId(UUID clientId) {
        mClientId = clientId;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.log("ExceptionHandler", "CaughtException: " + throwable.toString());
        if(mHttpApi != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            // mClientId stays null if setClientId was never called.
            mHttpApi.postClientException(mClientId, false, stringWriter.toString());
        }
    }

    public void caughtException(Throwable throwable) {
        Logger.log("ExceptionHandler", "CaughtException: " + throwable.toString());
        if(mHttpApi != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            mHttpApi.postClientException(mClientId, true, stringWriter.toString());
        }
    }

}
