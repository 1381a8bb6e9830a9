/*
 * Parses the country statistics reply into CountryStatsResponse and gives its results list to
 * setupNationList. A non-zero JSON "code" shows the server message in a toast instead. The loading
 * dialog is dismissed after any response or failure.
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

import app.covid.model.CountryStatsResponse;

/**
 * Handles the country statistics response for a CaseFragment; it only updates the fragment while
 * it still has a context and isAdded() holds.
 */
public final class FetchResultsCallback
	implements Callback<ResponseBody>
{
	public final CaseFragment fragment;


	public FetchResultsCallback( CaseFragment fragment )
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
							// The body can be consumed only once, and both parses below need it,
							// so it is read into a string here.
							String bodyString = body.string();

							JSONObject rootObj = new JSONObject( bodyString );
							// getInt throws JSONException when "code" is missing or not numeric,
							// and the catch below absorbs it.
							int code = rootObj.getInt( "code" );
							if( code == 0 )
							{
								JsonParser jsonTool = new JsonParser();
								CountryStatsResponse resultJson = jsonTool.fromJson( CountryStatsResponse.class, bodyString );

								// An absent or empty results list skips setupNationList.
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

			// Also runs for unsuccessful replies and after caught parse errors.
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
