package com.brivivo.dmapp.https;

import android.content.Context;
import android.content.Intent;

import com.brivivo.dmapp.activity.LoginActivity;
import com.brivivo.dmapp.activity.MainActivity;
import com.brivivo.dmapp.application.AppManager;
import com.brivivo.dmapp.application.DMApplication;

import rx.Subscriber;

/**
 * Base subscriber that turns each HttpResult into one callback. onSuccess receives the entity on
 * success. Expired or duplicate logins go to the login screen. Any other failure the server
 * answers with goes to onFailMessage; a request that fails outright (network, null result) goes to
 * onError, which subclasses override to show it.
 */
public abstract class HttpObserver<T> extends Subscriber<HttpResult<T>> {

    private Context context;

    public HttpObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Subclasses can put shared cleanup in onCompleted, because it runs on errors as well as
        // on results.
        onCompleted();
    }

    /**
     * onCompleted is called at the end of every onNext, and again when the stream itself
     * completes, so it can run more than once per request.
     */
    @Override
    public void onNext(HttpResult<T> result) {
        if (result == null) {
            // A null result calls onError and then the onCompleted at the end of this method, so
            // onCompleted runs twice on this path.
            onError(new NullPointerException());
        } else if (result.isSuccess()) {
            onSuccess(result.getEntity(), result.getMessage());
        } else {
            String message = result.getMessage();
            // session expired or logged in elsewhere: log out and go to the login screen
            if ("timeOut".equals(message) || "limitOut".equals(message)) {
                DMApplication.getInstance().exitLogin();
                AppManager.getAppManager().returnToActivity(MainActivity.class);
                Intent loginActivity = new Intent(context, LoginActivity.class);
                // The context passed to the constructor is used to start LoginActivity, so it must
                // be able to start activities.
                context.startActivity(loginActivity);
            } else {
                onFailMessage(message);
            }
        }
        onCompleted();
    }

    public abstract void onSuccess(T entity, String message);

    public abstract void onFailMessage(String msg);
}
