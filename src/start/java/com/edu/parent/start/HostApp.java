package com.edu.parent.start;

import com.edu.parent.application.App;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app as Robolectric hosts it (robolectric.properties names it). After each test the host
 * waits until the server's last answers have reached the app, so that none of them lands in the
 * next test, whose process is a new one.
 */
public class HostApp extends App implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        AppHost.settle();
    }
}
