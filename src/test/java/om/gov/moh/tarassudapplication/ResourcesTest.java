package om.gov.moh.tarassudapplication;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appStringsComeThroughR() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Tarassud", app.getString(R.string.app_name));
    }
}
