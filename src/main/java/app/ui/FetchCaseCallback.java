/*
 * Receives the regional statistics reply for a CaseFragment. While the fragment is attached, it
 * parses the reply into WilayaStatsResponse and passes the getWalayat() list of the currently
 * selected region to setupRegionList. A non-zero "code" in the JSON shows the server's message in
 * a toast instead. Both outcomes, and a network failure, end by dismissing the fragment's loading
 * dialog.
 */
package app.ui;

import android.widget.Toast;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import json.JsonParser;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.covid.model.WilayaStatsResponse;

public final class FetchCaseCallback
	implements Callback<ResponseBody>
{
	public final CaseFragment fragment;


	public FetchCaseCallback( CaseFragment fragment )
	{
		this.fragment = fragment;
	}


	@Override
	public void onResponse( Call<ResponseBody> call, Response<ResponseBody> response )
	{
		if( fragment.context != null && fragment.isAdded() )
		{
			if( response.isSuccessful() )
			{
				if( response.code() == 200 )
				{
					try
					{
						ResponseBody body = response.body();
						if( body != null )
						{
							// string() consumes the body, so the text is read once and reused for
							// both the code check and the full parse.
							String bodyString = body.string();
							JSONObject rootObj = new JSONObject( bodyString );
							int code = rootObj.getInt( "code" );
							if( code == 0 )
							{
								JsonParser jsonTool = new JsonParser();
								WilayaStatsResponse resultJson = jsonTool.fromJson( WilayaStatsResponse.class, bodyString );

								if( resultJson.getResults() != null && resultJson.getResults().size() > 0 )
								{
                                    for( int i = 0; i < resultJson.getResults().size(); i++ )
                                    {
                                        // The loop does not stop at a match, so every result
                                        // carrying the selected region code is passed to
                                        // setupRegionList in order.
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
						// A read or JSON error leaves the list untouched, and the dialog is still
						// dismissed below.
						e.printStackTrace();
					}
				}
			}

			fragment.loadingDialog.dismiss();
		}
	}

	@Override
	public void onFailure( Call<ResponseBody> call, Throwable throwable )
	{
		if( fragment.context != null && fragment.isAdded() )
		{
			fragment.loadingDialog.dismiss();
		}
	}
}
