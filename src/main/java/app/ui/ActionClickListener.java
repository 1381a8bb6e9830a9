/*
 * Dispatches one click by actionType. For the link-case screen it checks the civil ID, date of
 * birth and expiry, then posts a link request whose reply goes to SubmitResponseCallback. For the
 * other two screens it only navigates back. The host's class must match actionType, or the cast in
 * onClick throws ClassCastException.
 */
package app.ui;

import android.view.View;

import java.util.HashMap;

import om.gov.moh.tarassudapplication.R;

/**
 * One click listener shared by three screens. actionType decides which host type it casts to: 0 is
 * LinkCaseFragment, 1 is StatisticsDashboardFragment, and any other value is VaccinationWebFragment.
 */
public final class ActionClickListener
	implements View.OnClickListener
{
	public final int actionType;
	public final androidx.fragment.app.Fragment host;


	public ActionClickListener( int actionType, androidx.fragment.app.Fragment host )
	{
		this.actionType = actionType;
		this.host = host;
	}


	@Override
	public void onClick( View v )
	{

		switch( actionType )
		{
		case 0:
			LinkCaseFragment linkCaseFragment = (LinkCaseFragment) host;

			// Cleared when the civil ID is empty, and it gates the date checks below.
			boolean valid = true;
			// Verify the civil ID is not empty.
			if (!linkCaseFragment.civilIdInput.getText().toString().isEmpty()
					&& !linkCaseFragment.civilIdInput.getText().toString().equals("")) {
			} else {
				valid = false;
				linkCaseFragment.civilIdInput.setError(linkCaseFragment.context.getResources().getString(R.string.empty_field));
			}
			// Verify DOB and expiry date are correct.
			if( valid && linkCaseFragment.validateDob() && linkCaseFragment.validateExpiry() )
			{
				if( linkCaseFragment.context != null && linkCaseFragment.isAdded() )
				{
					linkCaseFragment.loadingDialog.show( linkCaseFragment.context );
				}

				HashMap<String, Object> requestBody = new HashMap<>();
				// Long.parseLong throws NumberFormatException if the stored username is not purely
				// numeric.
				requestBody.put( "mobileNo", Long.parseLong( linkCaseFragment.username ) );
				requestBody.put( "isdCode", linkCaseFragment.isdCode );
				requestBody.put( "civilId", linkCaseFragment.civilIdInput.getText().toString() );
				requestBody.put( "dob", linkCaseFragment.dobView.getText().toString() );
				requestBody.put( "expiryDate", linkCaseFragment.expiryView.getText().toString() );
				// The call runs asynchronously, and SubmitResponseCallback handles the reply.
				linkCaseFragment.caseApi.linkCase( linkCaseFragment.accessToken, requestBody )
						.enqueue( new SubmitResponseCallback( linkCaseFragment ) );
			}
			break;

        case 1:
            StatisticsDashboardFragment dashboard = (StatisticsDashboardFragment) host;

            dashboard.navigator.goBack();
            break;

        default:
            // Any actionType other than 0 or 1 lands here.
            VaccinationWebFragment webFragment = (VaccinationWebFragment) host;
            webFragment.navigator.goBack();
            break;

		}
	}
}
