/*
 * Tests the shared request path under RequestCenter in two cases. A real call's reply must be
 * parsed and delivered on the main thread. A request to a path the backend does not serve must
 * reach onFailure, also on the main thread.
 */
package spa.lyh.cn.ft_httpcenter.httpbase;

import android.app.Activity;

import com.alibaba.fastjson.TypeReference;
import com.zennolor.mobile.jrlmnew.AppDriver;
import com.zennolor.mobile.jrlmnew.entity.VersInfo;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestCenterTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    /** The app's version check goes through BaseRequestCenter: the answer is parsed into JsonFromServer<VersInfo> and handed back on the main thread; an HTTP error reaches onFailure. */
    @Test
    public void answerParsedOnMainThreadAndErrorReachesOnFailure() {
        final Activity main = app.toMain();
        AppDriver.Answer a = app.answer(l -> RequestCenter.getNewVer(main, false, l));
        assertTrue(a.ok);
        // The delivery thread is checked through the answer's onMain flag.
        assertTrue(a.onMain);
        JsonFromServer<?> json = (JsonFromServer<?>) a.body;
        assertEquals(200, json.code);
        assertEquals("3.3.1", ((VersInfo) json.info).getAppVersion()); // the backend's store (seed.json "version")

        // The anonymous TypeReference subclass keeps the generic JsonFromServer<VersInfo> type at
        // run time for fastjson; parsing is never reached here, because the reply is an HTTP 404.
        a = app.answer(l -> BaseRequestCenter.getRequest(main, AppDriver.backend() + "/ums/no/such/call", null, null,
                new TypeReference<JsonFromServer<VersInfo>>() {
                }, null, false, l));
        assertFalse(a.ok);
        assertTrue(a.onMain);
        assertTrue(String.valueOf(a.body).contains("404"));
    }
}
