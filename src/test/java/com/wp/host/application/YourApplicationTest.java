package com.wp.host.application;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YourApplicationTest {

    @Test
    public void startsFromTheManifest() {
        Object app = RuntimeEnvironment.getApplication();
        assertSame(app, YourApplication.getInstance());
        assertNotNull(ARouter.getInstance());
    }
}
