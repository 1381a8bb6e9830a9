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

@RunWith(RobolectricTestRunner.class)
public class BleViolationFragmentTest {
    @Test
    public void listsTheViolationsOfTheMobile() {
        MainActivity activity = Screens.signedIn("91234567");
        BleViolationFragment fragment = Screens.host(activity, new BleViolationFragment());
        Screens.waitFor(() -> fragment.violationList.getAdapter() != null);

        assertEquals(2, fragment.violationList.getAdapter().getItemCount());
        TextView place = Screens.row(fragment.violationList, 1).findViewById(R.id.tv_violation_place);
        assertEquals("Al Khoud, Muscat", place.getText().toString());
        assertEquals(View.GONE, fragment.alertText.getVisibility());
    }

    @Test
    public void showsTheServerMessageWhenThereAreNone() {
        MainActivity activity = Screens.signedIn("95550001");
        BleViolationFragment fragment = Screens.host(activity, new BleViolationFragment());
        Screens.waitFor(() -> fragment.alertText.getVisibility() == View.VISIBLE);

        assertEquals("No violations recorded for 95550001", fragment.alertText.getText().toString());
        assertTrue(fragment.violationList.getAdapter() == null);
    }
}
