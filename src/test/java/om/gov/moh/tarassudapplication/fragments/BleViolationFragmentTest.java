/*
 * Checks BleViolationFragment hosted in a MainActivity opened for two mobile numbers. For the
 * first, the server data holds two violations, shown as list rows with the alert text hidden. For
 * the second there are none, so the server's message appears in the alert text and no adapter is
 * set.
 */
package om.gov.moh.tarassudapplication.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import om.gov.moh.tarassudapplication.MainActivity;
import om.gov.moh.tarassudapplication.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
public class BleViolationFragmentTest {
    @Test
    public void listsTheViolationsOfTheMobile() {
        MainActivity activity = App.open("91234567");
        BleViolationFragment fragment = App.host(activity, new BleViolationFragment());
        // The adapter being set is the sign that the fetch has finished and the rows can be read.
        App.waitFor(() -> fragment.violationList.getAdapter() != null);

        assertEquals(2, fragment.violationList.getAdapter().getItemCount());
        TextView place = App.row(fragment.violationList, 1).findViewById(R.id.tv_violation_place);
        assertEquals("Al Khoud, Muscat", place.getText().toString());
        assertEquals(View.GONE, fragment.alertText.getVisibility());
    }

    @Test
    public void showsTheServerMessageWhenThereAreNone() {
        MainActivity activity = App.open("95550011");
        BleViolationFragment fragment = App.host(activity, new BleViolationFragment());
        App.waitFor(() -> fragment.alertText.getVisibility() == View.VISIBLE);

        assertEquals("No violations recorded for 95550011", fragment.alertText.getText().toString());
        assertTrue(fragment.violationList.getAdapter() == null);
    }
}
