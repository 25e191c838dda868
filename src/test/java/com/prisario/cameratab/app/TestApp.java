package com.prisario.cameratab.app;

import com.prisario.gallery.GalleryTestSupport;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app as the tests run it (robolectric.properties): at each test's end what the test started is
 * ended, so that none of its work reaches the next test's set-up.
 */
public class TestApp extends App implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        GalleryTestSupport.endTest();
    }
}
