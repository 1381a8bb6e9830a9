package app.ui;

import android.widget.Toast;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.covid.model.WilayaStatsResponse;

/**
 * Handles the regional statistics response and shows the wilayat of the region currently selected
 * in the fragment.
 */
public final class FetchCaseCallback
	implements va.d_2<aa.b0_2>
{
	public final CaseFragment fragment;


	public FetchCaseCallback( CaseFragment fragment )
	{
		this.fragment = fragment;
	}


	@Override
	public void b( va.b_2<aa.b0_2> call, va.a0<aa.b0_2> response )
	{
		CaseFragment fragment = this.fragment;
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
							// A non-zero "code" shows the server message instead of results.
							if( code == 0 )
							{
								b8.h_2 jsonTool = new b8.h_2();
								WilayaStatsResponse resultJson = (WilayaStatsResponse) jsonTool.b( WilayaStatsResponse.class, bodyString );

								if( resultJson.getResults() != null && resultJson.getResults().size() > 0 )
								{
                                    for( int i = 0; i < resultJson.getResults().size(); i++ )
                                    {
                                        // Every region whose code matches the selection is
                                        // applied, so if codes repeat, the last match is the one
                                        // shown.
                                        if( resultJson.getResults().get( i ).getRegionCode() == fragment.regionTabular.getSelectedRegion() )
                                        {
                                            fragment.setupRegionList( resultJson.getResults().get( i ).getWalayat() );
                                        }
                                    }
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

			// The loading dialog is dismissed on every outcome once the fragment is still
			// attached.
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
