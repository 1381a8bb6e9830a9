/*
 * Checks RegisteredCardsFragment hosted in MainActivity for a mobile whose server data holds two
 * cards. Tapping a row opens SelfRegisterFragment for that person's case id. Only the first card
 * shows a travel button, which opens TravellerRegisterFragment with its travel id. The last test
 * removes access_token from the api_auth_token preferences first and expects a login prompt that
 * starts LoginActivity.
 */
package om.gov.moh.tarassudapplication.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import om.gov.moh.tarassudapplication.MainActivity;
import om.gov.moh.tarassudapplication.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
public class RegisteredCardsFragmentTest {
    private static RegisteredCardsFragment cards(MainActivity activity) {
        RegisteredCardsFragment fragment = new RegisteredCardsFragment();
        fragment.setArguments(new Bundle());
        return App.host(activity, fragment);
    }

    @Test
    public void aCardOpensTheRegistrationOfThatPerson() {
        MainActivity activity = App.open("91234567");
        RegisteredCardsFragment fragment = cards(activity);
        App.waitFor(() -> fragment.adapter.getItemCount() > 0);
        assertEquals(2, fragment.adapter.getItemCount());
        TextView name = App.row(fragment.cardsList, 1).findViewById(R.id.tv_card_name);
        assertEquals("Aisha Salim", name.getText().toString());

        App.row(fragment.cardsList, 1).performClick();
        SelfRegisterFragment form = App.shown(activity, SelfRegisterFragment.class);
        // The second row must open the form for case id 1002.
        assertEquals(Long.valueOf(1002), form.person.getCaseId());
    }

    @Test
    public void aTravellerCardOpensItsTravelForm() {
        MainActivity activity = App.open("91234567");
        RegisteredCardsFragment fragment = cards(activity);
        App.waitFor(() -> fragment.adapter.getItemCount() > 0);
        View travel = App.row(fragment.cardsList, 0).findViewById(R.id.btn_card_travel);
        // Only row 0 has a travel button; row 1's is gone, and row 0's opens travel id 501.
        assertEquals(View.GONE, App.row(fragment.cardsList, 1).findViewById(R.id.btn_card_travel).getVisibility());

        travel.performClick();
        assertEquals(Long.valueOf(501), App.shown(activity, TravellerRegisterFragment.class).travelId);
    }

    @Test
    public void withoutATokenItAsksToLogIn() {
        MainActivity activity = App.open("91234567");
        // Removing access_token before the fragment is hosted makes it start without a token, so
        // the public register card is hidden and the message asks the user to log in.
        activity.getSharedPreferences("api_auth_token", 0).edit().remove("access_token").commit();
        RegisteredCardsFragment fragment = cards(activity);

        assertEquals(View.GONE, fragment.publicRegisterCard.getVisibility());
        assertEquals(activity.getString(R.string.login_first_msg), fragment.messageText.getText().toString());
        fragment.messageText.performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("om.gov.moh.tarassudapplication.LoginActivity", login.getComponent().getClassName());
    }
}
