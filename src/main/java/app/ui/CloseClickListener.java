/*
 * On click, asks the LinkCaseFragment's navigator to go back; it holds no other state.
 */
package app.ui;

import android.view.View;

public final class CloseClickListener
	implements View.OnClickListener
{
	public final LinkCaseFragment fragment;


	public CloseClickListener( LinkCaseFragment fragment )
	{
		this.fragment = fragment;
	}


	@Override
	public void onClick( View v )
	{
		fragment.navigator.goBack();
	}
}
