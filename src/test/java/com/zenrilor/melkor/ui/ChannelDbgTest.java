package com.zenrilor.melkor.ui;

import com.zenrilor.melkor.ServerSupport;
import com.zenrilor.melkor.network.MelkorService;
import com.zenrilor.orc.john.model.JohnUser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelDbgTest {
    @Test
    public void dbg() throws Exception {
        ShadowLog.stream = System.out;
        ServerSupport.startServer();
        ServerSupport.bindSpiceServices();
        MelkorService svc = Robolectric.setupService(MelkorService.class);
        java.lang.reflect.Field f = com.octo.android.robospice.retrofit.RetrofitSpiceService.class.getDeclaredField("restAdapter");
        f.setAccessible(true);
        ((retrofit.RestAdapter) f.get(svc)).setLogLevel(retrofit.RestAdapter.LogLevel.BASIC);
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, MelkorService.class), svc.onBind(new android.content.Intent(app, MelkorService.class)));
        ChannelTestSupport.logInFreshUser();
        System.out.println("JU " + JohnUser.getSharedUser().getSessionID() + " " + JohnUser.getSharedUser().getUserID());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.RequestBadgeNumber();
        ChannelTestSupport.idle(3000);
    }
}
