package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.covid.model.MenuResponse;
import json.JsonParser;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    @Test
    public void menuRequestReachesTheServerAndParsesIntoTheModel() throws Exception {
        StandInServer.start();
        Response<okhttp3.ResponseBody> response = ApiClient.getInstance().getService().getMenu(new HashMap<>()).execute();
        assertTrue(response.isSuccessful());
        MenuResponse menu = new JsonParser().fromJson(MenuResponse.class, response.body().string());
        // the item for signed-in numbers is left out of an anonymous request
        assertEquals(3, menu.getResults().size());
        assertEquals("Health advice", menu.getResults().get(0).getMenuName());
        assertTrue(menu.getResults().get(0).getTemplateUrl().endsWith("/page/advice-en"));
    }
}
