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
		int actionType = this.actionType;
		androidx.fragment.app.Fragment host = this.host;

		switch( actionType )
		{
		case 0:
			LinkCaseFragment fragment0 = (LinkCaseFragment) host;

			boolean valid = true;
			// Verify the civil ID is not empty.
			if (!fragment0.civilIdInput.getText().toString().isEmpty()
					&& !fragment0.civilIdInput.getText().toString().equals("")) {
			} else {
				valid = false;
				fragment0.civilIdInput.setError(fragment0.context.getResources().getString(R.string.empty_field));
			}
			// Verify DOB and expiry date are correct.
			if( valid && fragment0.validateDob() && fragment0.validateExpiry() )
			{
				if( fragment0.context != null && fragment0.isAdded() )
				{
					fragment0.loadingDialog.show( fragment0.context );
				}

				HashMap<String, Object> requestBody = new HashMap<>();
				// The username is parsed as the mobile number, so a username that is not numeric
				// throws here.
				requestBody.put( "mobileNo", Long.parseLong( fragment0.username ) );
				requestBody.put( "isdCode", fragment0.isdCode );
				requestBody.put( "civilId", fragment0.civilIdInput.getText().toString() );
				requestBody.put( "dob", fragment0.dobView.getText().toString() );
				requestBody.put( "expiryDate", fragment0.expiryView.getText().toString() );
				fragment0.caseApi.linkCase( fragment0.accessToken, requestBody )
						.enqueue( new SubmitResponseCallback( fragment0 ) );
			}
			break;

        case 1:
            StatisticsDashboardFragment fragment1 = (StatisticsDashboardFragment) host;

            fragment1.navigator.goBack();
            break;

        default:
            VaccinationWebFragment fragment2 = (VaccinationWebFragment) host;
            fragment2.navigator.goBack();
            break;

		}
	}
}
