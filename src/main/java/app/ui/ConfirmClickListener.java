/*
 * Handles a dialog confirmation on UpdateProfileFragment by posting an unlink request for the
 * profile's case and handing the reply to UnlinkCaseCallback.
 */
package app.ui;

import android.content.DialogInterface;

import java.util.HashMap;

public final class ConfirmClickListener
	implements DialogInterface.OnClickListener
{
	public final UpdateProfileFragment fragment;


	public ConfirmClickListener( UpdateProfileFragment fragment )
	{
		this.fragment = fragment;
	}


	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		// With a case ID of 0, the click sends nothing and shows no loading dialog.
		if (fragment.profile.getCaseId() != 0) {
			Long id = fragment.profile.getCaseId();
			if( fragment.context != null && fragment.isAdded() )
			{
				fragment.loadingDialog.show( fragment.context );
			}

			HashMap<String, Object> requestBody = new HashMap<>();
			requestBody.put( "mobile", Long.parseLong( fragment.username ) );
			// The case ID is sent as a string argument, so 42 becomes "42".
			fragment.apiService.unlinkProfile( fragment.accessToken, id+"", requestBody )
					.enqueue( new UnlinkCaseCallback( fragment ) );
		}
	}
}
