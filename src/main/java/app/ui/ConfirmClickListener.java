package app.ui;

import android.content.DialogInterface;

import java.util.HashMap;

/**
 * Unlinks the profile's case for the user's mobile number; a case ID of 0 means there is nothing
 * to unlink.
 */
public final class ConfirmClickListener
	implements DialogInterface.OnClickListener
{
	public final UpdateProfileFragment dialog;


	public ConfirmClickListener( UpdateProfileFragment dialog )
	{
		this.dialog = dialog;
	}


	@Override
	public void onClick( DialogInterface d, int which )
	{
		UpdateProfileFragment dialog = this.dialog;
		if (dialog.profile.getCaseId() != 0) {
			Long id = dialog.profile.getCaseId();
			if( dialog.context != null && dialog.isAdded() )
			{
				dialog.loadingDialog.show( dialog.context );
			}

			HashMap<String, Object> requestBody = new HashMap<>();
			// The username must be numeric, since it is parsed as the mobile number.
			requestBody.put( "mobile", Long.parseLong( dialog.username ) );
			dialog.apiService.unlinkProfile( dialog.accessToken, id+"", requestBody )
					.enqueue( new UnlinkCaseCallback( dialog ) );
		}
	}
}
