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

@RunWith(RobolectricTestRunner.class)
public class RegisteredCardsFragmentTest {
    private static RegisteredCardsFragment cards(MainActivity activity) {
        RegisteredCardsFragment fragment = new RegisteredCardsFragment();
        fragment.setArguments(new Bundle());
        return Screens.host(activity, fragment);
    }

    @Test
    public void aCardOpensTheRegistrationOfThatPerson() {
        MainActivity activity = Screens.signedIn("91234567");
        RegisteredCardsFragment fragment = cards(activity);
        Screens.waitFor(() -> fragment.adapter.getItemCount() > 0);
        assertEquals(2, fragment.adapter.getItemCount());
        TextView name = Screens.row(fragment.cardsList, 1).findViewById(R.id.tv_card_name);
        assertEquals("Aisha Salim", name.getText().toString());

        Screens.row(fragment.cardsList, 1).performClick();
        SelfRegisterFragment form = Screens.shown(activity, SelfRegisterFragment.class);
        assertEquals(Long.valueOf(1002), form.person.getCaseId());
    }

    @Test
    public void aTravellerCardOpensItsTravelForm() {
        MainActivity activity = Screens.signedIn("91234567");
        RegisteredCardsFragment fragment = cards(activity);
        Screens.waitFor(() -> fragment.adapter.getItemCount() > 0);
        View travel = Screens.row(fragment.cardsList, 0).findViewById(R.id.btn_card_travel);
        assertEquals(View.GONE, Screens.row(fragment.cardsList, 1).findViewById(R.id.btn_card_travel).getVisibility());

        travel.performClick();
        assertEquals(Long.valueOf(501), Screens.shown(activity, TravellerRegisterFragment.class).travelId);
    }

    @Test
    public void withoutATokenItAsksToLogIn() {
        MainActivity activity = Screens.signedIn("91234567");
        activity.getSharedPreferences("api_auth_token", 0).edit().remove("access_token").commit();
        RegisteredCardsFragment fragment = cards(activity);

        assertEquals(View.GONE, fragment.publicRegisterCard.getVisibility());
        assertEquals(activity.getString(R.string.login_first_msg), fragment.messageText.getText().toString());
        fragment.messageText.performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("om.gov.moh.tarassudapplication.LoginActivity", login.getComponent().getClassName());
    }
}
