/*
 * On any click of the bound view, sends the user back to the previous screen through the
 * LinkCaseFragment's navigator.
 */
package app.ui;

import android.view.View;

public final class CancelClickListener
	implements View.OnClickListener
{
	public final LinkCaseFragment fragment;


	public CancelClickListener( LinkCaseFragment fragment )
	{
		this.fragment = fragment;
	}


	@Override
	public void onClick( View v )
	{
		fragment.navigator.goBack();
	}
}
