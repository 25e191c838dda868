package com.prisario.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BFragmentTest {

    public static class HostActivity extends BActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            setContentView(container);
        }
    }

    public static class LoadingFragment extends BFragment<HostActivity> {
        final CountDownLatch loaded = new CountDownLatch(1);
        Object request;
        Object result;
        int deliveries;

        @Override
        protected int getViewLayoutId() {
            return 0;
        }

        @Override
        protected View createRootView(LayoutInflater inflater) {
            return new View(inflater.getContext());
        }

        @Override
        protected void onBindView(View view, LayoutInflater layoutInflater, Bundle savedInstanceState) {
        }

        @Override
        protected Object loadDataInBackgroundThread(Object obj) {
            loaded.countDown();
            return "rows for " + obj;
        }

        @Override
        protected void onDataLoaded(Object requestData, Object obj) {
            deliveries++;
            request = requestData;
            result = obj;
        }
    }

    private LoadingFragment startFragment() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        LoadingFragment fragment = new LoadingFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        return fragment;
    }

    private static void awaitLoad(LoadingFragment fragment) throws InterruptedException {
        assertEquals(true, fragment.loaded.await(5, TimeUnit.SECONDS));
        // the result is posted to the main thread after the background load returns
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void backgroundLoadReachesTheLiveViewAndIsDroppedAfterItIsDestroyed() throws Exception {
        LoadingFragment fragment = startFragment();
        fragment.loadData("album");
        awaitLoad(fragment);
        assertEquals(1, fragment.deliveries);
        assertEquals("album", fragment.request);
        assertEquals("rows for album", fragment.result);

        LoadingFragment gone = startFragment();
        gone.onDestroyView();
        gone.loadData("album");
        awaitLoad(gone);
        assertEquals(0, gone.deliveries);
        assertNull(gone.result);
    }
}
