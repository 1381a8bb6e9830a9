package app.ui;

import android.widget.Toast;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.covid.model.CountryStatsResponse;

/**
 * Handles the country statistics response for a CaseFragment; it only updates the fragment while
 * it still has a context and t() holds.
 */
public final class FetchResultsCallback
	implements va.d_2<aa.b0_2>
{
	public final CaseFragment fragment;


	public FetchResultsCallback( CaseFragment fragment )
	{
		this.fragment = fragment;
	}


	@Override
	public void b( va.b_2<aa.b0_2> call, va.a0<aa.b0_2> response )
	{
		CaseFragment fragment = this.fragment;
		// Both callbacks check this before touching the fragment, so a response that arrives after
		// the fragment is gone changes nothing.
		if( fragment.context != null && fragment.t() )
		{
			if( response.a() )
			{
				if( response.a.r == 200 )
				{
					try
					{
						aa.b0_2 body = response.b;
						if( body != null )
						{
							String bodyString = body.j();

							JSONObject rootObj = new JSONObject( bodyString );
							int code = rootObj.getInt( "code" );
							// A non-zero "code" means the server rejected the request, and its
							// "message" is shown instead of parsing results.
							if( code == 0 )
							{
								b8.h_2 jsonTool = new b8.h_2();
								CountryStatsResponse resultJson = (CountryStatsResponse) jsonTool.b( CountryStatsResponse.class, bodyString );

								// An empty or missing result list leaves the nation list as it
								// was.
								if( resultJson.getResults() != null && resultJson.getResults().size() > 0 )
								{
									fragment.setupNationList( resultJson.getResults() );
								}
							}
							else
							{
								Toast.makeText( fragment.context, rootObj.getString( "message" ), Toast.LENGTH_SHORT ).show();
							}
						}
					}
					catch( IOException | JSONException e )
					{
						e.printStackTrace();
					}
				}
			}

			// This runs whether parsing succeeded, failed or the status was not 200, so the
			// loading dialog never stays open.
			fragment.loadingDialog.dismiss();
		}
	}

	@Override
	public void a( va.b_2<aa.b0_2> call, Throwable throwable )
	{
		CaseFragment fragment = this.fragment;
		if( fragment.context != null && fragment.t() )
		{
			fragment.loadingDialog.dismiss();
		}
	}
}
